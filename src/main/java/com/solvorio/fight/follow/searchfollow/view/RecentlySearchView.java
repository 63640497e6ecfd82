/*
 * View callbacks for the recent-search list: one delivers the loaded list, one reports failure,
 * and getContext supplies a Context.
 */
package com.solvorio.fight.follow.searchfollow.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;

import java.util.List;

public interface RecentlySearchView extends IView {

    void onComplete(List<SearchFollowBean> list);

    void onError();
    Context getContext();


}
