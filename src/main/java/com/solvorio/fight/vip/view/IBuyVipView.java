/*
 * Callback the purchase presenter uses to hand a list of plans to its screen.
 */
package com.solvorio.fight.vip.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.vip.model.BuyVipBean;

import java.util.List;

public interface IBuyVipView extends IView {

    void setVip(List<BuyVipBean> data);
}
