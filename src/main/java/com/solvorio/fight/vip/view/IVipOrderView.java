/*
 * Callbacks the order presenter drives: first-page data, next-page data, and the end of the
 * load-more and refresh animations.
 */
package com.solvorio.fight.vip.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.vip.model.VipOrderBean;

import java.util.List;

public interface IVipOrderView extends IView {
    void setFirstOrder(List<VipOrderBean> list);
    void setMoreOrder(List<VipOrderBean> list);
    void finishMore();
    void finishRefresh();
}
