/*
 * Renders order rows and passes taps on a row's pay button to an optional listener. State 1 counts
 * as completed and gets a dark completed label with the pay button hidden; any other state gets a
 * red unpaid label and a visible pay button. The listener is read when the tap happens, so it can
 * be set before or after rows are bound.
 */
package com.solvorio.fight.vip.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.vip.model.VipOrderBean;

public class VipOrderAdapter extends BaseQuickAdapter<VipOrderBean, BaseViewHolder> {
    private GoPayListener mListener;

    public void setListener(GoPayListener listener) {
        mListener = listener;
    }

    public VipOrderAdapter() {
        super(R.layout.item_vip_order);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VipOrderBean item) {
        if (null != item) {
            helper.setText(R.id.item_bought_name_tv, item.getName());
            helper.setText(R.id.item_bought_time_tv, item.getTime());
            helper.setText(R.id.item_bought_price_tv, item.getPrice());
            helper.setText(R.id.item_bought_num_tv, item.getOrderNum());
            if (item.getState() == 1) {
                helper.setText(R.id.item_bought_state_tv, "订单已完成");
                helper.setTextColor(R.id.item_bought_state_tv, 0xFF323232);
            } else {
                helper.setText(R.id.item_bought_state_tv, "订单未支付");
                helper.setTextColor(R.id.item_bought_state_tv, 0xFFCC0B0E);
            }
            // setGone shows the view when its second argument is true, so the pay button appears
            // for every state except 1.
            helper.setGone(R.id.item_bought_pay_tv, item.getState() != 1);
            helper.getView(R.id.item_bought_pay_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The position is read when the tap happens rather than captured during
                        // bind, so it stays right after rows are added or removed; it is -1
                        // (NO_POSITION) if the row is being removed.
                        mListener.goPay(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface GoPayListener {
        void goPay(int position);
    }
}
