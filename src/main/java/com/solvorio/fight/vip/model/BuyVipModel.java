/*
 * Requests the list of plans that can be bought, as a GET with no Authorization header. The only
 * parameters are the ones ParamUtils builds from an empty set. The result is an Observable that
 * Gson parses into a list of plan beans, and the anonymous TypeToken subclass keeps the generic
 * list type available at runtime.
 */
package com.solvorio.fight.vip.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.http.model.HttpParams;
import com.solvorio.fight.base.http.ParamUtils;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

public class BuyVipModel extends Model {

    public Observable<List<BuyVipBean>> getBuyVip() {
        HttpParams params = new HttpParams();
        return RxHttp.get(UrlConstants.Get_Buy_Vip_List)
                .params(ParamUtils.getParams(params, false))
                .execute(new TypeToken<List<BuyVipBean>>() {
                }.getType());
    }
}
