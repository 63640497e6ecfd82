/*
 * Defines the callbacks MyLaudPresenter makes: addComments and moreError for later pages,
 * setComments and firstError for the first page.
 */
package com.solvorio.fight.comment.mycomment.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.comment.mycomment.model.MyLaudBean;

import java.util.List;

/**
 * @describe 点赞 View 接口
 **/
public interface IMyLaudView extends IView {

    void addComments(List<MyLaudBean> items);

    void moreError();

    void setComments(List<MyLaudBean> items);

    void firstError();
}
