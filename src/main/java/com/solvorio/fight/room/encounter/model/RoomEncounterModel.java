/*
 * Fetches the encounter list for one match as an Observable.
 */
package com.solvorio.fight.room.encounter.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

public class RoomEncounterModel extends Model {


    public Observable<List<EncounterBean>> getEncounter(int matchId) {

        // The anonymous TypeToken subclass keeps List<EncounterBean> at runtime, and matchId 7
        // requests Get_Match_Encounter + "/7".
        return RxHttp.get(UrlConstants.Get_Match_Encounter + "/" + matchId).execute(new TypeToken<List<EncounterBean>>() {}.getType());
    }

}
