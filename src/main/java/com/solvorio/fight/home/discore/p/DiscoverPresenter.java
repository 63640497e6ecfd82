/*
 * Loads the discover feed and its tag list through DynamicModel and hands the results to a
 * DicoverView. Each feed page arrives as DynamicBean items, which are wrapped in MyDynamicBean
 * objects that carry a row and column span. Banners take one cell, and other items take two rows
 * and one or two columns depending on their shape. The first-page and later-page paths are the
 * same except for which view callbacks receive the list or the error.
 */
package com.solvorio.fight.home.discore.p;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.comment.view.DialogInputComment;
import com.solvorio.fight.home.discore.v.DicoverView;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicModel;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.dynamic.model.TagBean;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPresenter extends BasePresenter<DicoverView, DynamicModel> {
    private DialogInputComment mCommentDialog;

    public DiscoverPresenter(DicoverView view) {
        super(view);
    }

    @Override
    public DynamicModel getModel() {
        // This assigns mModel as well as returning it, so each call replaces the model that the
        // load methods use.
        mModel = new DynamicModel();
        return mModel;
    }

    /**
     * Passes page then lastContentId to DynamicModel.getData and, on success, hands the wrapped
     * list to setFirstData; on failure it calls firstError.
     */
    public void getDataFirst(int page,int lastContentId) {
        mModel
                .getData(page,lastContentId)
                .subscribe(new PObserver<List<DynamicBean>>(DiscoverPresenter.this) {

                    @Override
                    public void onSuccess(List<DynamicBean> dynamicBeans) {

                        // There is one wrapper per bean, kept in response order, so an empty
                        // response gives the view an empty list.
                        List<MyDynamicBean> myDynamicBeans = new ArrayList<>();

                        for (DynamicBean bean : dynamicBeans) {
                            MyDynamicBean myDynamicBean = new MyDynamicBean();
                            myDynamicBean.setBean(bean);
                            // Type 1 takes a single cell. Other types take two rows, and two
                            // columns only when wider than high, as on later pages.
                            if (bean.getItemType() == DynamicBean.TYPE_BANNER) {
                                myDynamicBean.setColumnSpan(1);
                                myDynamicBean.setRowSpan(1);
                            } else {
                                // A 1920x1080 item fails this test and spans two by two; a
                                // 1080x1080 item passes and spans two rows by one column.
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
                        // The base observer's own handling of the code and message runs before the
                        // view is told of the failure.
                        super.onError(code, message);
                        mView.firstError();
                    }
                });
    }

    /**
     * Uses the same request and span rules as getDataFirst, but results go to setMoreData and
     * failures to moreError, so the view can tell a later page from the first.
     */
    public void getDataMore(int page,int lastContentId) {
        mModel
                .getData(page,lastContentId)
                .subscribe(new PObserver<List<DynamicBean>>(DiscoverPresenter.this) {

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
                                // Width is compared with height. 1280x720 spans two columns, while
                                // 720x1280, square and 0x0 span one.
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

    /**
     * Forwards the tag list unchanged to setTags; a failure calls the view's general onError, not
     * a page-specific callback.
     */
    public void getTags() {
        mModel
                .getTags()
                .subscribe(new PObserver<List<TagBean>>(this) {
                    @Override
                    public void onSuccess(List<TagBean> list) {
                        mView.setTags(list);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        mView.onError();
                    }
                });
    }
}
