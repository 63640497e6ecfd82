/*
 * Builds the HTTP requests for a record's comments: fetching one page of them, posting a comment
 * or a reply, and adding or removing a like. Each method puts together a URL or a JSON body and
 * attaches the current login token from LoginModel as the Authorization header. It then returns
 * the RxHttp observable for the caller to subscribe to. Posting and replying use the same
 * Send_Comment URL and differ only in the extra parent and target-user fields.
 */
package com.solvorio.fight.comment.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.http.RxHttp;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

/**
 * @packName com.solvorio.fight.comment.model
 * @describe 评论接口 Model
 **/
public class CommentModel extends Model {

    /**
     * 获取当前记录的评论列表
     *
     * @param itemType 评论类型
     * @param itemId   记录ID
     * @param order    排序
     * @param page     当前页码
     */
    public Observable<List<CommentBean>> getCommentList(int itemType, int itemId, String order, int page) {
        // The arguments become path segments in this order. For example, itemType 1, itemId 42,
        // order "hot" and page 0 give Get_Comment_List + "/1/42/hot/0". The order string is
        // inserted as given, with no encoding.
        String url = UrlConstants.Get_Comment_List + "/" + itemType + "/" + itemId + "/" + order + "/" + page;
        // The anonymous TypeToken subclass keeps the generic List<CommentBean> type at runtime, so
        // the response can be parsed as a list and not a single object.
        return RxHttp.get(url)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(new TypeToken<List<CommentBean>>() {
                }.getType());
    }

    /**
     * 回复评论
     *
     * @param toUserId 被回复用户的 id
     * @param itemId   记录ID
     * @param content  回复内容
     */
    public Observable<CommentReplyBean> reply(int itemType, int itemId, int parentId, int toUserId, String content) {
        // A reply carries the same three fields as sendComment plus parent_id and at_user_id, and
        // it goes to the same URL.
        JSONObject sendJson = new JSONObject();
        sendJson.put("item_type", itemType);
        sendJson.put("item_id", itemId);
        sendJson.put("parent_id", parentId);
        sendJson.put("at_user_id", toUserId);
        sendJson.put("content", content);
        String url = UrlConstants.Send_Comment;
        return RxHttp.post(url)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(sendJson.toString())
                .execute(CommentReplyBean.class);
    }

    /**
     * 发送评论
     *
     * @param type      数据类型
     * @param articleId 文章ID
     * @param content   评论内容
     */
    public Observable<CommentBean> sendComment(int type, int articleId, String content) {
        // A plain comment has no parent_id or at_user_id, which is the only thing that sets it
        // apart from a reply in the body.
        JSONObject sendJson = new JSONObject();
        sendJson.put("item_type", type);
        sendJson.put("item_id", articleId);
        sendJson.put("content", content);
        String url = UrlConstants.Send_Comment;
        return RxHttp.post(url)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(sendJson.toString())
                .execute(CommentBean.class);
    }

    /**
     * 点赞
     */
    public ObservableSource<Empty> onLike(int type, int commentId) {
        // Liking and unliking share one URL, type then commentId; only the HTTP verb, POST here
        // and DELETE below, tells them apart, and the response is read into Empty.
        return RxHttp.post(UrlConstants.On_Or_Un_Like + "/" + type + "/" + commentId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    /**
     * 取消点赞
     */
    public ObservableSource<Empty> unLike(int type, int commentId) {
        // DELETE on the same path as onLike removes the like.
        return RxHttp.delete(UrlConstants.On_Or_Un_Like + "/" + type + "/" + commentId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }
}
