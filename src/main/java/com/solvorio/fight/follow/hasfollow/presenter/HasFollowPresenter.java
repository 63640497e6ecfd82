/*
 * Runs the follow-list requests and the unfollow call, and routes each result to the
 * IHasFollowView. First-page and more-page loads call the same model method. They differ only in
 * which view callbacks they reach, so the view can replace or append rows and handle each failure
 * separately.
 */
package com.solvorio.fight.follow.hasfollow.presenter;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.follow.hasfollow.model.HasFollowModel;
import com.solvorio.fight.follow.hasfollow.view.IHasFollowView;
import com.solvorio.fight.user.model.UserModel;

import java.util.List;

public class HasFollowPresenter extends BasePresenter<IHasFollowView, HasFollowModel> {
    public HasFollowPresenter(IHasFollowView mView) {
        super(mView);
    }

    /**
     * Both list loads read mModel, so this method must have run before either of them.
     */
    @Override
    public HasFollowModel getModel() {
        mModel = new HasFollowModel();
        return mModel;
    }

    public void getFollowListFirst(int uniqId, int pageIndex) {
        mModel.getData(pageIndex, uniqId).subscribe(new PObserver<List<HasFollowBean>>(this) {
            @Override
            public void onSuccess(List<HasFollowBean> data) {
                mView.setFirstData(data);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                // Keeps the base observer's error handling, then tells the view, which stops its
                // spinner.
                super.onError(errorCode, msg);
                mView.firstError();
            }
        });
    }

    public void getFollowListMore(int uniqId, int pageIndex) {

        mModel.getData(pageIndex, uniqId).subscribe(new PObserver<List<HasFollowBean>>(this) {
            @Override
            public void onSuccess(List<HasFollowBean> data) {
                mView.setMoreData(data);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                mView.moreError();
            }
        });
    }

    public void unFollow(final int userId) {
        // Only success is overridden, so a failed unfollow leaves the row in place and sends no
        // view callback. The user id, not a position, goes back to the view.
        UserModel.getInstance().unFollow(String.valueOf(userId)).subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty data) {
                ToastUtils.showToast("取消关注成功");
                mView.unFollowSuccess(userId);
            }
        });


    }
}
