/*
 * Presenter for the match screen with no requests of its own; getModel only creates an empty
 * MatchModel and stores it in mModel.
 */
package com.solvorio.fight.home.match.presenter;

import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.home.match.model.MatchModel;
import com.solvorio.fight.home.match.view.IMatchView;

public class MatchPresenter extends BasePresenter<IMatchView, MatchModel> {

    public MatchPresenter(IMatchView view) {
        super(view);
    }

    @Override
    public MatchModel getModel() {
        mModel = new MatchModel();
        return mModel;
    }
}
