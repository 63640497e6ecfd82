package com.solvorio.fight.home.discore.m;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;

import java.util.List;

public class TagsModel extends Model {

    /**
     * Fetches one page of a tag's content with the path base/tag_id/lastContentId/page. For
     * example, tag 5, lastContentId 42, page 2 gives ".../5/42/2". The auth token goes in the
     * Authorization header.
     */
    public Observable<List<DynamicBean>> getData(int tag_id, int lastContentId, int page) {
        return RxHttp.get(UrlConstants.Get_Tag_ListContent + "/" + tag_id + "/" + lastContentId + "/" + page)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<DynamicBean>>() {
                }.getType());
    }


}
