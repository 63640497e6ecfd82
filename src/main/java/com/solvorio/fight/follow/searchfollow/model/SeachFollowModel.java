/*
 * Fetches one page of follow-search results from the server as an Observable list of
 * SearchFollowBean. The request carries the logged-in user's token in the Authorization header.
 */
package com.solvorio.fight.follow.searchfollow.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SeachFollowModel extends Model {

    public Observable<List<SearchFollowBean>> getData(String name, int page) {
        String url = UrlConstants.Get_Search_List;

        try {
            // Page and name become path segments, and URLEncoder form-encodes the name: page 2
            // with "a b" appends "/2/a+b", and an empty name leaves a trailing slash.
            url = UrlConstants.Get_Search_List + "/"+page+"/" + URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            url = "";
        }

        return RxHttp.get(url)
                .headers("Authorization",LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<SearchFollowBean>>(){}.getType());
    }

}
