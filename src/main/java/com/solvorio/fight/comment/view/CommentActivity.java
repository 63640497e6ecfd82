/*
 * Shows the comments for one item, whose id arrives in the launching Intent, and lets the user
 * page through them, like or unlike, reply, copy and post. SmartRefreshLayout's refresh and
 * load-more callbacks ask CommontPresenter for pages, and the presenter answers through the
 * ICommentView methods here, which edit the CommentAdapter's data in place. mPageIndex and the
 * adapter's list are the shared paging state; both dialogs are created lazily and reused, with
 * their listeners swapped on each use. New replies and comments are also posted on EventBus, and
 * String login events trigger a reload.
 */
package com.solvorio.fight.comment.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.comment.adapter.CommentAdapter;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.comment.presenter.CommontPresenter;
import com.solvorio.fight.event.CommentEvent;
import com.solvorio.fight.event.ReplyEvent;
import com.solvorio.fight.home.dynamic.model.ItemTypeBean;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.SetUtils;
import com.wj.base.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 评论列表
 */

public class CommentActivity extends MVPActivity<CommontPresenter> implements ICommentView, OnRefreshListener, OnLoadMoreListener {
    private CommonTitleView         mTitleView;
    private SmartRefreshLayout      mSmart;
    private RecyclerView            mRv;
    private RelativeLayout          mSendCommentLl;
    private RoundImageView          mSendCommentIv;
    /**
     * 段子id
     */
    private int                     mItemId;
    /**
     * Shared by top-level comments and replies; whichever action opened it last decides what its
     * send button does, because setListener replaces the previous listener.
     */
    private DialogInputComment      mCommentDialog;
    /**
     * Page counter sent with each list request; reset to 0 on refresh and raised by one after
     * every successful page.
     */
    private int                     mPageIndex;
    private View                    mFooterView;
    private CommentAdapter          mAdapter;
    private OperationCommentDialog  mOperationDialog;

    /**
     * The id is read back in initData under the same "item_id" key, with -1 when it is absent.
     */
    public static void startSelf(Context context, int itemId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("item_id", itemId);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so the views exist; initListener must precede initData so the
        // autoRefresh call there reaches onRefresh through the registered listener.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black).init();
        mTitleView = findView(R.id.comment_title);
        mSmart = findView(R.id.comment_smart);
        mRv = findView(R.id.comment_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mSendCommentLl = findView(R.id.do_comment_ll);

        mSendCommentIv = findView(R.id.comment_self_head_iv);
        mRv.addItemDecoration(new RecyclerViewDivider(this, R.color.color_ed, R.dimen.dp1, 1));
        // With no signed-in user the avatar keeps what the layout sets; onLoginStateChange loads
        // it later.
        if (UserModel.getInstance().getUer() != null) {
            XImageLoader.getInstance().display(mSendCommentIv, UserModel.getInstance().getUer().getUser_avatar(), new XImageOptions.Builder()
                    .error(R.drawable.default_head).placeholder(R.drawable.default_head)
                    .skipMemoryCache(false).build());
        }
    }

    private void initData() {
        mPageIndex = 0;
        mAdapter = new CommentAdapter();
        mAdapter.setEmptyView(new NoDataView(this));
        mRv.setAdapter(mAdapter);
        mSmart.autoRefresh();
        mItemId = getIntent().getIntExtra("item_id", -1);
        mAdapter.setOperationListener(new CommentAdapter.OnOperationListener() {


            @Override
            public void onLike(int adapterPosition) {
                // On a false login check the method returns without sending any request.
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                // The adapter position goes to the presenter and comes back in
                // onCommentLikeSuccess, where that same row's count is changed.
                mPresenter.onCommentLike(adapterPosition,
                        ItemTypeBean.ITEM_TYPE_COMMENT,
                        mAdapter.getData().get(adapterPosition).getComment_id());
            }

            @Override
            public void unLike(int adapterPosition) {
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                mPresenter.unCommentLike(adapterPosition,
                        ItemTypeBean.ITEM_TYPE_COMMENT,
                        mAdapter.getData().get(adapterPosition).getComment_id());
            }

            @Override
            public void operation(int adapterPosition, int replyPosition) {
                // The dialog is built once, but a new listener is set on every open so its
                // callbacks capture this call's adapterPosition and replyPosition.
                if (mOperationDialog == null) {
                    mOperationDialog = new OperationCommentDialog(CommentActivity.this);
                }
                mOperationDialog.setListener(new OperationCommentDialog.OperationCommentListener() {
                    @Override
                    public void reply() {
                        if(!LoginModel.getInstance().isLogin(true)){
                            return;
                        }
                        if (mCommentDialog == null) {
                            mCommentDialog = new DialogInputComment(CommentActivity.this);
                        }
                        mCommentDialog.setListener(new DialogInputComment.SendCommentListener() {
                            @Override
                            public void sendComment(String content) {
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtils.showToast("请输入回复内容");
                                    return;
                                }
                                CommentBean item = mAdapter.getItem(adapterPosition);
                                // replyPosition -1 means the comment itself was chosen, so the
                                // reply targets it with reply user id 0; otherwise it targets the
                                // chosen reply, e.g. replyPosition 2 passes
                                // item.getReply_list().get(2).getUser_id().
                                if (replyPosition == -1) {
                                    mPresenter.reply(adapterPosition,
                                            ItemTypeBean.ITEM_TYPE_COMMENT, mItemId,
                                            item.getComment_id(), 0, content);
                                } else {
                                    mPresenter.reply(adapterPosition,
                                            ItemTypeBean.ITEM_TYPE_REPLY,
                                            mItemId, item.getComment_id(),
                                            item.getReply_list().get(replyPosition).getUser_id(),
                                            content);
                                }
                            }
                        });
                        mCommentDialog.show();
                        mOperationDialog.cancel();
                    }

                    @Override
                    public void copy() {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // This copies the content of the comment at adapterPosition, or of its
                        // reply at replyPosition.
                        CommentBean item = mAdapter.getData().get(adapterPosition);
                        ClipData clip = ClipData.newPlainText("Label", replyPosition == -1 ? item.getContent() : item.getReply_list().get(replyPosition).getContent());
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showToast("复制成功");
                        mOperationDialog.cancel();
                    }

                    @Override
                    public void report() {

                    }


                });
                mOperationDialog.show();
            }
        });
    }

