/*
 * Loads follow-search pages through SeachFollowModel and tags every returned bean with the
 * searchType that SearchFollowAdapter uses for its section headers. getContent serves the first
 * page and ends in setFirstData or firstError. getContentMore serves later pages and ends in
 * setMoreData or moreError. Both methods pass this presenter to PObserver when subscribing.
 */
package com.solvorio.fight.follow.searchfollow.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.utils.UtilString;
import com.solvorio.fight.follow.searchfollow.model.SeachFollowModel;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.solvorio.fight.follow.searchfollow.view.ISearchFollowView;
import com.solvorio.fight.utils.SearchLocation;

import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchFollowView,SeachFollowModel> {

    public SearchPresenter(ISearchFollowView iSearchFollowView) {
        super(iSearchFollowView);
    }

    @Override
    public SeachFollowModel getModel() {
        return new SeachFollowModel();
    }

    public void getContent(String name,int page) {
        mModel.getData(name,page)
                .subscribe(new PObserver<List<SearchFollowBean>>(this) {
                    @Override
                    public void onSuccess(List<SearchFollowBean> searchFollowBeans) {
                        // A name made only of spaces counts as blank, as in getContentMore.
                        if(UtilString.isBlank(name)) {//无内容，显示推荐的和最近搜索的
                            //最近搜索
                            List<SearchFollowBean> list_recently = SearchLocation.getInstance().getDataItem(mView.getContext());
                            // For a blank name, server results are recommendations (-2) and stored
                            // recent searches (-1) are put in front. For example, 2 recent and 3
                            // recommended give types [-1,-1,-2,-2,-2], so the adapter shows two
                            // headers.
                            for(SearchFollowBean bean : searchFollowBeans) {
                                bean.setSearchType(-2);
                            }
                            if(UtilList.isNotEmpty(list_recently)) {
                                for(SearchFollowBean bean : list_recently) {
                                    bean.setSearchType(-1);
                                }
                                // Inserts at index 0 into the list from the response in place, so
                                // recent searches come before recommendations.
                                searchFollowBeans.addAll(0,list_recently);
                            }
                            mView.setFirstData(searchFollowBeans);
                        } else {//有内容，显示搜索结果
                            // Typed searches are tagged 0, so the adapter shows no headers for
                            // them.
                            for(SearchFollowBean bean : searchFollowBeans) {
                                bean.setSearchType(0);
                            }
                            mView.setFirstData(searchFollowBeans);
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // PObserver's own error handling runs first, and then the view is told the
                        // first page failed.
                        super.onError(code, message);
                        mView.firstError();
                    }
                });
    }

    public void getContentMore(String name,int page) {
        mModel.getData(name,page)
                .subscribe(new PObserver<List<SearchFollowBean>>(this) {
                    @Override
                    public void onSuccess(List<SearchFollowBean> searchFollowBeans) {
                        // Later pages never prepend recent searches. Results of a blank search
                        // keep -2 so they continue the recommended section without a new header,
                        // because the adapter compares each row's type with the row before it.
                        if(UtilString.isNotBlank(name)) {//有内容，显示搜索结果
                            for(SearchFollowBean bean : searchFollowBeans) {
                                bean.setSearchType(0);
                            }
                            mView.setMoreData(searchFollowBeans);
                        } else {//无内容，显示推荐的
                            for(SearchFollowBean bean : searchFollowBeans) {
                                bean.setSearchType(-2);
                            }
                            mView.setMoreData(searchFollowBeans);
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // Reported through moreError so the view can tell a failed later page from
                        // a failed first page.
                        mView.moreError();
                    }
                });
    }

}
