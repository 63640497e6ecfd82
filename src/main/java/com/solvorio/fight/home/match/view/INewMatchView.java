/*
 * Callbacks for a view with one list loaded once and a second, paged list; the presenter pushes
 * first and later pages, or reports each failure.
 */
package com.solvorio.fight.home.match.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.match.model.MatchComingBean;

import java.util.List;

public interface INewMatchView extends IView {

    void setFirstData(List<MatchComingBean> data);

    void firstError();

    void setBackFirstData(List<MatchComingBean> data);

    void firstBackError();

    void setBackMoreData(List<MatchComingBean> data);

    void moreBackError();
}
