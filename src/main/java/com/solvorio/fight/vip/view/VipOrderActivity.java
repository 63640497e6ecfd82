/*
 * Hosts three order tabs in a ViewPager, each one a VipOrderFragment made for a single status key:
 * all orders, waiting for payment, and waiting for the seller to send. The tab titles and the
 * fragments are two parallel lists built in initData, so index i of one list must belong with
 * index i of the other. onCreate sets the bars, then initView styles the tab strip, initData
 * connects the pager and tabs, and initListener sets the back handler. startSelf opens the screen
 * from any Context.
 */
package com.solvorio.fight.vip.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.ModifyTabLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.wj.base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 界面
 */

public class VipOrderActivity extends BaseActivity {

    private ModifyTabLayout mTabLayout;
    private ViewPager mPager;
    private BoughtPageAdapter mAdapter;
    private List<String> mTitleList;
    private List<VipOrderFragment> mFragmentList;
    private CommonTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        initView();
        initData();
        initListener();
    }

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, VipOrderActivity.class));
    }

    private void initView() {
        mTitleView = findView(R.id.title);
        mTabLayout = findView(R.id.bought_tablayout);
        // The pager is found with findViewById while the other views use findView; both must find
        // their ids in activity_vip_order.
        mPager = findViewById(R.id.bought_viewpager);

        mTabLayout.setViewHeight(DensityUtil.dp2px(35));
        // The bottom line is a third of the screen wide, one third for each of the three tabs
        // built in initData, so the divisor matches the tab count.
        mTabLayout.setBottomLineWidth(DensityUtils.getScreenWidth(this) / 3);
        mTabLayout.setBottomLineHeight(DensityUtil.dp2px(3));
        mTabLayout.setBottomLineHeightBgResId(R.color.common_red);
        mTabLayout.setItemInnerPaddingLeft(DensityUtil.dp2px(6));
        mTabLayout.setItemInnerPaddingRight(DensityUtil.dp2px(6));
        mTabLayout.setmTextColorSelect(0xFF222222);
        mTabLayout.setmTextColorUnSelect(0xFF666666);
        mTabLayout.setTextSize(14);
        // Tab sizing uses the full screen width, the same width the bottom line width above is
        // derived from.
        mTabLayout.setNeedEqual(true, DensityUtils.getScreenWidth(this));
    }

    private void initData() {
        mTitleList = new ArrayList<>();
        mTitleList.add("全部");
        mTitleList.add("未完成");
        mTitleList.add("已完成");

        mFragmentList = new ArrayList<>();
        // These keys go unchanged to each fragment and then to VipOrderModel as searchStatus. They
        // line up by index with the titles above.
        mFragmentList.add(VipOrderFragment.newInstance("STATUS_ALL"));
        mFragmentList.add(VipOrderFragment.newInstance("STATUS_WAITPAY"));
        mFragmentList.add(VipOrderFragment.newInstance("STATUS_WAITSELLERSEND"));

        mAdapter = new BoughtPageAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        mPager.setAdapter(mAdapter);
        // This runs after setAdapter, once the pager holds the adapter whose getPageTitle supplies
        // the three titles.
        mTabLayout.setupWithViewPager(mPager);
    }

    private void initListener() {
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_vip_order;
    }

    /**
     * Pager adapter over the two lists built in initData. It returns the existing fragment
     * instances instead of creating new ones, so each tab shows the fragment made for its status.
     */
    class BoughtPageAdapter extends FragmentPagerAdapter {
        private List<String> mTabTitleList;

        private List<VipOrderFragment> mFragmentList;

        public BoughtPageAdapter(FragmentManager fm, List<String> titles, List<VipOrderFragment> fragment) {
            super(fm);
            mTabTitleList = titles;
            mFragmentList = fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }


        @Override
        public int getCount() {
            // The count comes from the title list, so the fragment list must be at least as long,
            // or getItem fails for the missing indexes.
            return mTabTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitleList.get(position);
        }

        /**
         * The super call is left out, so FragmentPagerAdapter does not detach a fragment when it
         * leaves the offscreen range, and each tab keeps its view and loaded rows.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
