/*
 * Lists the callbacks a dynamic-feed presenter uses to push pages, per-row refreshes after
 * actions, and error signals into its screen. Row callbacks carry both an adapter position and a
 * data position. The interface matches IFollowView except for the followed-user list methods.
 */
package com.solvorio.fight.home.dynamic.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.dynamic.model.DynamicBean;

import java.util.List;

public interface IDynamicView extends IView {
    void setFirstData(List<DynamicBean> list);
    void setMoreData(List<DynamicBean> list);
    /**
     * Takes the changed item itself along with its position, so the row can be redrawn from the
     * updated object.
     */
    void notifyItemChanged(int adapterPosition, DynamicBean item);
    void followSuccess(int adapterPosition, int dataPosition);
    void unFollowSuccess(int adapterPosition, int dataPosition);
    void onLikeSuccess(int adapterPosition, int dataPosition);
    void unLikeSuccess(int adapterPosition, int dataPosition);
    void onCommentLikeSuccess(int adapterPosition, int dataPosition);
    void unCommentLikeSuccess(int adapterPosition, int dataPosition);
    void firstError();
    void moreError();
    Context getContext();
}
