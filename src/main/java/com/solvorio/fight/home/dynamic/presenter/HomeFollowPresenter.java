/*
 * Drives the followed-users feed screen. Each public method either sends a request through mModel
 * or UserModel and passes the result, or the affected positions, back to mView from onSuccess, or
 * opens another screen using mView's context. Feed pages and followed-user lists come in
 * first-page and more-page pairs. Each pair runs the same request and differs only in which view
 * callback receives the list. The comment dialog is the only field this class adds.
 */
package com.solvorio.fight.home.dynamic.presenter;

import android.content.Intent;
import android.util.Log;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.view.CommentActivity;
import com.solvorio.fight.comment.view.DialogInputComment;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.follow.searchfollow.view.SearchFollowActivity;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.FollowHomeModel;
import com.solvorio.fight.home.dynamic.view.IFollowView;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;

import java.util.List;

public class HomeFollowPresenter extends BasePresenter<IFollowView, FollowHomeModel> {

    private DialogInputComment mCommentDialog;


    public HomeFollowPresenter(IFollowView view) {
        super(view);
    }

    @Override
    public FollowHomeModel getModel() {
        mModel = new FollowHomeModel();
        return mModel;
    }

    /**
     * 获取第一页数据
     *
     * @param page
     * @param lastContentId
     */
    public void getDataFirst(int page, int lastContentId) {
        // page and lastContentId go to the model unchanged. On failure, the PObserver base
        // handling runs first and then firstError notifies the view.
        mModel.getData(page, lastContentId).subscribe(new PObserver<List<DynamicBean>>(this) {

            @Override
            public void onSuccess(List<DynamicBean> list) {
                mView.setFirstData(list);
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                mView.firstError();
            }
        });
    }

    /**
     * 获取更多
     *
     * @param page
     * @param lastContentId
     */
    public void getDataMore(int page, int lastContentId) {
        // Same request as getDataFirst, so only setMoreData and moreError separate results for
        // later pages from the first load.
        mModel.getData(page, lastContentId).subscribe(new PObserver<List<DynamicBean>>(this) {

            @Override
            public void onSuccess(List<DynamicBean> list) {
                mView.setMoreData(list);
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                mView.moreError();
            }
        });

    }

