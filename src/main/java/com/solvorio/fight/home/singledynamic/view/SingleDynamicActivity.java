/*
 * Shows one user's posts (user id taken from the "userId" intent extra) in a pull-to-refresh,
 * paged list. Refresh and load-more ask the presenter for a page, and it answers through
 * setFirstData, setMoreData, firstError or moreError, which replace or append the adapter data and
 * switch load-more on or off. Card taps go to presenter actions, and their success callbacks
 * change the bean held in the adapter data before refreshing the row. EventBus handlers add new
 * comments and replies and reload on login or a user-info update. The single player held by
 * VideoPlayerManager is suspended, resumed and released with the screen's lifecycle and when its
 * row is recycled.
 */
package com.solvorio.fight.home.singledynamic.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.frame.third.library.share.IShareListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.census.CensusProxy;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.event.CommentEvent;
import com.solvorio.fight.event.ReplyEvent;
import com.solvorio.fight.home.dynamic.adapter.DynamicAdapter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicShareBean;
import com.solvorio.fight.home.dynamic.model.ItemTypeBean;
import com.solvorio.fight.home.singledynamic.presenter.SingleDynamicPresenter;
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
 * Acts as the presenter's view and as the refresh layout's own refresh and load-more listener;
 * initListener registers both listeners on this instance.
 */
