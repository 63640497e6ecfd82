/*
 * Reads the recent-search list from local storage through SearchLocation and passes it to the view
 * in the same call, with no network request; that is why RecentlySearchModel is empty.
 */
package com.solvorio.fight.follow.searchfollow.presenter;

import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.follow.searchfollow.model.RecentlySearchModel;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.solvorio.fight.follow.searchfollow.view.RecentlySearchView;
import com.solvorio.fight.utils.SearchLocation;

import java.util.List;

public class RecentlySearchPresenter extends BasePresenter<RecentlySearchView,RecentlySearchModel> {

    public RecentlySearchPresenter(RecentlySearchView iRecentlySearchView) {
        super(iRecentlySearchView);
    }

    @Override
    public RecentlySearchModel getModel() {
        return new RecentlySearchModel();
    }

    public void getData() {
        List<SearchFollowBean> list = SearchLocation.getInstance().getDataItem(mView.getContext());
        // A list that UtilList.isNotEmpty rejects, such as an empty one, goes to onError, so the
        // view handles "no recent searches" through its error path.
        if(UtilList.isNotEmpty(list)) {
            mView.onComplete(list);
        } else {
            mView.onError();
        }
    }
}
