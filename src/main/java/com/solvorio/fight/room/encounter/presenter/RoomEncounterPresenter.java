/*
 * Bridges the encounter view and model: each call starts the same matchId request and routes a
 * successful list to either the view's replace callback or its append callback.
 */
package com.solvorio.fight.room.encounter.presenter;

import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.mvp.Presenter;
import com.solvorio.fight.room.encounter.model.EncounterBean;
import com.solvorio.fight.room.encounter.model.RoomEncounterModel;
import com.solvorio.fight.room.encounter.view.IRoomEncounterView;

import java.util.List;

public class RoomEncounterPresenter extends Presenter {

    private RoomEncounterModel mModel;
    private IRoomEncounterView mView;

    public RoomEncounterPresenter(IRoomEncounterView mView) {
        this.mView = mView;
        mModel = new RoomEncounterModel();
    }

    /**
     * Same request as getEncounterFirst; the only difference is that the result goes to setMore,
     * which appends.
     */
    public void getEncounterMore(int matchId) {
        mModel.getEncounter(matchId).subscribe(new MObserver<List<EncounterBean>>() {
            @Override
            public void onSuccess(List<EncounterBean> encounterBean) {
                mView.setMore(encounterBean);
            }

            // Errors go only to MObserver's own handling and the view gets no callback, so its
            // list stays as it was.
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * The result goes to setFirst, which replaces whatever the list held.
     */
    public void getEncounterFirst(int matchId) {
        mModel.getEncounter(matchId).subscribe(new MObserver<List<EncounterBean>>() {
            @Override
            public void onSuccess(List<EncounterBean> encounterBean) {
                mView.setFirst(encounterBean);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

}
