/*
 * Presenter for a screen that shows both coming and playback matches through one NewMatchModel.
 * getDataFirst loads the first coming page, while getBackDataFirst and getBackDataMore load
 * playback pages. Each routes success and failure to its own view callback, so the view knows
 * which list and which load step a result belongs to. The fetch methods read mModel, but getModel
 * here returns a fresh model without storing it, so mModel must already be set when they run.
 */
package com.solvorio.fight.home.match.presenter;

import android.util.Log;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.model.NewMatchModel;
import com.solvorio.fight.home.match.view.INewMatchView;

import java.util.List;

public class NewMatchPresenter extends BasePresenter<INewMatchView, NewMatchModel> {

    public NewMatchPresenter(INewMatchView view) {
        super(view);
    }

    @Override
    public NewMatchModel getModel() {
        return new NewMatchModel();
    }

    /**
     * Coming matches have only a first-page loader in this class; the int time is widened to long
     * when passed to getData.
     */
    public void getDataFirst(int page, int lastOnlineMatchTime) {
        mModel.getData(page, lastOnlineMatchTime)
                .subscribe(new PObserver<List<MatchComingBean>>(this) {
                    @Override
                    public void onSuccess(List<MatchComingBean> matchBeans) {
                        // Logs the whole list at error level on every successful first load.
                        Log.e("getDataFirst", "onSuccess" + matchBeans.toString());
                        mView.setFirstData(matchBeans);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.firstError();
                    }
                });
    }

    public void getBackDataFirst(int page, long lastOnlineMatchTime) {
        mModel.getBackData(page, lastOnlineMatchTime)
                .subscribe(new PObserver<List<MatchComingBean>>(this) {
                    @Override
                    public void onSuccess(List<MatchComingBean> matchBeans) {
                        mView.setBackFirstData(matchBeans);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Base error handling runs first, then the playback first-page failure
                        // callback.
                        super.onError(code, msg);
                        mView.firstBackError();
                    }
                });
    }

    public void getBackDataMore(int page, long lastOnlineMatchTime) {
        mModel.getBackData(page, lastOnlineMatchTime)
                .subscribe(new PObserver<List<MatchComingBean>>(this) {
                    @Override
                    public void onSuccess(List<MatchComingBean> matchBeans) {
                        mView.setBackMoreData(matchBeans);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Base error handling runs first, then the playback load-more failure
                        // callback.
                        super.onError(code, msg);
                        mView.moreBackError();
                    }
                });
    }
}
