/*
 * Builds a paged GET request for the playback list. Page and size go in as string parameters and
 * pass through ParamUtils.getParams. The response is parsed into a list of PlayBackBean through a
 * Gson type token.
 */
package com.solvorio.fight.room.playback.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.http.model.HttpParams;
import com.solvorio.fight.base.http.ParamUtils;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

public class RoomPlayBackModel extends Model {


    /**
     * 获取回放列表
     */
    public Observable<List<PlayBackBean>> getPlayBack(int page, int size) {

        HttpParams params = new HttpParams();
        // Both numbers are sent as decimal strings, e.g. page 2 and size 10 become "2" and "10".
        params.put("page", page + "");
        params.put("size", size + "");
        return RxHttp
                .get(UrlConstants.Get_Play_Back)
                .params(ParamUtils.getParams(params, false))
                .execute(new TypeToken<List<PlayBackBean>>() {
                }.getType());
    }
}
