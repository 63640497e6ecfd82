/*
 * Callbacks through which CommontPresenter returns results to the comment screen; position
 * arguments are the adapter indices the screen passed in when it started the request, and
 * getContext supplies the context for the loading overlay.
 */
package com.solvorio.fight.comment.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;

import java.util.List;

/**
 * description : 评论view
 */

public interface ICommentView extends IView{

    void setFirst(List<CommentBean> commentBeans);
    /**
     * Called when the first page fails, so the screen can end its refresh.
     */
    void firstError();
    void setMore(List<CommentBean> commentBeans);
    void moreError();
    /**
     * 回复评论成功后更新评论内容
     * @param position
     * @param replyBean
     */
    void updateComment(int position, CommentReplyBean replyBean);
    void sendCommentSuccess(CommentBean commentBean);

    /**
     * 点赞成功
     * @param position
     */
    void onCommentLikeSuccess(int position);

    /**
     * 取消点赞
     * @param position
     */
    void unCommentLikeSuccess(int position);

    Context getContext();

}
