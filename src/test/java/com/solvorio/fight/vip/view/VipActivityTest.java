/*
 * Robolectric tests of the VIP purchase and order screens. Each test logs in, builds the activity
 * and then polls with AppTests.waitFor, because plans and orders arrive from the server
 * asynchronously and only later replace what the adapters hold. The purchase test checks how
 * picking a plan moves the check mark, the row background and the total. The order test pages
 * through the user's orders and checks each row's state text and pay button. The list helper
 * reaches each tab's RecyclerView through the ViewPager's page adapter.
 */
package com.solvorio.fight.vip.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.vip.adapter.BuyVipAdapter;
import com.solvorio.fight.vip.adapter.VipOrderAdapter;
import com.solvorio.fight.vip.model.VipOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.solvorio.fight.AppTests.row;
import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP screens (nothing opens them) against the stand-in server: three plans; user 101
 * (13800000000) has 18 orders, 6 of them unpaid, newest first, 15 a page.
 */
@RunWith(AppTestRunner.class)
public class VipActivityTest {
    @Test
    public void plansComeFromTheServerAndAPickedPlanSetsTheTotal() throws Exception {
        SocialTests.login();
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        assertEquals(UserModel.getInstance().getUserName(), text(activity, R.id.vip_name_tv));
        RecyclerView plans = activity.findViewById(R.id.vip_buy_rv);
        BuyVipAdapter adapter = (BuyVipAdapter) plans.getAdapter();
        // The second test shows the adapter can start with local plans whose first name is
        // "年卡vip". Waiting for "月卡会员" at index 0 therefore proves the server list has replaced
        // them.
        AppTests.waitFor(() -> "月卡会员".equals(adapter.getData().get(0).getName()));
        assertEquals(3, adapter.getData().size());
        assertEquals("季卡会员", adapter.getData().get(1).getName());
        assertEquals("会员有效期90天", text(row(plans, 1), R.id.item_vip_duration_tv));

        // Picking row 0 and then row 1 checks that the selection moves rather than adds: only the
        // last pick stays checked.
        row(plans, 0).performClick();
        row(plans, 1).performClick();
        // The total follows the picked plan, here the second (90-day) plan at ¥48.
        assertEquals("¥48", text(activity, R.id.buy_vip_price_tv));
        assertTrue(adapter.getData().get(1).isChecked());
        assertFalse(adapter.getData().get(0).isChecked());
        // The selected and unselected backgrounds are told apart by the drawable resource each was
        // inflated from, read through the Robolectric shadow.
        assertEquals(R.drawable.bg_buy_vip_select, shadowOf(row(plans, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_white_solid_r4, shadowOf(row(plans, 0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theLocalPlansShownBeforeTheServerAnswersNameTheirDaysOnce() throws Exception {
        SocialTests.login();
        // Only create() runs, not setup(), so the activity is never started or resumed and the
        // adapter is read as the activity first fills it.
        RecyclerView plans = Robolectric.buildActivity(BuyVipActivity.class).create().get().findViewById(R.id.vip_buy_rv);
        BuyVipAdapter adapter = (BuyVipAdapter) plans.getAdapter();
        // The list has had no layout pass, so no rows exist yet; a holder for position 0 is
        // created and bound by hand.
        BaseViewHolder row = adapter.createViewHolder(plans, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("年卡vip", text(row.itemView, R.id.item_vip_name_tv));
        // The exact text would fail if the day count were appended twice, for example
        // "会员有效期365天365天".
        assertEquals("会员有效期365天", text(row.itemView, R.id.item_vip_duration_tv));
    }

    @Test
    public void ordersPageThroughTheUsersOrdersAndUnpaidOnesShowThePayButton() throws Exception {
        SocialTests.login("13800000000");
        VipOrderActivity activity = Robolectric.buildActivity(VipOrderActivity.class).setup().get();
        RecyclerView all = list(activity, 0);
        VipOrderAdapter adapter = (VipOrderAdapter) all.getAdapter();
        // One page is 15 rows. The first order number must also differ from the fixed value
        // checked here before the list counts as loaded from the server.
        AppTests.waitFor(() -> adapter.getData().size() == 15 && !"88888888888888".equals(adapter.getData().get(0).getOrderNum()));
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        // 18 orders at 15 a page means pulling up loads one more page of 3.
        AppTests.pullUpToTheEnd(refresh, all, 18, 18);
        assertEquals(18, adapter.getData().size());

        for (int i = 0; i < 18; i++) {
            VipOrderBean order = adapter.getData().get(i);
            View row = row(all, i);
            // State 1 means completed. Any other state shows as unpaid, and the pay button is
            // visible only for those rows.
            assertEquals(order.getState() == 1 ? "订单已完成" : "订单未支付", text(row, R.id.item_bought_state_tv));
            assertEquals(order.getState() == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.item_bought_pay_tv).getVisibility());
        }

        ((ViewPager) activity.findViewById(R.id.bought_viewpager)).setCurrentItem(1);
        RecyclerView unpaid = list(activity, 1);
        // The second tab's adapter may not be set yet when the page is switched, hence the null
        // check before counting its 6 unpaid orders.
        AppTests.waitFor(() -> unpaid.getAdapter() != null && ((VipOrderAdapter) unpaid.getAdapter()).getData().size() == 6);
        for (VipOrderBean order : ((VipOrderAdapter) unpaid.getAdapter()).getData()) {
            // Every order in the unpaid tab must have state 0.
            assertEquals(0, order.getState());
        }
    }

    /**
     * page.getView() is null until that fragment has created its view, so this is only called
     * after setup() or after switching to the tab.
     */
    private static RecyclerView list(VipOrderActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.bought_viewpager);
        Fragment page = ((VipOrderActivity.BoughtPageAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.bought_rv);
    }
}
