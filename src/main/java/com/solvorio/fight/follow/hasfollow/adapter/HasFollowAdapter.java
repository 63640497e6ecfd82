/*
 * Binds followed-user rows (name, description and avatar) into item_has_follow. Taps on a row's
 * item_follow_ll area are reported to a FollowListener, which receives the row's position.
 */
package com.solvorio.fight.follow.hasfollow.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

public class HasFollowAdapter extends BaseQuickAdapter<HasFollowBean, BaseViewHolder> {

    private FollowListener mListener;

    public void setListener(FollowListener mListener) {
        this.mListener = mListener;
    }

    public HasFollowAdapter() {
        super(R.layout.item_has_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, HasFollowBean item) {
        // A null item leaves the recycled row's views as they were.
        if (item != null) {

            helper.setText(R.id.item_follow_title_tv, item.getName());
            helper.setText(R.id.item_follow_content_tv, item.getContent());
            // default_head is shown while the avatar loads and again if loading fails.
            XImageLoader.getInstance().display(helper.getView(R.id.item_follow_head_iv), item.getHeadUrl(),
                    new XImageOptions.Builder()
                            .error(R.drawable.default_head)
                            .placeholder(R.drawable.default_head)
                            .skipMemoryCache(false)
                            .build());
            helper.getView(R.id.item_follow_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The position is read at tap time, not at bind time, so it matches the
                        // row's place after earlier removals. With no listener set, the tap does
                        // nothing.
                        mListener.unFollow(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface FollowListener {
        void unFollow(int pos);
    }

}
