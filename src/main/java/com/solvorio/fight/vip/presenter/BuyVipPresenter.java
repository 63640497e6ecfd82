/*
 * Loads plans for the purchase screen in two steps. It first hands the view three identical plan
 * beans built here, then subscribes to the model's request; on success it passes the server list
 * to the view, which replaces the rows shown. getModel creates the model that getBuyVip reaches
 * through mModel.
 */
package com.solvorio.fight.vip.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.vip.model.BuyVipBean;
import com.solvorio.fight.vip.model.BuyVipModel;
import com.solvorio.fight.vip.view.IBuyVipView;

import java.util.ArrayList;
import java.util.List;

public class BuyVipPresenter extends BasePresenter<IBuyVipView, BuyVipModel> {
    public BuyVipPresenter(IBuyVipView view) {
        super(view);
    }

    @Override
    public BuyVipModel getModel() {
        mModel = new BuyVipModel();
        return mModel;
    }

    public void getBuyVip() {
        List<BuyVipBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BuyVipBean bean = new BuyVipBean();
            bean.setName("年卡vip");
            bean.setDuration("365");
            bean.setOriginalPrice("200");
            bean.setPrice("100");
            list.add(bean);
        }
        // BuyVipActivity's setVip ignores an empty list, so if the server returns no plans these
        // locally built rows stay on screen.
        mView.setVip(list);
        mModel.getBuyVip().subscribe(new PObserver<List<BuyVipBean>>(this) {
            @Override
            public void onSuccess(List<BuyVipBean> data) {
                mView.setVip(data);
            }
        });
    }
}
