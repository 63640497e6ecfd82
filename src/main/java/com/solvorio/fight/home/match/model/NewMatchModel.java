/*
 * Combines both match feeds in one model: getData reads the coming-match endpoint and getBackData
 * reads the playback endpoint. Each takes a page and a last online match time and parses the reply
 * into a list of MatchComingBean.
 */
package com.solvorio.fight.home.match.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

public class NewMatchModel extends Model {

    public Observable<List<MatchComingBean>> getData(int page, long lastOnlineMatchTime) {
        // Builds the same request as MatchComingModel.getData.
        return RxHttp.get(UrlConstants.Get_Coming_Match + "/" + lastOnlineMatchTime + "/" + page)
                .execute(new TypeToken<List<MatchComingBean>>() {}.getType());
    }

    public Observable<List<MatchComingBean>> getBackData(int page, long lastOnlineMatchTime) {
        // Builds the same request as MatchBackModel.getData.
        return RxHttp.get(UrlConstants.Get_Back_Match + "/" + lastOnlineMatchTime + "/" + page)
                .execute(new TypeToken<List<MatchComingBean>>() {}.getType());
    }
}
