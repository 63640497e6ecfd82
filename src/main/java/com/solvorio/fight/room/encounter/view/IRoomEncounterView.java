/*
 * Contract between the encounter presenter and its view: two load triggers that take a match id
 * and a page, and two callbacks that receive the loaded list.
 */
package com.solvorio.fight.room.encounter.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.room.encounter.model.EncounterBean;

import java.util.List;

public interface IRoomEncounterView extends IView {
    void getEncounterFirst(int matchId, int page);
    void getEncounterMore(int matchId, int page);
    void setFirst(List<EncounterBean> list);
    void setMore(List<EncounterBean> list);
}
