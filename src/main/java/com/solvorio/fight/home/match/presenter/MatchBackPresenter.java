/*
 * Drives the playback-match list. The view asks for either the first page or a further page, and
 * both go through the same model request. The outcome goes to separate view callbacks, so the view
 * can tell a refresh from a load-more. getModel creates the MatchBackModel and stores it in
 * mModel, which both fetch methods read, so mModel must be set before either of them runs.
 */
package com.solvorio.fight.home.match.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.home.match.model.MatchBackModel;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.view.IMatchBackView;

import java.util.List;

public class MatchBackPresenter extends BasePresenter<IMatchBackView, MatchBackModel> {

    public MatchBackPresenter(IMatchBackView view) {
        super(view);
    }

    @Override
    public MatchBackModel getModel() {
        mModel = new MatchBackModel();
        return mModel;
    }

    public void getDataFirst(int page, long lastOnlineMatchTime) {
        mModel.getData(page, lastOnlineMatchTime)
                .subscribe(new PObserver<List<MatchComingBean>>(this) {
                    @Override
                    public void onSuccess(List<MatchComingBean> matchBeans) {
                        mView.setFirstData(matchBeans);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The base observer's error handling runs first, and only then is the view
                        // told that the first page failed.
                        super.onError(code, msg);
                        mView.firstError();
                    }
                });
    }

    public void getDataMore(int page, long lastOnlineMatchTime) {
        mModel.getData(page, lastOnlineMatchTime)
                .subscribe(new PObserver<List<MatchComingBean>>(this) {
                    @Override
                    public void onSuccess(List<MatchComingBean> matchBeans) {
                        mView.setMoreData(matchBeans);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Same order as the first-page error path, but reported to the view as a
                        // load-more failure.
                        super.onError(code, msg);
                        mView.moreError();
                    }
                });
    }
}
