/*
 * Connects MyLaudFragment's first-page and next-page loads to MyLaudModel through PObserver
 * subscriptions bound to this presenter. On success the first page replaces the view's rows and
 * later pages are appended. On failure the base onError runs, then firstError or moreError tells
 * the view which load to close. The callbacks reuse the comment-named methods of IMyLaudView.
 */
package com.solvorio.fight.comment.mycomment.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.comment.mycomment.model.MyLaudBean;
import com.solvorio.fight.comment.mycomment.model.MyLaudModel;
import com.solvorio.fight.comment.mycomment.view.IMyLaudView;

import java.util.List;

/**
 * @describe 点赞 Presenter
 **/
public class MyLaudPresenter extends BasePresenter<IMyLaudView, MyLaudModel> {


    public MyLaudPresenter(IMyLaudView view) {
        super(view);
    }

    @Override
    public MyLaudModel getModel() {
        return new MyLaudModel();
    }

    /**
     * 加载更多 点赞 列表
     */
    public void getMyLaudList(int pageIndex) {
        // This path is for pages after the first; results are appended through addComments.
        mModel.getMyLaudList(pageIndex)
                .subscribe(new PObserver<List<MyLaudBean>>(this) {
                    @Override
                    public void onSuccess(List<MyLaudBean> comments) {
                        mView.addComments(comments);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // super.onError runs first, then moreError lets the view lower its page
                        // index and end load-more.
                        super.onError(code, msg);
                        mView.moreError();
                    }
                });
    }

    /**
     * 第一次获取 点赞 列表
     */
    public void getMyLaudListFirst(int pageIndex) {
        // It makes the same request as getMyLaudList, but the result replaces the list, and a
        // failure is reported as firstError so the refresh spinner stops.
        mModel.getMyLaudList(pageIndex)
                .subscribe(new PObserver<List<MyLaudBean>>(this) {
                    @Override
                    public void onSuccess(List<MyLaudBean> comments) {
                        mView.setComments(comments);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.firstError();
                    }
                });
    }
}
