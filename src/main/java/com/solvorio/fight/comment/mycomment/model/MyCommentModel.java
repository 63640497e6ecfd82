/*
 * Requests one page of the current user's comment list. It appends the page number to
 * Get_My_Comment_List, sends the login token as the Authorization header, and parses the reply
 * into a list of MyCommentBean.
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
 * @describe 我的评论接口 Model
 **/
public class MyCommentModel extends Model {

    /**
     * 获取 我的评论 列表
     *
     * @param page 当前页码
     */
    public Observable<List<MyCommentBean>> getMyCommentList(int page) {
        // MyCommentFragment passes 0 for the first page. For example, page 2 gives
        // Get_My_Comment_List + "/2".
        String url = UrlConstants.Get_My_Comment_List + "/" + page;
        return RxHttp.get(url)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<MyCommentBean>>() {
                }.getType());
    }
}
