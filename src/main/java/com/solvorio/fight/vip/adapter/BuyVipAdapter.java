/*
 * Binds each plan row of the purchase list: name, duration in days, current price, and the
 * original price drawn struck through. The row background follows the bean's checked flag, which
 * is set outside the adapter, so a row changes look only when the adapter is told its data
 * changed.
 */
package com.solvorio.fight.vip.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.vip.model.BuyVipBean;

public class BuyVipAdapter extends BaseQuickAdapter<BuyVipBean, BaseViewHolder> {

    public BuyVipAdapter() {
        super(R.layout.item_buy_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyVipBean item) {
        helper.setText(R.id.item_vip_name_tv, item.getName());
        helper.setText(R.id.item_vip_duration_tv, "会员有效期" + item.getDuration() + "天");
        helper.setText(R.id.item_vip_money_tv, "¥" + item.getPrice());
        helper.setText(R.id.item_vip_original_money_tv, "¥" + item.getOriginalPrice());
        TextView tv = helper.getView(R.id.item_vip_original_money_tv);
        // The strike-through is applied on every bind, because row views are recycled and a reused
        // view must look the same as a new one.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (item.isChecked()) {
            helper.itemView.setBackgroundResource(R.drawable.bg_buy_vip_select);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bg_white_solid_r4);
        }
    }
}
