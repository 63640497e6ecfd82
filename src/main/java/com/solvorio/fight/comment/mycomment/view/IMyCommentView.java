/*
 * Defines the callbacks MyCommentPresenter makes on its view: addComments and moreError for
 * next-page loads, setComments and firstError for the first page.
 */
package com.solvorio.fight.comment.mycomment.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.comment.mycomment.model.MyCommentBean;

import java.util.List;

/**
 * @describe 我的评论 View 接口
 **/
public interface IMyCommentView extends IView {

    void addComments(List<MyCommentBean> items);

    void moreError();

    void setComments(List<MyCommentBean> items);

    void firstError();
}
