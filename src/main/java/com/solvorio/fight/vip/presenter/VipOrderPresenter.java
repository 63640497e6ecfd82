/*
 * Loads order pages for a view through the model, with one path for the first page and one for
 * further pages. Each path passes data to the view, and on both success and error it ends the
 * matching refresh or load-more animation so the indicator stops. The first-page path also shows
 * ten locally built orders before its request returns.
 */
package com.solvorio.fight.vip.presenter;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.vip.model.VipOrderBean;
import com.solvorio.fight.vip.model.VipOrderModel;
import com.solvorio.fight.vip.view.IVipOrderView;

import java.util.ArrayList;
import java.util.List;

public class VipOrderPresenter extends BasePresenter<IVipOrderView, VipOrderModel> {

    public VipOrderPresenter(IVipOrderView view) {
        super(view);
    }

    @Override
    public VipOrderModel getModel() {
        mModel = new VipOrderModel();
        return mModel;
    }

    public void getOrderListMore(final String status, int pageIndex, int pageSize) {
        mModel.getBoughtList(status, pageIndex, pageSize).subscribe(new PObserver<List<VipOrderBean>>(this) {
            @Override
            public void onSuccess(List<VipOrderBean> data) {
                // The view appends the page and moves its page counter forward. The error path
                // skips this step, so the next load-more asks for the same page again.
                mView.setMoreOrder(data);
                mView.finishMore();
            }

            @Override
            protected void onError(int code, String msg) {
                // super.onError keeps PObserver's own error handling; this override adds only the
                // end of the load-more animation.
                super.onError(code, msg);
                mView.finishMore();
            }
        });
    }

    /**
     * Every setFirstOrder call, this local one and the one on success, sets the fragment's next
     * page to 1.
     */
    public void getOrderListFirst(String status, int pageIndex, int pageSize) {
        List<VipOrderBean> list = new ArrayList<>();
        // Even indexes get state 1 (completed) and odd indexes get state 0 (unpaid), so of the ten
        // rows five show the pay button.
        for (int i = 0; i < 10; i++) {
            VipOrderBean bean = new VipOrderBean();
            if (i%2==0) {
                bean.setName("月卡vip");
                bean.setState(1);
                bean.setOrderNum("88888888888888");
                bean.setPrice("200");
                bean.setTime("2019-09-09");
            }else {
                bean.setName("年卡vip");
                bean.setState(0);
                bean.setOrderNum("88888888888888");
                bean.setPrice("200");
                bean.setTime("2019-09-09");
            }

            list.add(bean);
        }
        // The local list is shown at once. If the request succeeds, the server list replaces it in
        // onSuccess in the same order: stop the animation, then set the data.
        mView.finishRefresh();
        mView.setFirstOrder(list);
        mModel.getBoughtList(status, pageIndex, pageSize).subscribe(new PObserver<List<VipOrderBean>>(this) {
            @Override
            public void onSuccess(List<VipOrderBean> data) {
                mView.finishRefresh();
                mView.setFirstOrder(data);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On error only the animation stops, so the locally built rows stay in the list.
                mView.finishRefresh();
            }
        });
    }
}
