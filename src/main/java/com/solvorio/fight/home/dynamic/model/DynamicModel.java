/*
 * Builds the HTTP requests behind the recommended feed: pages of posts, posts filtered by a user
 * id, sending a comment, liking and unliking, the tag list and a feedback report on a post. Each
 * method returns an RxJava source made by RxHttp and parsed into beans or Empty. Every call except
 * getTags sends an Authorization header holding the login token that LoginModel gives when the
 * method is called.
 */
package com.solvorio.fight.home.dynamic.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class DynamicModel extends Model {
    /**
     * 动态 - 获取数据
     */
    public Observable<List<DynamicBean>> getData(int page, int lastContentId) {
        // The path puts lastContentId before page, the reverse of the parameter order. The third
        // segment is fixed to 0. E.g. page 2, lastContentId 10 gives ".../10/2/0/?res_type=1".
        return RxHttp.get(UrlConstants.Get_Dynamic_Recommend + "/" + lastContentId + "/" + page + "/0" + "/?res_type=1")
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<DynamicBean>>() {
                }.getType());
    }

    /**
     * 动态 - 获取单条动态数据
     */
    public Observable<List<DynamicBean>> getSingleData(int page, int lastContentId, String userId) {
        // Same path as getData with userId in the third segment. E.g. page 1, lastContentId 10,
        // userId "55" gives ".../10/1/55?res_type=1".
        return RxHttp.get(UrlConstants.Get_Dynamic_Recommend + "/" + lastContentId + "/" + page + "/" + userId + "?res_type=1")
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
        JSONObject object = new JSONObject();
        object.put("item_type", itemType);//评论属于哪种item  1表示内容类型  2表示用户
        object.put("item_id", itemId);//评论或者点赞对应的item_id(内容id或者用户id)
        object.put("content", commentValue);
        // The body is a JSON object with item_type, item_id and content, and the reply is parsed
        // into one CommentBean.
        return RxHttp.post(UrlConstants.Send_Comment)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(object.toString())
                .execute(CommentBean.class);
    }

    // 内容点赞
    public ObservableSource<Empty> onLike(int itemType, int itemId) {
        // Liking is a POST and unLike below is a DELETE on the same path; e.g. itemType 1, itemId
        // 42 gives ".../1/42".
        return RxHttp.post(UrlConstants.On_Or_Un_Like + "/" + itemType + "/" + itemId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    // 内容取消点赞
    public ObservableSource<Empty> unLike(int itemType, int itemId) {
        return RxHttp.delete(UrlConstants.On_Or_Un_Like + "/" + itemType + "/" + itemId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    //获取标签列表
    public Observable<List<TagBean>> getTags() {
        // This is the one request here sent without an Authorization header.
        return RxHttp.get(UrlConstants.Get_Tag_List)
                .execute(new TypeToken<List<TagBean>>() {
                }.getType());
    }

    //内容转载反馈
    public ObservableSource<Empty> contentFeedback(int contentId) {
        // The last segment is fixed to 1; e.g. contentId 42 gives ".../42/1".
        return RxHttp.post(UrlConstants.Get_Auth_ContentFeedBack + "/" + contentId + "/" + 1)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }
}
