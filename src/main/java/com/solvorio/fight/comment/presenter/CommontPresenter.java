/*
 * Turns the comment screen's user actions into CommentModel requests and hands each result back to
 * an ICommentView. Every request method subscribes an MObserver to one model call and maps
 * success, and for some calls failure, onto one view callback, so the view never talks to the
 * model itself. mModel is shared by all request methods and is only assigned in getModel, so
 * getModel must have run before any request is made. Reply and send-comment show a loading overlay
 * on the view's context and close it on both outcomes.
 */
package com.solvorio.fight.comment.presenter;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentModel;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.comment.view.ICommentView;

import java.util.List;

/**
 * description : 评论presenter
 */

public class CommontPresenter extends BasePresenter<ICommentView, CommentModel> {

    public CommontPresenter(ICommentView view) {
        super(view);
    }

    @Override
    public CommentModel getModel() {
        // Builds a fresh CommentModel on each call and stores it in mModel, which every request
        // method below reads.
        mModel = new CommentModel();
        return mModel;
    }

    /**
     * 首次获取数据
     *
     * @param type
     * @param itemId
     * @param sortNum
     * @param pageIndex
     */
    public void getDataFirst(int type, int itemId, String sortNum, int pageIndex) {
        // Same list request as getDataMore; only the view callbacks differ, so the view can
        // replace its list here rather than append to it.
        mModel.getCommentList(type, itemId, sortNum, pageIndex)
                .subscribe(new MObserver<List<CommentBean>>() {
                    @Override
                    public void onSuccess(List<CommentBean> commentBeans) {
                        mView.setFirst(commentBeans);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // The base MObserver error handling runs first, then firstError lets the
                        // view stop its refresh spinner.
                        super.onError(code, errorMsg);
                        mView.firstError();
                    }
                });
    }


    /**
     * 加载更多
     *
     * @param type
     * @param itemId
     * @param sortNum
     * @param pageIndex
     */
    public void getDataMore(int type, int itemId, String sortNum, int pageIndex) {
        mModel.getCommentList(type, itemId, sortNum, pageIndex)
                .subscribe(new MObserver<List<CommentBean>>() {
                    @Override
                    public void onSuccess(List<CommentBean> commentBeans) {
                        mView.setMore(commentBeans);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // As in getDataFirst, base handling runs before moreError so the view can
                        // stop its load-more spinner.
                        super.onError(code, errorMsg);
                        mView.moreError();
                    }
                });
    }

    /**
     * 回复评论
     *
     * @param position
     * @param type      3回复评论/4回复评论下的回复
     * @param itemId    段子id
     * @param commentId 评论id
     * @param replyId   回复用户id
     * @param content   回复内容
     */
    public void reply(int position, int type, int itemId, int commentId, int replyId, String content) {
        // The overlay is shown before the request and cancelled in both onSuccess and onError, so
        // it ends with the call either way.
        LoadingUtils.showLoading(mView.getContext());
        mModel.reply(type, itemId, commentId, replyId, content)
                .subscribe(new MObserver<CommentReplyBean>() {
                    @Override
                    public void onSuccess(CommentReplyBean bean) {
                        ToastUtils.showToast("回复成功");
                        // position is the adapter index from when the reply was started and comes
                        // back unchanged, so the list must keep that order until the response
                        // arrives.
                        mView.updateComment(position, bean);
                        LoadingUtils.cancel();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        LoadingUtils.cancel();

                    }
                });
    }

    /**
     * 一级评论
     *
     * @param type
     * @param itemId
     * @param content
     */
    public void sendComment(int type, int itemId, String content) {
        // Same overlay pattern as reply; on success the new top-level comment goes to
        // sendCommentSuccess.
        LoadingUtils.showLoading(mView.getContext());
        mModel.sendComment(type, itemId, content)
                .subscribe(new MObserver<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        ToastUtils.showToast("评论成功");
                        mView.sendCommentSuccess(commentBean);
                        LoadingUtils.cancel();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        LoadingUtils.cancel();

                    }
                });
    }

    /**
     * 点赞
     *
     * @param position
     * @param type
     * @param commentId
     */
    public void onCommentLike(int position, int type, int commentId) {
        // Only success is handled: on failure the view is not called, so its like flag and count
        // stay as they were.
        mModel.onLike(type, commentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("点赞成功");
                mView.onCommentLikeSuccess(position);
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param position
     * @param type
     * @param commentId
     */
    public void unCommentLike(int position, int type, int commentId) {
        // Mirror of onCommentLike; position identifies the row whose like count the view lowers on
        // success.
        mModel.unLike(type, commentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("取消点赞成功");
                mView.unCommentLikeSuccess(position);
            }
        });
    }

}
