/*
 * Shows a paged feed of posts by followed users under a horizontal strip of followed accounts,
 * with pull-to-refresh and load-more. The activity is the view for HomeFollowPresenter: taps and
 * scroll events call presenter methods, and the presenter answers through the IFollowView
 * callbacks, which change the adapter's DynamicBean list and redraw rows. Two page counters, one
 * for the feed and one for the strip, are reset on refresh and raised on load-more, and each
 * load-more also sends the id of the last loaded item. EventBus handlers fold in new comments,
 * replies and login changes, and video playback follows the activity lifecycle and row recycling.
 */
package com.solvorio.fight.home.dynamic.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.frame.third.library.share.IShareListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.census.CensusProxy;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.event.CommentEvent;
import com.solvorio.fight.event.ReplyEvent;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.home.dynamic.adapter.AttentionHeaderAdapter;
import com.solvorio.fight.home.dynamic.adapter.DynamicAdapter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicShareBean;
import com.solvorio.fight.home.dynamic.model.ItemTypeBean;
import com.solvorio.fight.home.dynamic.presenter.HomeFollowPresenter;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.util.SetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * @Description: 新动态关注页
 */
public class NewFollowActivity extends MVPActivity<HomeFollowPresenter> implements IFollowView, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRecommendRv; // 内容
    private SmartRefreshLayout mRefresh;  // 刷新控件
    private DynamicAdapter mAdapter; // 动态adapter
    private View mHeaderView; // 头部
    private AttentionHeaderAdapter mHeaderAdapter; // 头部adapter
    private RecyclerView mHeadRv; // 头部关注

    private ShareDialog mShareDialog; // 分享

    /**
     * Set on every horizontal scroll frame of the strip: true when dx > 0, meaning the strip moved
     * toward later items. The idle-state check then uses it, so a strip that merely settles at its
     * end after a backward swipe does not fetch another page.
     */
    private boolean isSlidingToLeft; // 是否正在向左滑动

    private View mFooterView;

    /**
     * Zero-based feed page. It is reset to 0 on refresh and login, raised before each load-more
     * request, and lowered again in moreError so a retry asks for the same page.
     */
    private int mPageIndex; // 内容 页码

    /**
     * Zero-based page of the followed-users strip. It is reset in initHeader and onRefresh and
     * raised each time the strip is swiped to its last item.
     */
    private int mFollPageIndex; // 关注页码

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because loading() binds the adapter to mRecommendRv
        // and calls mRefresh.autoRefresh(), and both views are looked up in initView.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected HomeFollowPresenter createPresenter() {
        // The presenter is stored in mPresenter here as well as returned, so the listeners below
        // can use the field directly.
        mPresenter = new HomeFollowPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_dynamic_follow;
    }

    @Override
    protected boolean sliderEnable() {
        return false;
    }

    @Override
    public Context getContext() {
        return NewFollowActivity.this;
    }

    // 置顶

    public void goTop() {
        if (mRecommendRv != null) {
            mRecommendRv.scrollToPosition(0);
        }

    }


    public void initView() {
        View view = findView(R.id.topView);
        // Above KitKat the placeholder topView gets the status-bar height, so the page content
        // starts below the bar. The layout params are changed in place before the first layout
        // pass.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        }
        mRefresh = findView(R.id.recommend_smart);
        mRecommendRv = findView(R.id.recommend_rv);

        mRecommendRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecommendRv.addItemDecoration(new RecyclerViewDivider(getContext(), R.color.color_ed, R.dimen.dp1, LinearLayout.VERTICAL));

        initHeader();
    }

    private void initHeader() {
        mFollPageIndex = 0;
        // Inflated with no parent. It is attached later as the feed adapter's header in
        // setFollowFirst, once the first page of followed users arrives.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_attention_header, null);
        mHeadRv = mHeaderView.findViewById(R.id.home_attention_header_rv);
        mHeadRv.addItemDecoration(new RecyclerViewDivider(getContext(), R.color.white_all, R.dimen.dp20, LinearLayout.HORIZONTAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadRv.setLayoutManager(linearLayoutManager);
        mHeaderAdapter = new AttentionHeaderAdapter(getContext());
        mHeadRv.setAdapter(mHeaderAdapter);
        mHeadRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // All three conditions must hold: scrolling has stopped, the adapter's last item
                // is fully visible, and the last move was forward. For example, with 10 followed
                // users shown and item 9 fully in view after a forward swipe, the page goes from 0
                // to 1 and the uniq_id of item 9 is sent as the cursor.
                if (newState == RecyclerView.SCROLL_STATE_IDLE // 滑动停止
                        && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1// 最后一个完全可见的条目是Adapter的最后一条数据
                        && isSlidingToLeft) { // 条件校验 都成立了 说明滑到底了
                    mFollPageIndex = mFollPageIndex + 1;
                    // Besides the page number, the request carries the uniq_id of the last
                    // followed user now in the strip, so the next page continues after it.
                    mPresenter.getFollowListMore(mFollPageIndex, mHeaderAdapter.getFollowList().get(mHeaderAdapter.getFollowList().size() - 1).getUniq_id());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLeft = dx > 0;
            }
        });

        mHeaderAdapter.setListener(new AttentionHeaderAdapter.OnCoverHistoryListener() {
            @Override
            public void onAddClick() {
                mPresenter.goSearch();
            }

            @Override
            public void onItemClick(int position) {
                // Here position indexes the header adapter's own follow list. The numeric user_id
                // is turned into a String for the profile screen.
                SingleDynamicActivity.startSelf(getContext(), String.valueOf(mHeaderAdapter.getFollowList().get(position).getUser_id()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (mAdapter != null) {
            DynamicBean assignBean;
            List<DynamicBean> list = mAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                // The loop does not stop at the first match, so every row with this content_id
                // gets the comment.
                if (list.get(i).getContent_id() == event.getItem_id()) {
                    assignBean = list.get(i);
                    // The new comment goes to index 0 so it becomes the first comment, which
                    // the comment-like handlers read, and the count rises.
                    assignBean.addCommentFirst(event.getBean());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(ReplyEvent event) {
        if (mAdapter != null) {
            DynamicBean assignBean;
            List<DynamicBean> list = mAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getContent_id() == event.getItem_id()) {
                    assignBean = list.get(i);
                    List<CommentBean> beanList = assignBean.getComment_list();
                    // 评论列表可能为空，需判空
                    if (beanList != null && !beanList.isEmpty() && beanList.get(0).getComment_id() == event.getComment_id()) {
                        // When SetUtils.isEmpty reports no replies, a new one-element list is
                        // installed. Otherwise the reply goes to index 0 unless the list already
                        // contains it by equals, so a repeated event adds nothing.
                        if (SetUtils.isEmpty(beanList.get(0).getReply_list())) {
                            List<CommentReplyBean> comment_list = new ArrayList<>();
                            comment_list.add(event.getCommentReplyBean());
                            beanList.get(0).setReply_list(comment_list);
                        } else if (!beanList.get(0).getReply_list().contains(event.getCommentReplyBean())) {
                            beanList.get(0).getReply_list().add(0, event.getCommentReplyBean());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    private void initData() {
        loading();
    }

    /**
     * Also serves as a full reset: the page goes back to 0 and a fresh adapter with no data
     * replaces the old one. setHeaderAndEmpty(true) lets the follow header and the NoDataView show
     * together.
     */
    protected void loading() {
        mPageIndex = 0;
        mAdapter = new DynamicAdapter(null);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mAdapter.bindToRecyclerView(mRecommendRv);
        mRecommendRv.setAdapter(mAdapter);
        // initListener runs after the adapter exists because it calls mAdapter.setListener. The
        // refresh and load-more listeners are also registered there.
        mRefresh.autoRefresh();
        initListener();
    }

    private void initListener() {
        // 视频
        mRecommendRv.setRecyclerListener(holder -> {
            VideoPlayer videoPlayer = ((BaseViewHolder) holder).getView(R.id.video_player);


            if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                VideoPlayerManager.instance().releaseVideoPlayer();
            }
        });


        // Each callback gets two indexes: adapterPosition, the RecyclerView position counting
        // header rows, used to find and redraw views; and position, the index into
        // mAdapter.getData(), used to read the bean.
        mAdapter.setListener(new DynamicAdapter.OnDynamicViewClickListener() {
            @Override
            public void onFollow(int adapterPosition, int position) {
                // If isLogin(true) returns false, the action is dropped and nothing is sent to the
                // presenter. Every like, follow and unfollow callback below has the same gate.
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.onFollow(adapterPosition, mAdapter.getData().get(position).getUser_info().getUser_id(), position);
            }

            @Override
            public void onLike(int adapterPosition, int position) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.onLike(adapterPosition, ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(position).getContent_id(), position);
            }

            @Override
            public void onCommentLike(int adapterPosition, int position) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                // Comment likes always target the post's first comment, index 0 of its comment
                // list.
                mPresenter.onCommentLike(adapterPosition, ItemTypeBean.ITEM_TYPE_COMMENT, mAdapter.getData().get(position).getComment_list().get(0).getComment_id(), position);
            }

            @Override
            public void onComment(int adapterPosition, int position) {
                mPresenter.onComment(ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(position), adapterPosition);
            }

            @Override
            public void goOriginal(int adapterPosition, int position) {

            }

            @Override
            public void goShare(int adapterPosition, int position) {
                showShare(mAdapter.getData().get(position));
            }

            @Override
            public void goCommentDetail(int adapterPosition, int position) {
                mPresenter.goComment(mAdapter.getData().get(position).getContent_id());
            }

            @Override
            public void unLike(int adapterPosition, int position) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unLike(adapterPosition, ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(position).getContent_id(), position);
            }

            @Override
            public void unCommentLike(int adapterPosition, int position) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unCommentLike(adapterPosition, ItemTypeBean.ITEM_TYPE_COMMENT, mAdapter.getData().get(position).getComment_list().get(0).getComment_id(), position);
            }

            @Override
            public void onPlayError(DynamicBean itemBean) {
                // Only the content_id of the post whose video failed to play is passed to the
                // presenter.
                mPresenter.contentFeedback(itemBean.getContent_id());
            }

            @Override
            public void unFollow(int adapterPosition, int position) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unFollow(adapterPosition, mAdapter.getData().get(position).getUser_info().getUser_id(), position);
            }

            @Override
            public void goSingleDynamic(String userId) {
                SingleDynamicActivity.startSelf(getContext(), userId);
            }
        });
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When there is no adapter or no data, no request is made: load-more stays enabled and the
        // spinner is stopped so the footer does not hang.
        if (mAdapter == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData() == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData().isEmpty()) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData().size() == 0) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (!SetUtils.isEmpty(mAdapter.getData())) {
            // The page is raised before the call, and the last row's content_id is the cursor.
            // With 20 rows loaded on page 0, the request is page 1 with the content_id of row 19.
            mPageIndex = mPageIndex + 1;
            mPresenter.getDataMore(mPageIndex, mAdapter.getData().get(mAdapter.getData().size() - 1).getContent_id());
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both counters go back to 0 and both first pages are requested with cursor 0, so feed and
        // strip reload together.
        mPageIndex = 0;
        mFollPageIndex = 0;
        mPresenter.getDataFirst(mPageIndex, 0);
        mPresenter.getFollowList(mFollPageIndex, 0);
    }

    @Override
    public void setFirstData(List<DynamicBean> list) {
        mRefresh.finishRefresh();
        // The whole list is replaced. An empty or missing result turns load-more off; anything
        // else turns it back on.
        mAdapter.replaceData(list);

        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void firstError() {
        mRefresh.finishRefresh();
        // With a failed first load, load-more is switched off, because no last item exists to page
        // from.
        toEnd(true);
    }

    @Override
    public void setMoreData(List<DynamicBean> list) {
        // The page is appended, and an empty page marks the end of the feed.
        mAdapter.addData(list);
        mRefresh.finishLoadMore();

        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        // Undoes the increment from onLoadMore: if the request for page 2 fails, the index returns
        // to 1 and the next load-more asks for page 2 again.
        mPageIndex = mPageIndex - 1;
        mRefresh.finishLoadMore();
    }

    @Override
    public void followSuccess(int adapterPosition, int position) {
        // The author is read from the tapped row, and every row by that author is marked followed.
        // The redraw index adds getHeaderLayoutCount() because adapter positions count the header:
        // with one header, data index 3 is adapter position 4.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(position).getUser_info().getUser_id().equals(mAdapter.getData().get(i).getUser_info().getUser_id())) {
                mAdapter.getData().get(i).getUser_info().setIs_follow(1);
                mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i);
            }
        }
    }

    @Override
    public void unFollowSuccess(int adapterPosition, int position) {
        // Mirror of followSuccess: every row by the same author is set to not followed and redrawn
        // at its header-offset position.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(position).getUser_info().getUser_id().equals(mAdapter.getData().get(i).getUser_info().getUser_id())) {
                mAdapter.getData().get(i).getUser_info().setIs_follow(0);
                mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i);
            }
        }
    }

    @Override
    public void onLikeSuccess(int adapterPosition, int position) {
        // The local flag and count change without a reload, then updateLike redraws the like view
        // using both indexes.
        mAdapter.getData().get(position).setIs_like(1);
        mAdapter.getData().get(position).setLike_num(mAdapter.getData().get(position).getLike_num() + 1);
        mAdapter.updateLike(mRecommendRv, adapterPosition, position);
    }

    @Override
    public void unLikeSuccess(int adapterPosition, int position) {
        mAdapter.getData().get(position).setIs_like(0);
        mAdapter.getData().get(position).setLike_num(mAdapter.getData().get(position).getLike_num() - 1);
        mAdapter.updateLike(mRecommendRv, adapterPosition, position);
    }

    @Override
    public void onCommentLikeSuccess(int adapterPosition, int position) {
        // Changes index 0 of the comment list, the comment targeted by onCommentLike, and raises
        // its count by one.
        mAdapter.getData().get(position).getComment_list().get(0).setIs_lick(1);
        mAdapter.getData().get(position).getComment_list().get(0).setLike_num(mAdapter.getData().get(position).getComment_list().get(0).getLike_num() + 1);
        mAdapter.updateCommentLikeInfo((BaseViewHolder) mRecommendRv.findViewHolderForAdapterPosition(adapterPosition), mAdapter.getItem(position));
        // adapterPosition finds the view holder, and position indexes the data list.
        mAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void unCommentLikeSuccess(int adapterPosition, int position) {
        // Mirror of the success case: clears the flag and lowers the first comment's like count by
        // one.
        mAdapter.getData().get(position).getComment_list().get(0).setIs_lick(0);
        mAdapter.getData().get(position).getComment_list().get(0).setLike_num(mAdapter.getData().get(position).getComment_list().get(0).getLike_num() - 1);
        mAdapter.updateCommentLikeInfo((BaseViewHolder) mRecommendRv.findViewHolderForAdapterPosition(adapterPosition), mAdapter.getItem(position));
        mAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void setFollow(List<HasFollowBean> followBeans) {
        // Adds a later page of followed users to the end of the strip's current list.
        mHeaderAdapter.getFollowList().addAll(followBeans);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFollowFirst(List<HasFollowBean> followBeans) {
        // A non-null parent means the header is already attached from an earlier refresh. The
        // header layout is emptied first so the view is added only once; removeAllViews clears
        // every header view, not just this one.
        if (mHeaderView.getParent() != null) {
            mAdapter.getHeaderLayout().removeAllViews();
        }
        mHeaderAdapter.setFollowList(followBeans);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position, DynamicBean assignBean) {
        if (mAdapter != null) {
            // Passing the bean as payload lets the adapter do a partial rebind of that position.
            mAdapter.notifyItemChanged(position, assignBean);
        }
    }

    /**
     * A successful share shows a toast and logs one analytics event under "share_key", tagging
     * this follow-feed screen. Error and cancel only show toasts.
     */
    private IShareListener mShareListener = new IShareListener() {
        @Override
        public void onSuccess() {
            ToastUtils.showToast("分享成功");
            HashMap<String, String> censusMap = new HashMap<>();
            censusMap.put("share_map_key", "share_value_main_dynamic_follow");
            CensusProxy.onEvent(getContext(), "share_key", censusMap);
        }

        @Override
        public void onError(int errorCode, String msg) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {

        }
    };

    private void showShare(DynamicBean itemBean) {
        // The dialog is built once and reused, with the listener attached at creation. It is
        // created even when the item or its share info is null, in which case nothing is shown.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(NewFollowActivity.this);
            mShareDialog.setShareListener(mShareListener);
        }
        if (itemBean == null) {
            return;
        }
        DynamicShareBean share = itemBean.getShare_info();
        if (share == null) {
            return;
        }
        mShareDialog.show(share.getTitle(), share.getDesc(), share.getImage(), share.getUrl());
    }

    private void toEnd(boolean isEnd) {
        // true means no more pages, so load-more is switched off; false switches it back on.
        if (isEnd) {
            mRefresh.setEnableLoadMore(false);
        } else {
            mRefresh.setEnableLoadMore(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String event) {
        // Only the "login" and "userInfoUpdate" strings trigger a reload, which fetches page 0 of
        // the feed. The follow strip and its page counter are left unchanged.
        if ("login".equals(event) || "userInfoUpdate".equals(event)) {
            // 登陆成功要刷新页面
            mPageIndex = 0;
            mPresenter.getDataFirst(mPageIndex, 0);
        }
    }

    // 恢复或暂停视频播放
    public void isShow(boolean isShow) {
        // Lets a host resume or pause the feed's video. Nothing happens when the adapter has not
        // been created yet.
        if (isShow) {
            if (mAdapter != null) {
                mAdapter.restartPlayer();
            }
        } else {
            if (mAdapter != null) {
                mAdapter.pausePlayer();
            }
        }

    }


    // 两次按返回键的间隔小于2000毫秒时退出
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // mAdapter is created during onCreate, so it already exists when onPause and onResume run.
        mAdapter.pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        mAdapter.restartPlayer();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms with exitTime 0 gives 10,000 > 2,000, so the toast shows
        // and exitTime becomes 10,000. A press at 11,500 gives 1,500, so the app exits; a press at
        // 12,500 instead gives 2,500, so the toast shows again and the window restarts.
        if ((System.currentTimeMillis() - exitTime) > MIN_CLICK_DELAY_TIME) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish(); //结束整个应用
            // After this activity finishes, ActivityManager closes every other activity it tracks
            // as well.
            ActivityManager.getInstance().finishAllActivity();
        }
    }

}