public class SingleDynamicActivity extends MVPActivity<SingleDynamicPresenter> implements ISingleDynamicView,
        OnLoadMoreListener,
        OnRefreshListener {
    private TextView mCloseIv;
    private View mEmptyView;
    private SmartRefreshLayout mRefresh;
    private View mFooterView;
    private DynamicAdapter mAdapter;
    private RecyclerView mRecommendRv;
    /**
     * Zero-based page counter, reset to 0 on refresh or login. onLoadMore raises it before
     * fetching and moreError lowers it again, so a failed page is retried with the same index.
     * Example: after two loaded extra pages it is 2; a failed third attempt goes to 3 and back to
     * 2.
     */
    private int mPageIndex;
    /**
     * Set once in initData from the intent and sent with every page request.
     */
    private String mUserId;
    /**
     * Built on the first share and reused afterwards, keeping the listener attached then.
     */
    private ShareDialog mShareDialog;
    /**
     * Share results only show toasts, except success, which also sends an analytics event.
     */
    private IShareListener mShareListener = new IShareListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            ToastUtils.showToast("分享成功");
            HashMap map = new HashMap<>();
            // Tags the "share_key" event so this screen can be told apart as the share source.
            map.put("share_map_key", "share_value_single_dynamic");
            CensusProxy.onEvent(getContext(), "share_key", map);
        }

        @Override
        public void onError(int i, String s) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }

        @Override
        public void onEnd() {
        }
    };

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The extra key "userId" must match the one read in initData, or the feed loads with a null
     * user id.
     */
    public static void startSelf(Context context, String userId) {
        Intent intent = new Intent(context, SingleDynamicActivity.class);
        intent.putExtra("userId", userId);
        IntentUtils.startActivity(context, intent, R.anim.push_in_from_bottom, R.anim.push_out_to_bottom);
    }

    @Override
    protected SingleDynamicPresenter createPresenter() {
        return new SingleDynamicPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_single_dynamic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initData needs the views found in initView, and initListener needs
        // the adapter created in initData.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mCloseIv = findView(R.id.single_dynamic_close_iv);
        mEmptyView = findView(R.id.single_dynamic_empty);
        mRefresh = findView(R.id.single_dynamic_refresh);
        mRecommendRv = findView(R.id.single_dynamic_rv);
        mRecommendRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecommendRv.addItemDecoration(new RecyclerViewDivider(getContext(), R.color.color_ed, R.dimen.dp1, LinearLayout.VERTICAL));
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        // The bar is drawn full screen, so above KitKat the close button is moved down by the
        // status bar height to stay clear of it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseIv.getLayoutParams();
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        }
        // Keeps the list from sitting under a system navigation bar when the device has one.
        if (ImmersionBar.hasNavigationBar(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefresh.getLayoutParams();
            layoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(this);
        }
    }

    private void initData() {
        mPageIndex = 0;
        // Starts with no data; the NoDataView is what shows until a page arrives.
        mAdapter = new DynamicAdapter(null);
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mRecommendRv.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecommendRv);
        mUserId = getIntent().getStringExtra("userId");
        // Starts the first load through the refresh layout, which ends in onRefresh rather than in
        // a direct presenter call.
        mRefresh.autoRefresh();
    }

    /**
     * Adds a new comment in front of the comments of the first item whose content id matches the
     * event's item id, and redraws only that row. Items after the first match are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        Log.e("onMessageEvent", "onMessageEvent");
        if (mAdapter == null) {
            return;
        }
        List<DynamicBean> data = mAdapter.getData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getContent_id() == event.getItem_id()) {
                data.get(i).addCommentFirst(event.getBean());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A reply is attached only when the replied-to comment is the item's first comment, the one
     * visible on the card, and does not hold it yet (a comment sent from the comment screen is the
     * same object there). The handler returns after the first matching item in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyEvent event) {
        Log.e("onMessageEvent", "ReplyEvent");
        if (mAdapter == null) {
            return;
        }
        List<DynamicBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getContent_id() == event.getItem_id()) {
                List<CommentBean> comment_list = data.get(i).getComment_list();
                if (comment_list != null && !comment_list.isEmpty()
                        && comment_list.get(0).getComment_id() == event.getComment_id()) {
                    // A first comment with no replies gets a new list holding only this reply.
                    // Otherwise the reply goes to the front unless the list already contains it
                    // (by equals), so a repeated event does not add it twice.
                    if (SetUtils.isEmpty(comment_list.get(0).getReply_list())) {
                        List<CommentReplyBean> replyBeans = new ArrayList<>();
                        replyBeans.add(event.getCommentReplyBean());
                        comment_list.get(0).setReply_list(replyBeans);
                    } else if (!comment_list.get(0).getReply_list().contains(event.getCommentReplyBean())) {
                        comment_list.get(0).getReply_list().add(0, event.getCommentReplyBean());
                    }
                    // The row is redrawn even when the reply was already present.
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private void initListener() {
        // A recycled row that holds the currently playing player releases it, so the shared player
        // is not left tied to a reused view.
        mRecommendRv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                final VideoPlayer player = ((BaseViewHolder) holder).getView(R.id.video_player);
                // 判断回收的条目是否正在播放视频，如果正在播放，则销毁掉
                if (player == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In every callback, position is the adapter position passed on to the presenter and
        // view-holder lookups, while pos indexes mAdapter.getData().
        mAdapter.setListener(new DynamicAdapter.OnDynamicViewClickListener() {
            @Override
            public void goSingleDynamic(String userId) {

            }

            @Override
            public void goOriginal(int position, int pos) {
            }

            @Override
            public void goCommentDetail(int position, int pos) {
                // 进入评论详情
                mPresenter.goComment(mAdapter.getData().get(pos).getContent_id());
            }

            @Override
            public void goShare(int position, int pos) {
                showShare(mAdapter.getData().get(pos));
            }

            @Override
            public void onFollow(int position, int pos) {
                // The follow and like actions stop here when isLogin(true) is false; the comment,
                // share and feedback actions have no such check.
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.onFollow(position, mAdapter.getData().get(pos).getUser_info().getUser_id(), pos);
            }

            @Override
            public void unFollow(int position, int pos) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unFollow(position, mAdapter.getData().get(pos).getUser_info().getUser_id(), pos);
            }

            @Override
            public void onLike(int position, int pos) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.onLike(position, ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(pos).getContent_id(), pos);
            }

            @Override
            public void unLike(int position, int pos) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unLike(position, ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(pos).getContent_id(), pos);
            }

            @Override
            public void onCommentLike(int position, int pos) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                // Comment likes always target the item's first comment, the one shown on the card.
                mPresenter.onCommentLike(position, ItemTypeBean.ITEM_TYPE_COMMENT, mAdapter.getData().get(pos).getComment_list().get(0).getComment_id(), pos);
            }

            @Override
            public void unCommentLike(int position, int pos) {
                if (!LoginModel.getInstance().isLogin(true)) {
                    return;
                }
                mPresenter.unCommentLike(position, ItemTypeBean.ITEM_TYPE_COMMENT, mAdapter.getData().get(pos).getComment_list().get(0).getComment_id(), pos);
            }

            @Override
            public void onComment(int position, int pos) {
                // Unlike the other actions, this passes the whole bean and only the adapter
                // position.
                mPresenter.onComment(ItemTypeBean.ITEM_TYPE_CONTENT, mAdapter.getData().get(pos), position);
            }

            @Override
            public void onPlayError(DynamicBean itemBean) {
                // A playback failure reports the content id of the item that failed.
                mPresenter.contentFeedback(itemBean.getContent_id());
            }
        });
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Uses the last loaded item's content id as the cursor for the next page, so it relies on
        // the list having at least one item. toEnd(false) is only called after a non-empty page.
        mPageIndex++;
        mPresenter.getDataMore(mPageIndex, mAdapter.getData().get(mAdapter.getData().size() - 1).getContent_id(), mUserId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPageIndex = 0;
        // The first page is asked for with cursor 0 and page 0.
        mPresenter.getDataFirst(mPageIndex, 0, mUserId);
    }

    @Override
    public void setFirstData(List<DynamicBean> dynamicBeanList) {
        // An empty or null first page turns load-more off; any non-empty page turns it on.
        // Example: 10 items arrive, replace the list and enable load-more; 0 items clear the list
        // and disable it.
        mRefresh.finishRefresh();
        mAdapter.replaceData(dynamicBeanList);
        if (SetUtils.isEmpty(dynamicBeanList)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void firstError() {
        // Ends the spinner and disables load-more, keeping whatever data was already shown.
        mRefresh.finishRefresh();
        toEnd(true);
    }

    @Override
    public void setMoreData(List<DynamicBean> dynamicBeanList) {
        // An empty extra page is taken as the end of the feed and disables further loading.
        mAdapter.addData(dynamicBeanList);
        mRefresh.finishLoadMore();
        if (SetUtils.isEmpty(dynamicBeanList)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        mPageIndex--;
        mRefresh.finishLoadMore();
    }

    @Override
    public void followSuccess(int position, int pos) {
        // Every row whose author id equals that of the row at pos is marked followed and redrawn,
        // so several cards by one author stay consistent. Example: if rows 0, 2 and 5 share the
        // author of row 2, all three change.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(pos).getUser_info().getUser_id().equals(mAdapter.getData().get(i).getUser_info().getUser_id())) {
                mAdapter.getData().get(i).getUser_info().setIs_follow(1);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void unFollowSuccess(int position, int pos) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(pos).getUser_info().getUser_id().equals(mAdapter.getData().get(i).getUser_info().getUser_id())) {
                mAdapter.getData().get(i).getUser_info().setIs_follow(0);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onLikeSuccess(int position, int pos) {
        // The local like flag and count change only after the server call succeeded. Example: 7
        // likes become 8, and the adapter then updates the like views for both indices.
        mAdapter.getData().get(pos).setIs_like(1);
        mAdapter.getData().get(pos).setLike_num(mAdapter.getData().get(pos).getLike_num() + 1);
        mAdapter.updateLike(mRecommendRv, position, pos);
    }

    @Override
    public void unLikeSuccess(int position, int pos) {
        mAdapter.getData().get(pos).setIs_like(0);
        mAdapter.getData().get(pos).setLike_num(mAdapter.getData().get(pos).getLike_num() - 1);
        mAdapter.updateLike(mRecommendRv, position, pos);
    }

    @Override
    public void onCommentLikeSuccess(int position, int pos) {
        // findViewHolderForAdapterPosition returns null when that row is not currently laid out,
        // and that null is what the adapter receives here.
        mAdapter.getData().get(pos).getComment_list().get(0).setIs_lick(1);
        mAdapter.getData().get(pos).getComment_list().get(0).setLike_num(mAdapter.getData().get(pos).getComment_list().get(0).getLike_num() + 1);
        mAdapter.updateCommentLikeInfo((BaseViewHolder) mRecommendRv.findViewHolderForAdapterPosition(position), mAdapter.getItem(pos));
    }

    @Override
    public void unCommentLikeSuccess(int position, int pos) {
        mAdapter.getData().get(pos).getComment_list().get(0).setIs_lick(0);
        mAdapter.getData().get(pos).getComment_list().get(0).setLike_num(mAdapter.getData().get(pos).getComment_list().get(0).getLike_num() - 1);
        mAdapter.updateCommentLikeInfo((BaseViewHolder) mRecommendRv.findViewHolderForAdapterPosition(position), mAdapter.getItem(pos));
    }

    @Override
    public void notifyItemChanged(int position, DynamicBean itemBean) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position, itemBean);
        }
    }

    private void showShare(DynamicBean itemBean) {
        // The dialog is built before the null checks, so a tap on an item without share info still
        // creates it but shows nothing.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setShareListener(mShareListener);
        }
        if (itemBean == null) {
            return;
        }
        DynamicShareBean shareBean = itemBean.getShare_info();
        if (shareBean == null) {
            return;
        }
        mShareDialog.show(shareBean.getTitle(), shareBean.getDesc(), shareBean.getImage(), shareBean.getUrl());
    }

    /**
     * 没有更多数据时关闭加载更多，否则开启
     */
    private void toEnd(boolean isEnd) {
        if (isEnd) {
            mRefresh.setEnableLoadMore(false);
        } else {
            mRefresh.setEnableLoadMore(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String state) {
        if ("login".equals(state) || "userInfoUpdate".equals(state)) {
            // 如果是登录、修改用户信息，刷新数据
            mPageIndex = 0;
            mPresenter.getDataFirst(mPageIndex, 0, mUserId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player kept by the manager, which onPause suspended.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁，要销毁视频
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

}
