/*
 * Builds the HTTP requests behind the followed-users home page: pages of posts from followed
 * users, the list of followed users, and the same comment, like, unlike and feedback calls as
 * DynamicModel, with the same paths and bodies. Each returns an RxJava source from RxHttp, and
 * each sends the login token that LoginModel gives when the method is called.
 */
package com.solvorio.fight.home.dynamic.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class FollowHomeModel extends Model {
    /**
     * 关注 - Home页面数据
     */
    public Observable<List<DynamicBean>> getData(int page, int lastContentId) {
        // lastContentId comes before page and there is no user id segment. E.g. page 1,
        // lastContentId 20 gives ".../20/1?res_type=1".
        return RxHttp.get(UrlConstants.Get_Dynamic_Follow + "/" + lastContentId + "/" + page + "?res_type=1")
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<DynamicBean>>() {
                }.getType());
    }

    /**
     * 动态 - 发表评论
     *
     * @param itemType     评论所属item的类型
     * @param itemId       评论所属item的ID
     * @param commentValue 评论内容
     */
    public Observable<CommentBean> sendComment(int itemType, int itemId, String commentValue) {
        // item_type, item_id and content make up the JSON body; e.g. type 1 with id 42 comments on
        // content 42.
        JSONObject object = new JSONObject();
        object.put("item_type", itemType);//评论属于哪种item  1表示内容类型  2表示用户
        object.put("item_id", itemId);//评论或者点赞对应的item_id(内容id或者用户id)
        object.put("content", commentValue);
        // The reply is parsed into a single CommentBean.
        return RxHttp.post(UrlConstants.Send_Comment)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(object.toString())
                .execute(CommentBean.class);
    }


    // 内容点赞
    public ObservableSource<Empty> onLike(int type, int itemId) {
        // POST adds the like; unLike below sends DELETE on the same path, e.g. type 1 and itemId
        // 42 give ".../1/42" for both.
        return RxHttp.post(UrlConstants.On_Or_Un_Like + "/" + type + "/" + itemId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    // 内容取消点赞
    public ObservableSource<Empty> unLike(int type, int itemId) {
        return RxHttp.delete(UrlConstants.On_Or_Un_Like + "/" + type + "/" + itemId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    //获取关注列表
    public Observable<List<HasFollowBean>> getFollowList(int page, int lastUniqId) {
        // Returns the HasFollowBean list that AttentionHeaderAdapter shows. Same cursor-then-page
        // order as the feed.
        return RxHttp.get(UrlConstants.Get_Follow_List + "/" + lastUniqId + "/" + page)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<HasFollowBean>>() {
                }.getType());
    }

    //内容转载反馈
    public ObservableSource<Empty> contentFeedback(int contentId) {
        // The trailing segment is fixed to 1, as in DynamicModel; e.g. contentId 7 gives
        // ".../7/1".
        return RxHttp.post(UrlConstants.Get_Auth_ContentFeedBack + "/" + contentId + "/" + 1)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }
}