    /**
     * 评论
     */
    public void onComment(int item_type, DynamicBean item, int adapterPosition) {
        // isLogin(true) gates the whole method: when it returns false, no dialog is created or
        // shown.
        if (!LoginModel.getInstance().isLogin(true)) {
            return;
        }

        // One dialog is shared until a comment is sent, then dropped so the next one starts empty;
        // its listener is replaced on each call. A send always targets the item and position
        // passed to the latest call.
        if (mCommentDialog == null) {
            mCommentDialog = new DialogInputComment(mView.getContext());
        }
        // The listener captures item_type, item and adapterPosition, so a send uses those captured
        // values even if the list has changed since the dialog opened.
        mCommentDialog.setListener(new DialogInputComment.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                // The comment goes to the target given by item_type and the item's content id,
                // with the text the dialog passes to sendComment.
                mModel.sendComment(item_type, item.getContent_id(), content)
                        .subscribe(new PObserver<CommentBean>(HomeFollowPresenter.this) {
                            @Override
                            public void onSuccess(CommentBean bean) {
                                ToastUtils.showToast("评论成功");
                                // cancel must run before the field is nulled, because the field is
                                // the only reference used to close the dialog. No error handler is
                                // set here, so a failed send leaves the dialog open.
                                mCommentDialog.cancel();
                                mCommentDialog = null;

                                item.addCommentFirst(bean); //添加评论到第一项

                                mView.notifyItemChanged(adapterPosition, item); //刷新动态页面评论数量
                            }
                        });
            }
        });
        mCommentDialog.show();
    }

    /**
     * 去评论页面
     *
     * @param contentId 评论的目标id
     */
    public void goComment(int contentId) {
        CommentActivity.startSelf(mView.getContext(), contentId);
    }

    /**
     * 关注
     *
     * @param adapterPosition 列表中的位置
     * @param user_id         目标用户id
     * @param dataPosition    数据中的位置
     */
    public void onFollow(int adapterPosition, String user_id, int dataPosition) {
        // Follow goes through the UserModel singleton rather than mModel. On success the view
        // receives both positions unchanged, and SearchLocation records this user with true.
        UserModel.getInstance().onFollow(user_id)
                .subscribe(new MObserver<Empty>() {

                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("关注成功");
                        mView.followSuccess(adapterPosition, dataPosition);
                        SearchLocation.getInstance().updataItem(mView.getContext(), user_id, true);
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param adapterPosition 列表中的位置
     * @param user_id         目标用户id
     * @param dataPosition    数据中的位置
     */
    public void unFollow(int adapterPosition, String user_id, int dataPosition) {
        // Mirror of onFollow: the same two positions go back to the view, and SearchLocation gets
        // false for this user.
        UserModel.getInstance().unFollow(user_id)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消关注成功");
                        mView.unFollowSuccess(adapterPosition, dataPosition);
                        SearchLocation.getInstance().updataItem(mView.getContext(), user_id, false);
                    }
                });
    }

    /**
     * 点赞
     *
     * @param adapterPosition
     * @param type            点赞的类型
     * @param contentId       内容id
     * @param dataPosition    数据中的位置
     */
    public void onLike(int adapterPosition, int type, int contentId, int dataPosition) {
        // type and contentId go to the model as given. adapterPosition and dataPosition are only
        // echoed back to onLikeSuccess, so the view can tell which row to update.
        mModel.onLike(type, contentId)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("点赞成功");
                        mView.onLikeSuccess(adapterPosition, dataPosition);
                    }
                });
    }

    /**
     * 取消点赞
     *
     * @param adapterPosition
     * @param type            点赞的类型
     * @param contentId       内容id
     * @param dataPosition    数据中的位置
     */
    public void unLike(int adapterPosition, int type, int contentId, int dataPosition) {
        mModel.unLike(type, contentId)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消点赞成功");
                        mView.unLikeSuccess(adapterPosition, dataPosition);
                    }
                });
    }

    /**
     * Sends the same like request as onLike and differs only in reporting through
     * onCommentLikeSuccess. type and contentId decide what is liked, while the callback decides
     * how the view shows it.
     */
    public void onCommentLike(int adapterPosition, int type, int contentId, int dataPosition) {
        mModel.onLike(type, contentId)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("点赞成功");
                        mView.onCommentLikeSuccess(adapterPosition, dataPosition);
                    }
                });
    }

    /**
     * Counterpart of unLike that reports through unCommentLikeSuccess instead of unLikeSuccess.
     */
    public void unCommentLike(int adapterPosition, int type, int contentId, int dataPosition) {
        mModel.unLike(type, contentId)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消点赞成功");
                        mView.unCommentLikeSuccess(adapterPosition, dataPosition);
                    }
                });
    }

    /**
     * 我关注的用户
     *
     * @param page
     * @param lastUniqId
     */
    public void getFollowList(int page, int lastUniqId) {
        // page and lastUniqId pass to the model unchanged, and the list goes to setFollowFirst.
        // getFollowListMore runs the same request into setFollow.
        mModel.getFollowList(page, lastUniqId)
                .subscribe(new PObserver<List<HasFollowBean>>(this) {
                    @Override
                    public void onSuccess(List<HasFollowBean> list) {
                        mView.setFollowFirst(list);
                    }
                });
    }

    /**
     * 我关注的用户
     *
     * @param page
     * @param lastUniqId
     */
    public void getFollowListMore(int page, int lastUniqId) {
        mModel.getFollowList(page, lastUniqId)
                .subscribe(new PObserver<List<HasFollowBean>>(this) {
                    @Override
                    public void onSuccess(List<HasFollowBean> list) {
                        mView.setFollow(list);
                    }
                });
    }

    /**
     * 去搜索关注用户页面
     */
    public void goSearch() {
        SearchFollowActivity.startSelf(mView.getContext());
    }

    /**
     * 查看某个用户的所有动态
     */
    public void goSingleDynamic(String userID) {
        // The user id travels under the extra key "userId", so renaming the key here alone changes
        // what the started activity receives.
        Intent intent = new Intent(mView.getContext(), SingleDynamicActivity.class);
        intent.putExtra("userId", userID);
        mView.getContext().startActivity(intent);
    }

    public void contentFeedback(int contentId) {
        // Both outcomes are logged at error level. onSuccess also logs the result's getData value
        // and shows a video playback error toast.
        mModel.contentFeedback(contentId).subscribe(new MObserver<Empty>() {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                Log.e("Feedback_onError", "code = " + code + " , message = " + message);
            }

            @Override
            public void onSuccess(Empty empty) {
                Log.e("Feedback_onSuccess", "" + empty.getData());
                ToastUtils.showToast("视频播放错误");
                Log.e("Feedback_onSuccess", "视频播放错误。");
            }
        });
    }

}
