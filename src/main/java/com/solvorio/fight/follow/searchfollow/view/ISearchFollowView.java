/*
 * Callbacks the search view receives: a first page of results or its failure, further pages or
 * their failure, and a Context.
 */
package com.solvorio.fight.follow.searchfollow.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;

import java.util.List;

public interface ISearchFollowView  extends IView {

    void firstError();
    void setFirstData(List<SearchFollowBean> bean);
    void setMoreData(List<SearchFollowBean> list);
    void moreError();
    Context getContext();

}
