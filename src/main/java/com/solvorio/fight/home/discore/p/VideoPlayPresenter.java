/*
 * Handles follow, like and feedback actions from a video play screen. Each method subscribes once
 * to a request from UserModel or VideoPlayModel. On success it shows a toast and calls the
 * matching VideoPlayView callback with the same id. Follow changes also pass the user id and the
 * new follow flag to SearchLocation.updataItem.
 */
package com.solvorio.fight.home.discore.p;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.home.discore.m.VideoPlayModel;
import com.solvorio.fight.home.discore.v.VideoPlayView;
import com.solvorio.fight.home.dynamic.model.ItemTypeBean;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;

public class VideoPlayPresenter extends BasePresenter<VideoPlayView, VideoPlayModel> {
    public VideoPlayPresenter(VideoPlayView view) {
        super(view);
    }

    @Override
    public VideoPlayModel getModel() {
        return new VideoPlayModel();
    }


    /**
     * On success this shows a toast, tells the view through followSuccess, and then calls
     * updataItem with true.
     */
    public void onFollow(String user_id) {
        UserModel.getInstance().onFollow(user_id)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("关注成功");
                        mView.followSuccess(user_id);

                        SearchLocation.getInstance().updataItem(mView.getContext(),user_id,true);
                    }
                });
    }

    /**
     * Mirrors onFollow, calling unFollowSuccess and passing false to updataItem.
     */
    public void unFollow(String user_id) {
        UserModel.getInstance().unFollow(user_id)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消关注成功");
                        mView.unFollowSuccess(user_id);

                        SearchLocation.getInstance().updataItem(mView.getContext(),user_id,false);
                    }


                });
    }


    /**
     * Likes always use the content item type, so content_id is sent as the id with
     * ITEM_TYPE_CONTENT as the type segment.
     */
    public void onLike(int content_id) {
        mModel
                .onLike(ItemTypeBean.ITEM_TYPE_CONTENT, content_id)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("点赞成功");
                        mView.onLikeSuccess(content_id);
                    }


                });
    }

    /**
     * Uses the same path as onLike but sends it as a DELETE, then calls unLikeSuccess with the
     * same id.
     */
    public void unLike(int content_id) {
        mModel
                .unLike(ItemTypeBean.ITEM_TYPE_CONTENT, content_id)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消点赞成功");
                        mView.unLikeSuccess(content_id);
                    }


                });
    }
    /**
     * Posts feedback for the content without calling back the view; the toast reporting a playback
     * error appears only after the request succeeds.
     */
    public void contentFeedback(int contentId) {
        mModel
                .contentFeedback(contentId)
                .subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("视频播放错误");
                    }
                });
    }
}
