/*
 * Presenter that turns actions on a dynamic feed screen into DynamicModel or UserModel requests
 * and reports results through ISingleDynamicView. Feed pages are requested by page, last content
 * id and user id: getDataFirst loads the first page behind a loading indicator, and getDataMore
 * loads later pages. Follow, like and comment-like calls subscribe with MObserver and handle only
 * success, each showing a toast and passing the caller's adapterPosition and dataPosition back to
 * the view. Comment posting keeps one DialogInputComment in a field between calls.
 */
package com.solvorio.fight.home.singledynamic.presenter;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.view.CommentActivity;
import com.solvorio.fight.comment.view.DialogInputComment;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicModel;
import com.solvorio.fight.home.dynamic.model.ItemTypeBean;
import com.solvorio.fight.home.singledynamic.view.ISingleDynamicView;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;

import java.util.List;

public class SingleDynamicPresenter extends BasePresenter<ISingleDynamicView, DynamicModel> {


    public SingleDynamicPresenter(ISingleDynamicView iView) {
        super(iView);
    }

    /**
     * Builds a new DynamicModel on each call; the mModel field used by the methods below has this
     * type through the BasePresenter type parameter.
     */
    @Override
    public DynamicModel getModel() {
        return new DynamicModel();
    }

    /**
     * The loading indicator shown here is cancelled on both success and error, and the view then
     * gets either setFirstData with the list or firstError. super.onError runs first, so
     * PObserver's own error handling is kept.
     */
    public void getDataFirst(int page,final int lastContentId,String userId) {
        LoadingUtils.showLoading(mView.getContext());
        mModel.getSingleData(page,lastContentId,userId).subscribe(new PObserver<List<DynamicBean>>(this) {
            @Override
            public void onSuccess(List<DynamicBean> dynamicBeans) {
                LoadingUtils.cancel();
                mView.setFirstData(dynamicBeans);
            }

            @Override
            protected void onError(int code, String error) {
                super.onError(code, error);
                LoadingUtils.cancel();
                mView.firstError();
            }
        });
    }

    /**
     * Makes the same request as getDataFirst and passes the same three arguments through
     * unchanged, but shows no loading indicator. Results go to setMoreData or moreError, so the
     * view can handle later pages apart from the first.
     */
    public void getDataMore(int page,final int lastContentId,String userId) {
        mModel.getSingleData(page,lastContentId,userId).subscribe(new PObserver<List<DynamicBean>>(this) {
            @Override
            public void onSuccess(List<DynamicBean> dynamicBeans) {
                mView.setMoreData(dynamicBeans);
            }

            @Override
            protected void onError(int code, String error) {
                super.onError(code, error);
                mView.moreError();
            }
        });
    }

    /**
     * Shared across onComment calls and set back to null only after a comment is sent
     * successfully.
     */
    private DialogInputComment mCommentDialog;

    /**
     * Returns early when the user is not logged in. One dialog is reused across posts until a
     * comment is sent, then dropped so the next one starts empty; setListener replaces the previous
     * listener, so a send always targets the bean and position from the latest call.
     */
    public void onComment(int type, DynamicBean dynamicBean,int adapterPosition) {
        if (!LoginModel.getInstance().isLogin(true)) return;
        if (mCommentDialog==null){
            mCommentDialog=new DialogInputComment(mView.getContext());
        }
        mCommentDialog.setListener(new DialogInputComment.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                LoadingUtils.showLoading(mView.getContext());
                // The comment is posted with ITEM_TYPE_CONTENT and the bean's content_id. The
                // loading indicator shown just before is cancelled in both outcomes.
                mModel.sendComment(ItemTypeBean.ITEM_TYPE_CONTENT,dynamicBean.getContent_id(),content).subscribe(new PObserver<CommentBean>(SingleDynamicPresenter.this) {

                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        ToastUtils.showToast("评论成功");
                        // Cancelling the dialog and clearing the field here makes the next
                        // onComment build a fresh dialog. On error neither step happens, so the
                        // same dialog stays in the field for the next call.
                        mCommentDialog.cancel();
                        mCommentDialog=null;
                        LoadingUtils.cancel();
                        // The bean captured by onComment is updated in place, then passed to
                        // notifyItemChanged with the adapterPosition captured in the same call.
                        dynamicBean.addCommentFirst(commentBean);
                        mView.notifyItemChanged(adapterPosition,dynamicBean);
                    }

                    @Override
                    protected void onError(int code, String error) {
                        super.onError(code, error);
                        LoadingUtils.cancel();
                    }
                });
            }
        });
        mCommentDialog.show();

    }

    /**
     * Opens CommentActivity for the given content id; no request is made here.
     */
    public void goComment( int contentId) {
        CommentActivity.startSelf(mView.getContext(),contentId);
    }





    /**
     * Sends a follow request for userid. On success it shows a toast, passes both positions back
     * unchanged to followSuccess and calls SearchLocation.updataItem with true. MObserver is built
     * without the presenter and onError is not overridden, so failures fall to MObserver's
     * inherited handling.
     */
    public void onFollow(final int adapterPosition, String userid, final int dataPosition) {
        UserModel.getInstance().onFollow(userid).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("关注成功");
                mView.followSuccess(adapterPosition,dataPosition);
                SearchLocation.getInstance().updataItem(mView.getContext(),userid,true);
            }
        });
    }

    /**
     * Mirrors onFollow, using the unFollow request, the unFollowSuccess callback and false for
     * updataItem.
     */
    public void unFollow(final int adapterPosition, String userid, final int dataPosition) {
        UserModel.getInstance().unFollow(userid).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("取消关注成功");
                mView.unFollowSuccess(adapterPosition,dataPosition);
                SearchLocation.getInstance().updataItem(mView.getContext(),userid,false);
            }
        });
    }

    /**
     * Likes through mModel with the caller's type and contentId. The positions play no part in the
     * request and are only passed back to onLikeSuccess.
     */
    public void onLike(final int adapterPosition, int type, int contentId, final int dataPosition) {
        mModel.onLike(type,contentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("点赞成功");
                mView.onLikeSuccess(adapterPosition,dataPosition);
            }
        });
    }

    /**
     * Mirrors onLike, using mModel.unLike and unLikeSuccess.
     */
    public void unLike(final int adapterPosition, int type, int contentId, final int dataPosition) {
        mModel.unLike(type,contentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("取消点赞成功");
                mView.unLikeSuccess(adapterPosition,dataPosition);
            }
        });

    }

    /**
     * Calls the same model methods as onLike and unLike. Only the view callback differs, so
     * comment likes are told apart by the type and contentId the caller passes.
     */
    public void onCommentLike(final int adapterPosition, int type, int contentId, final int dataPosition) {
        mModel.onLike(type,contentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("点赞成功");
                mView.onCommentLikeSuccess(adapterPosition,dataPosition);
            }
        });
    }

    /**
     * Mirrors onCommentLike, using mModel.unLike and unCommentLikeSuccess.
     */
    public void unCommentLike(final int adapterPosition, int type, int contentId, final int dataPosition) {
        mModel.unLike(type,contentId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("取消点赞成功");

                mView.unCommentLikeSuccess(adapterPosition,dataPosition);
            }
        });

    }




    /**
     * Sends dynamicId through mModel.contentFeedback. Only success is handled, with a toast, and
     * the view is not called.
     */
    public void contentFeedback(int dynamicId) {
        mModel.contentFeedback(dynamicId).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ToastUtils.showToast("视频播放错误");
            }
        });
    }
}
