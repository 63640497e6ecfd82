/*
 * Connects MyCommentFragment's two kinds of list load to MyCommentModel. A first-page load
 * replaces the view's rows, and a next-page load appends to them. Each load subscribes a PObserver
 * bound to this presenter. On success the list goes to the view. On failure the base onError runs
 * first, and then the view is told which load failed, so it can stop the right spinner and, for
 * paging, step its page index back.
 */
package com.solvorio.fight.comment.mycomment.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.comment.mycomment.model.MyCommentBean;
import com.solvorio.fight.comment.mycomment.model.MyCommentModel;
import com.solvorio.fight.comment.mycomment.view.IMyCommentView;

import java.util.List;

/**
 * @describe 我的评论 Presenter
 **/
public class MyCommentPresenter extends BasePresenter<IMyCommentView, MyCommentModel> {


    public MyCommentPresenter(IMyCommentView view) {
        super(view);
    }

    @Override
    public MyCommentModel getModel() {
        return new MyCommentModel();
    }

    /**
     * 加载更多 我的评论 列表
     */
    public void getMyCommentList(int pageIndex) {
        // This path is for pages after the first, so results are appended through addComments.
        mModel.getMyCommentList(pageIndex)
                .subscribe(new PObserver<List<MyCommentBean>>(this) {
                    @Override
                    public void onSuccess(List<MyCommentBean> comments) {
                        mView.addComments(comments);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // super.onError runs before moreError, so PObserver's own error handling
                        // comes before the view lowers its page index.
                        super.onError(code, msg);
                        mView.moreError();
                    }
                });
    }

    /**
     * 第一次获取 我的评论 列表
     */
    public void getMyCommentListFirst(int pageIndex) {
        // It makes the same request as getMyCommentList, but the result replaces the list. A
        // failure is reported as firstError, so the view ends its refresh and not its load-more.
        mModel.getMyCommentList(pageIndex)
                .subscribe(new PObserver<List<MyCommentBean>>(this) {
                    @Override
                    public void onSuccess(List<MyCommentBean> comments) {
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
