/*
 * Loads the content pages of a single tag through TagsModel and delivers them to a TagsView. Each
 * response is wrapped as MyDynamicBean items, with spans set by the same rule as the discover
 * feed. Banners take one cell, and other items take two rows, and two columns only when wider than
 * high. The first page and later pages differ only in the view callbacks they use.
 */
package com.solvorio.fight.home.discore.p;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.home.discore.m.TagsModel;
import com.solvorio.fight.home.discore.v.TagsView;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class TagsPresenter extends BasePresenter<TagsView, TagsModel> {
    public TagsPresenter(TagsView view) {
        super(view);
    }

    @Override
    public TagsModel getModel() {

        // Returns a new TagsModel on each call instead of caching one here.
        return new TagsModel();
    }

    /**
     * Passes tag, lastContentId and page to TagsModel in the order of its request path; results go
     * to setFirstData and failures to firstError.
     */
    public void getFirstData(int tagId, int lastContentId, int page) {
        mModel
                .getData(tagId, lastContentId, page)
                .subscribe(new PObserver<List<DynamicBean>>(TagsPresenter.this) {

                    @Override
                    public void onSuccess(List<DynamicBean> dynamicBeans) {
                        List<MyDynamicBean> myDynamicBeans = new ArrayList<>();

                        // There is one wrapper per bean, kept in response order, so an empty page
                        // gives setFirstData an empty list.
                        for (DynamicBean bean : dynamicBeans) {
                            MyDynamicBean myDynamicBean = new MyDynamicBean();
                            myDynamicBean.setBean(bean);
                            if (bean.getItemType() == DynamicBean.TYPE_BANNER) {
                                myDynamicBean.setColumnSpan(1);
                                myDynamicBean.setRowSpan(1);
                            } else {
                                // As on later pages, only width above height gives two columns;
                                // either way the item spans two rows.
                                if (bean.getResource_width() <= bean.getResource_height()) {
                                    myDynamicBean.setRowSpan(2);
                                    myDynamicBean.setColumnSpan(1);
                                } else {
                                    myDynamicBean.setRowSpan(2);
                                    myDynamicBean.setColumnSpan(2);
                                }
                            }
                            myDynamicBeans.add(myDynamicBean);
                        }
                        mView.setFirstData(myDynamicBeans);
                    }


                    @Override
                    protected void onError(int code, String message) {
                        // The base observer's error handling runs before the view hears of the
                        // failure.
                        super.onError(code, message);
                        mView.firstError();
                    }
                });
    }

    /**
     * Uses the same request and span rules as getFirstData; only the callbacks differ, with
     * setMoreData for results and moreError for failures.
     */
    public void getDataMore(int tagId, int lastContentId, int page) {
        mModel
                .getData(tagId, lastContentId, page)
                .subscribe(new PObserver<List<DynamicBean>>(TagsPresenter.this) {

                    @Override
                    public void onSuccess(List<DynamicBean> dynamicBeans) {
                        List<MyDynamicBean> myDynamicBeans = new ArrayList<>();
                        for (DynamicBean bean : dynamicBeans) {
                            MyDynamicBean myDynamicBean = new MyDynamicBean();
                            myDynamicBean.setBean(bean);
                            if (bean.getItemType() == DynamicBean.TYPE_BANNER) {
                                myDynamicBean.setColumnSpan(1);
                                myDynamicBean.setRowSpan(1);
                            } else {
                                // This test is the inverse of the one in getFirstData, so both
                                // methods give the same span for the same size; a square image is
                                // one column in either.
                                if (myDynamicBean.getBean().getResource_width() > myDynamicBean.getBean().getResource_height()) {
                                    myDynamicBean.setRowSpan(2);
                                    myDynamicBean.setColumnSpan(2);
                                } else {
                                    myDynamicBean.setRowSpan(2);
                                    myDynamicBean.setColumnSpan(1);
                                }
                            }
                            myDynamicBeans.add(myDynamicBean);
                        }
                        mView.setMoreData(myDynamicBeans);
                    }


                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        mView.moreError();
                    }
                });
    }


}
