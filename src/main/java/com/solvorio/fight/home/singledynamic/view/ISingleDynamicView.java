/*
 * Callbacks the single-dynamic presenter drives: feed results for the first and later pages, row
 * updates after follow, like, comment-like and comment actions, and a Context for loading dialogs
 * and navigation.
 */
package com.solvorio.fight.home.singledynamic.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.dynamic.model.DynamicBean;

import java.util.List;

public interface ISingleDynamicView extends IView {

    /**
     * Each position pair is the one the view passed to the matching presenter call, returned
     * unchanged.
     */
    void followSuccess(int adapterPosition, int dataPosition);

    void unFollowSuccess(int adapterPosition, int dataPosition);

    void onLikeSuccess(int adapterPosition, int dataPosition);

    void unLikeSuccess(int adapterPosition, int dataPosition);

    void onCommentLikeSuccess(int adapterPosition, int dataPosition);

    void unCommentLikeSuccess(int adapterPosition, int dataPosition);



    void setFirstData(List<DynamicBean> dynamicBeans);

    void firstError();

    void moreError();

    void setMoreData(List<DynamicBean> dynamicBeans);

    void notifyItemChanged(int adapterPosition, DynamicBean dynamicBean);

    Context getContext();
}