    private void initListener() {
        mSmart.setOnRefreshListener(this);
        mSmart.setOnLoadMoreListener(this);
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }


        });
        // Bottom bar tap posts a top-level comment on the item, reusing the same input dialog with
        // a new listener.
        mSendCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                if (mCommentDialog == null) {
                    mCommentDialog = new DialogInputComment(CommentActivity.this);
                }
                mCommentDialog.setListener(new DialogInputComment.SendCommentListener() {
                    @Override
                    public void sendComment(String content) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showToast("请输入回复内容");
                            return;
                        }
                        mPresenter.sendComment(ItemTypeBean.ITEM_TYPE_CONTENT, mItemId, content);
                    }
                });
                mCommentDialog.show();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With nothing to page from, load-more is finished and left enabled instead of sending a
        // request without a cursor.
        if (mAdapter == null) {
            toEnd(false);
            mSmart.finishLoadMore();
            return;
        }
        if (mAdapter.getData() == null) {
            toEnd(false);
            mSmart.finishLoadMore();
            return;
        }

        if (mAdapter.getData().isEmpty()) {
            toEnd(false);
            mSmart.finishLoadMore();
            return;
        }
        if (mAdapter.getData().size() == 0) {
            toEnd(false);
            mSmart.finishLoadMore();
            return;
        }
        // The cursor is the sort_num of the last loaded comment, sent together with mPageIndex;
        // after one loaded page mPageIndex is 1.
        mPresenter.getDataMore(ItemTypeBean.ITEM_TYPE_CONTENT, mItemId, mAdapter.getData().get(mAdapter.getData().size() - 1).getSort_num(), mPageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh restarts paging with page 0 and sort value "0", and setFirst then replaces the
        // whole list.
        mPageIndex = 0;
        mPresenter.getDataFirst(ItemTypeBean.ITEM_TYPE_CONTENT, mItemId, "0", mPageIndex);

    }

    @Override
    public void setFirst(List<CommentBean> commentBeans) {
        mSmart.finishRefresh();
        // replaceData drops the old rows; mPageIndex then goes from 0 to 1 so the next onLoadMore
        // asks for page 1.
        mAdapter.replaceData(commentBeans);
        mPageIndex++;
        // An empty page means the end: the footer is shown and load-more turned off; a non-empty
        // page re-enables load-more.
        if (SetUtils.isEmpty(commentBeans)) {
            toEnd(true);
        } else {
            toEnd(false);
        }

    }

    @Override
    public void firstError() {
        // Only the spinner stops; the list and mPageIndex keep their previous values.
        mSmart.finishRefresh();
    }

    @Override
    public void setMore(List<CommentBean> commentBeans) {
        mSmart.finishLoadMore();
        // mPageIndex rises only here and in setFirst, never on error, so after a failed page the
        // next load-more sends the same index and cursor again.
        mAdapter.addData(commentBeans);
        mPageIndex++;
        if (SetUtils.isEmpty(commentBeans)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        mSmart.finishLoadMore();
    }

    @Override
    public void updateComment(int position, CommentReplyBean bean) {
        if(bean!=null){
            if(SetUtils.isEmpty(mAdapter.getItem(position).getReply_list())){
                    mAdapter.getItem(position).setReply_list(new ArrayList<>());
            }
            // The new reply goes to index 0, so it shows first among the replies; updateReply then
            // redraws just that row.
            this.mAdapter.getItem(position).getReply_list().add(0, bean);
            this.mAdapter.getData().get(position).setReply_list(mAdapter.getItem(position).getReply_list());
            mAdapter.updateReply(mRv, position);
            // The dialog is closed and dropped so the next reply or comment builds a new one
            // instead of reusing this one with the sent text.
            if (mCommentDialog != null && mCommentDialog.isShowing()) {
                mCommentDialog.cancel();
                mCommentDialog = null;
            }

            // Other EventBus subscribers learn of the reply through the item id, row position,
            // comment id and reply bean.
            ReplyEvent replyEvent = new ReplyEvent();
            replyEvent.setItem_id(mItemId);
            replyEvent.setPostion(position);
            replyEvent.setComment_id(mAdapter.getData().get(position).getComment_id());
            replyEvent.setCommentReplyBean(bean);
            EventBus.getDefault().post(replyEvent);

        }

    }

    @Override
    public void sendCommentSuccess(CommentBean commentBean) {
        // The dialog closes even when commentBean is null, and the list scrolls to the top either
        // way.
        if (mCommentDialog != null && mCommentDialog.isShowing()) {
           mCommentDialog.dismiss();
           mCommentDialog = null;
        }
        if(commentBean!=null){
            // The new comment goes to index 0, which scrollToPosition(0) below brings into view; a
            // CommentEvent carries it with the item id.
            mAdapter.addData(0,commentBean);
            CommentEvent commentEvent = new CommentEvent();
            commentEvent.setBean(commentBean);
            commentEvent.setItem_id(mItemId);
            EventBus.getDefault().post(commentEvent);
        }
        mRv.scrollToPosition(0);
    }

    @Override
    public void onCommentLikeSuccess(int position) {
        CommentBean itemBean = mAdapter.getItem(position);
        // Applied locally once the server call succeeds: is_lick becomes 1 and the count rises by
        // one, e.g. 5 likes become 6, then only that row is redrawn.
        itemBean.setIs_lick(1);
        itemBean.setLike_num(itemBean.getLike_num() + 1);
        mAdapter.updateLikeInfo(mRv, position);
    }

    @Override
    public void unCommentLikeSuccess(int position) {
        CommentBean itemBean = mAdapter.getItem(position);
        // Reverse of onCommentLikeSuccess: is_lick becomes 0 and the count falls by one, e.g. 6
        // becomes 5.
        itemBean.setIs_lick(0);
        itemBean.setLike_num(itemBean.getLike_num() - 1);
        mAdapter.updateLikeInfo(mRv, position);
    }

    /**
     * Switches between the end state, with footer shown and load-more off, and the pageable state,
     * with no footer and load-more on.
     */
    private void toEnd(boolean isEnd) {
        if (isEnd) {
            if (mFooterView == null) {
                mFooterView = LayoutInflater.from(getContext())
                        .inflate(R.layout.view_footer, null);
            }
            // A view may have only one parent, so if the footer is already attached the footer
            // layout is emptied before it is added again.
            if (mFooterView.getParent() != null) {
                mAdapter.getFooterLayout().removeAllViews();
            }
            mAdapter.addFooterView(mFooterView);
            mSmart.setEnableLoadMore(false);
        } else {
            if (mFooterView != null) {
                mAdapter.getFooterLayout().removeAllViews();
            }
            mSmart.setEnableLoadMore(true);
        }
    }

    @Override
    protected CommontPresenter createPresenter() {
        mPresenter = new CommontPresenter(this);
        return mPresenter;
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_comment;
    }

    @Override
    public Context getContext() {
        return CommentActivity.this;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String event) {
        // Only "login" and "userInfoUpdate" act: the first page is reloaded from page 0 as in
        // onRefresh, and the bottom avatar is redrawn when a user is present.
        if ("login".equals(event) || "userInfoUpdate".equals(event)) {
            mPageIndex = 0;
            mPresenter.getDataFirst(ItemTypeBean.ITEM_TYPE_CONTENT, mItemId, "0", mPageIndex);
            if(UserModel.getInstance().getUer()!=null) {
                XImageLoader.getInstance().display(mSendCommentIv, UserModel.getInstance().getUer().getUser_avatar(), new XImageOptions.Builder()
                        .error(R.drawable.default_head).placeholder(R.drawable.default_head)
                        .skipMemoryCache(false).build());
            }
        }
    }

}
