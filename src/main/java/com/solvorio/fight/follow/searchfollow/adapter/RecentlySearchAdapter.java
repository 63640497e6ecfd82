/*
 * Binds each row of the recent-search list: the name, the avatar with a default head image while
 * loading and on failure, and a follow button styled from the bean's follow flag. Taps are not
 * handled here. They are forwarded with the row's current adapter position to the FollowListener
 * given through setListener. The row layout is shared with SearchFollowAdapter, whose section
 * header this adapter always hides.
 */
package com.solvorio.fight.follow.searchfollow.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

public class RecentlySearchAdapter extends BaseQuickAdapter<SearchFollowBean, BaseViewHolder> {

    /**
     * Optional; while it is null, taps on the follow button and the avatar do nothing.
     */
    private FollowListener mListener;

    public void setListener(FollowListener listener) {
        mListener = listener;
    }

    public RecentlySearchAdapter() {
        super(R.layout.item_search_follow);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchFollowBean item) {
        if(item != null) {
            //标题
            helper.setText(R.id.item_follow_title_tv,item.getName());

            //头像
            XImageLoader.getInstance()
                .display(helper.getView(R.id.item_follow_head_iv),
                    item.getAvatar(),new XImageOptions.Builder().error(R.drawable.default_head)
                    .placeholder(R.drawable.default_head)
                    .skipMemoryCache(false)
                    .build());

            //是否关注
            if(item.isFollow()) {
                // Rows are recycled, so both branches set the same four properties; leaving one
                // out would let a reused row keep the other state's icon, colour, text or
                // background.
                helper.setGone(R.id.item_dynamic_has_follow_tip_iv,true);
                helper.setTextColor(R.id.item_dynamic_has_follow_text_tv,0xff666666);
                helper.setText(R.id.item_dynamic_has_follow_text_tv,"已关注");
                helper.setBackgroundRes(R.id.item_dynamic_follow_ll,R.drawable.bg_d8_stroke_r4);
            } else {
                helper.setGone(R.id.item_dynamic_has_follow_tip_iv,false);
                helper.setTextColor(R.id.item_dynamic_has_follow_text_tv,0xff191919);
                helper.setText(R.id.item_dynamic_has_follow_text_tv,"关注");
                helper.setBackgroundRes(R.id.item_dynamic_follow_ll,R.drawable.bg_19_stroke_r4);
            }

            //关注或取消关注
            helper.getView(R.id.item_dynamic_follow_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at tap time, not bind time, so the bean's state at that
                    // moment chooses between follow and unFollow.
                    if(!item.isFollow()) {
                        if(mListener != null) {
                            // The position is looked up when tapped; for a row that is being
                            // removed it can be RecyclerView.NO_POSITION (-1).
                            mListener.follow(helper.getAdapterPosition());
                        }
                    } else {
                        if(mListener != null) {
                            mListener.unFollow(helper.getAdapterPosition());
                        }
                    }
                }
            });

            //跳转主页
            helper.getView(R.id.item_follow_head_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.toSingleDynamic(helper.getAdapterPosition());
                    }
                }
            });

            // The header in the shared layout marks sections in SearchFollowAdapter; this list has
            // no sections, so every bind hides it.
            LinearLayout title_layout = helper.getView(R.id.item_title_layout);
            title_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Each callback receives an adapter position rather than the bean, so the host has to map it
     * back to the adapter's data.
     */
    public interface FollowListener {
        void follow(int index);
        void unFollow(int index);
        void toSingleDynamic(int index);
    }
}
