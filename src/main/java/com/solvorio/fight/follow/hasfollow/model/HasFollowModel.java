/*
 * Fetches one page of followed users, sending the stored auth token in the Authorization header.
 */
package com.solvorio.fight.follow.hasfollow.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;

import java.util.List;

public class HasFollowModel extends Model {

    public Observable<List<HasFollowBean>> getData(int pageIndex, int uniqId) {
        // The path puts uniqId before pageIndex, the reverse of the parameter order, so getData(2,
        // 57) requests Get_Follow_List/57/2. The TypeToken keeps the List element type.
        return RxHttp.get(UrlConstants.Get_Follow_List + "/" + uniqId + "/" + pageIndex)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<HasFollowBean>>() {
                }.getType());
    }

}
