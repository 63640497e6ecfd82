/*
 * Lists the callbacks HomeFollowPresenter uses to push results into the followed feed screen, plus
 * the Context it borrows for dialogs and starting activities. Follow and like callbacks run only
 * after their request succeeds and receive the adapter and data positions the presenter was given.
 */
package com.solvorio.fight.home.dynamic.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.home.dynamic.model.DynamicBean;

import java.util.List;

public interface IFollowView extends IView {

    void setFirstData(List<DynamicBean> list);
    void setMoreData(List<DynamicBean> list);
    /**
     * setFollowFirst receives the first page of followed users, and setFollow receives each later
     * page from the same request.
     */
    void setFollowFirst(List<HasFollowBean> data);
    void setFollow(List<HasFollowBean> data);
    /**
     * Called after a sent comment has been added to the front of item's comments, so the row can
     * show the new count.
     */
    void notifyItemChanged(int adapterPosition, DynamicBean item);
    void followSuccess(int adapterPosition, int dataPosition);
    void unFollowSuccess(int adapterPosition, int dataPosition);
    void onLikeSuccess(int adapterPosition, int dataPosition);
    void unLikeSuccess(int adapterPosition, int dataPosition);
    void onCommentLikeSuccess(int adapterPosition, int dataPosition);
    void unCommentLikeSuccess(int adapterPosition, int dataPosition);
    /**
     * Called only after the presenter's base PObserver error handling, firstError for the first
     * page and moreError for later pages.
     */
    void firstError();
    void moreError();
    Context getContext();
}
