/*
 * Binds each MyLaudBean to an item_my_laud row. It loads the avatar through XImageLoader, then
 * fills the name, original content and time views. BaseQuickAdapter calls convert for every row it
 * binds.
 */
package com.solvorio.fight.comment.mycomment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.comment.mycomment.model.MyLaudBean;
import com.wj.base.imgloader.XImageLoader;

/**
 * @describe 点赞 Adapter
 **/
public class MyLaudAdapter extends BaseQuickAdapter<MyLaudBean, BaseViewHolder> {

    public MyLaudAdapter() {
        super(R.layout.item_my_laud);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLaudBean item) {
        // A null item returns early, so a recycled row keeps its previous contents.
        if (item != null) {
            ImageView headIv = helper.getView(R.id.item_my_laud_head_iv);
            XImageLoader.getInstance().display(headIv, item.getReplyHeadIcon());
            helper.setText(R.id.item_my_laud_name_tv, item.getReplyName());
            helper.setText(R.id.item_my_laud_original_content_tv, item.getOrignalContent());
            helper.setText(R.id.item_my_laud_time_tv, item.getReplyTime());
        }
    }
}
