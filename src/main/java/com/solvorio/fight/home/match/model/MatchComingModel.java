/*
 * Asks the server for one page of coming matches and parses the reply into a list of
 * MatchComingBean through a Gson type token.
 */
package com.solvorio.fight.home.match.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

public class MatchComingModel extends Model {

    public Observable<List<MatchComingBean>> getData(int page, long lastOnlineMatchTime) {
        // The time goes before the page in the path, so time 0 and page 1 end the URL with "/0/1".
        return RxHttp.get(UrlConstants.Get_Coming_Match + "/" + lastOnlineMatchTime + "/" + page)
                .execute(new TypeToken<List<MatchComingBean>>() {}.getType());
    }
}
