/*
 * Requests one page of the current user's like list. It appends the page number to
 * Get_My_Laud_List, sends the login token as the Authorization header, and parses the reply into a
 * list of MyLaudBean.
 */
package com.solvorio.fight.comment.mycomment.model;

import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * @describe 我的点赞接口 Model
 **/
public class MyLaudModel extends Model {

    /**
     * 获取 我赞 列表
     *
     * @param page 当前页码
     */
    public Observable<List<MyLaudBean>> getMyLaudList(int page) {
        // MyLaudFragment passes 0 for the first page. For example, page 3 gives Get_My_Laud_List +
        // "/3".
        String url = UrlConstants.Get_My_Laud_List + "/" + page;
        return RxHttp.get(url)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<MyLaudBean>>() {
                }.getType());
    }
}
