/*
 * Binds each MyCommentBean to an item_my_comment row. It loads the avatar through XImageLoader,
 * then fills the name, time, reply text and original text views. BaseQuickAdapter calls convert
 * for every row it binds.
 */
package com.solvorio.fight.comment.mycomment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.comment.mycomment.model.MyCommentBean;
import com.wj.base.imgloader.XImageLoader;

/**
 * @describe 我的评论 Adapter
 **/
public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean, BaseViewHolder> {

    public MyCommentAdapter() {
        super(R.layout.item_my_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean item) {
        // A null item returns early, so a recycled row keeps whatever the previous item put there.
        if (item != null) {
            ImageView headIv = helper.getView(R.id.item_my_comment_head_iv);
            XImageLoader.getInstance().display(headIv, item.getReplyHeadIcon());
            helper.setText(R.id.item_my_comment_name_tv, item.getReplyName());
            helper.setText(R.id.item_my_comment_time_tv, item.getReplyTime());
            helper.setText(R.id.item_my_comment_content_tv, item.getReplyContent());
            helper.setText(R.id.item_my_comment_original_content_tv, item.getOrignalContent());
        }
    }
}
