/*
 * Callbacks through which a presenter delivers the first page or later pages of matches, or
 * reports that a load failed.
 */
package com.solvorio.fight.home.match.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.match.model.MatchComingBean;

import java.util.List;

public interface IMatchComingView extends IView {

    void setFirstData(List<MatchComingBean> data);

    void firstError();

    void setMoreData(List<MatchComingBean> data);

    void moreError();

}
