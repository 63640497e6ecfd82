/*
 * Fetches one page of the signed-in user's orders as a GET. The session token from LoginModel goes
 * in the Authorization header, and the response is parsed into a list of order beans.
 */
package com.solvorio.fight.vip.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.http.model.HttpParams;
import com.solvorio.fight.base.http.ParamUtils;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;

import java.util.List;

public class VipOrderModel extends Model {

    public Observable<List<VipOrderBean>> getBoughtList(String status, int pageIndex, int pageSize) {
        HttpParams params = new HttpParams();
        // Numbers are sent as strings. pageNo is whatever the caller passes, so the fragment
        // decides the first page number, which is 0 there. status is sent unchanged as
        // searchStatus.
        params.put("pageNo", pageIndex + "");
        params.put("searchStatus", status);
        params.put("pageSize", pageSize + "");
        return RxHttp.get(UrlConstants.Get_Vip_Order_List)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .params(ParamUtils.getParams(params, false))
                .execute(new TypeToken<List<VipOrderBean>>() {
                }.getType());
    }
}
