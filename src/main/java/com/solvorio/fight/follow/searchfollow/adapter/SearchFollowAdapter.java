/*
 * Binds rows for the follow-search screen. One list holds either typed search results or, for a
 * blank query, recent searches followed by recommendations. The searchType that SearchPresenter
 * sets on each bean picks the row's section: 0 is a search result with no header, -1 is a recent
 * search and -2 is a recommendation. A header appears on the first row of each -1 or -2 run, found
 * by comparing the bean with the one before it in getData(). Follow, unfollow, avatar and "view
 * all" taps go to the FollowListener.
 */
package com.solvorio.fight.follow.searchfollow.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

public class SearchFollowAdapter extends BaseQuickAdapter<SearchFollowBean, BaseViewHolder> {

    private FollowListener mListener;

    public void setListener(FollowListener listener) {
        mListener = listener;
    }

    public SearchFollowAdapter() {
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
                // Because rows are recycled, each branch sets all four properties so no state
                // leaks from an earlier bind.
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
                    // The follow flag is read at tap time, so the callback matches the bean's
                    // state at that moment.
                    if(!item.isFollow()) {
                        if(mListener != null) {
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

            //判断头部
            LinearLayout title_layout = helper.getView(R.id.item_title_layout);
            TextView title = helper.getView(R.id.item_title);
            TextView action = helper.getView(R.id.item_action);
            // Header rule: type 0 never gets a header; otherwise position 0, or a row whose type
            // differs from the row above, starts a section. For example, types [-1,-1,-2,-2,-2]
            // show headers at positions 0 and 2 only.
            if(item.getSearchType() == 0) {//全局搜索，没有头部
                title_layout.setVisibility(View.GONE);
            } else if(helper.getAdapterPosition() == 0){//第0个显示
                title_layout.setVisibility(View.VISIBLE);
            } else if(getData().get(helper.getAdapterPosition()-1).getSearchType() == item.getSearchType()) {//与上一个相同的，不显示
                title_layout.setVisibility(View.GONE);
            } else {//其他情况显示
                title_layout.setVisibility(View.VISIBLE);
            }

            //头部的类型
            switch (item.getSearchType()) {
                case -2:
                    title.setText("推荐");
                    action.setText("");
                    break;
                case -1:
                    title.setText("最近搜索");
                    action.setText("查看全部");
                    break;
                default:
                    title_layout.setVisibility(View.GONE);
                    break;
            }

            // Attached on every bind, but the action only shows text on recent-search headers;
            // toRecentlySearch takes no position.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.toRecentlySearch();
                    }
                }
            });
        }
    }

    /**
     * Same callbacks as in RecentlySearchAdapter plus toRecentlySearch, so a host has to implement
     * all four.
     */
    public interface FollowListener {
        void follow(int index);
        void unFollow(int index);
        void toSingleDynamic(int index);
        void toRecentlySearch();
    }
}
