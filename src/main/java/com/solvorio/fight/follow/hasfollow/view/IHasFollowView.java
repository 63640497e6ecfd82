/*
 * Callbacks the presenter drives: a success and an error path for both the first and later pages,
 * plus row removal by user id after an unfollow.
 */
package com.solvorio.fight.follow.hasfollow.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;

import java.util.List;

public interface IHasFollowView extends IView {
    void setFirstData(List<HasFollowBean> data);

    void firstError();

    void setMoreData(List<HasFollowBean> data);

    void moreError();

    void unFollowSuccess(int userId);
}
