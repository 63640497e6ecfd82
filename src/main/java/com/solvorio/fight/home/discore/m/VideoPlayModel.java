/*
 * Builds authorized requests to like, unlike and report content, each returned as an Empty
 * observable for a presenter to subscribe to.
 */
package com.solvorio.fight.home.discore.m;

import com.http.RxHttp;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.ObservableSource;

public class VideoPlayModel extends Model {
    public ObservableSource<Empty> onLike(int type, int id) {
        // Like and unlike share one path, type then id, so type 2 and id 10 give ".../2/10"; only
        // the HTTP method differs, POST here and DELETE below.
        return  RxHttp.post(UrlConstants.On_Or_Un_Like +"/"+type+"/"+id)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
               .execute(Empty.class);
    }

    public ObservableSource<Empty> unLike(int type, int id) {
        return  RxHttp.delete(UrlConstants.On_Or_Un_Like +"/"+type+"/"+id)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    public ObservableSource<Empty> contentFeedback(int contentId) {
        // The last path segment is always 1, so content 7 posts to ".../7/1".
        return RxHttp.post(UrlConstants.Get_Auth_ContentFeedBack+"/"+contentId+"/"+1)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }
}
