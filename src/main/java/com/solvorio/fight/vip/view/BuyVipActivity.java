/*
 * Shows the plan purchase screen: the user's name and avatar from UserModel, a plan list fed by
 * BuyVipPresenter, and a total price that follows the selected plan. onCreate calls initView,
 * initData and initListener in that order. The order matters: initData uses the views found by
 * initView, and initListener registers the item click on the adapter that initData creates. A tap
 * marks that plan checked, clears the flag on every other plan, and redraws the list so the row
 * backgrounds follow.
 */
package com.solvorio.fight.vip.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.vip.adapter.BuyVipAdapter;
import com.solvorio.fight.vip.model.BuyVipBean;
import com.solvorio.fight.vip.presenter.BuyVipPresenter;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.util.SetUtils;

import java.util.List;

/**
 * 购买VIP界面
 */

public class BuyVipActivity extends MVPActivity<BuyVipPresenter> implements IBuyVipView {


    private CommonTitleView mTitleView;
    private RoundImageView mHeadIv;
    private TextView mNameTv;
    private TextView mVipDeadTimeTv;
    private RecyclerView mBuyVipRv;
    private TextView mPayTv;
    private TextView mTotalPriceTv;
    private BuyVipAdapter mAdapter;

    @Override
    protected BuyVipPresenter createPresenter() {
        // The presenter is stored in mPresenter as well as returned, because initData calls
        // mPresenter.getBuyVip, so the field must be set before onCreate reaches initData.
        mPresenter = new BuyVipPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        // Runs before the views are looked up; it makes the window full screen with black status
        // and navigation bars.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        mTitleView = findView(R.id.vip_title);
        mHeadIv = findView(R.id.vip_head_iv);
        mNameTv = findView(R.id.vip_name_tv);
        mVipDeadTimeTv = findView(R.id.mVipDeadTimeTv);
        mBuyVipRv = findView(R.id.vip_buy_rv);
        // A vertical LinearLayoutManager is set before any adapter, so the plan rows stack top to
        // bottom.
        mBuyVipRv.setLayoutManager(new LinearLayoutManager(this));
        mBuyVipRv.addItemDecoration(new RecyclerViewDivider(this, R.color.color_ed, R.dimen.dp30, 1));
        mTotalPriceTv = findView(R.id.buy_vip_price_tv);
        mPayTv = findView(R.id.buy_vip_pay_tv);
    }

    private void initData() {
        mNameTv.setText(UserModel.getInstance().getUserName());
        XImageLoader.getInstance().display(mHeadIv,UserModel.getInstance().getUserIcon());
        mAdapter = new BuyVipAdapter();
        // The adapter is attached before getBuyVip runs, because the presenter hands over its
        // local rows at once through setVip.
        mBuyVipRv.setAdapter(mAdapter);
        mPresenter.getBuyVip();

    }

    private void initListener() {
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The total is "¥" plus the tapped plan's price. For example, tapping any of the
                // three local rows shows ¥100 and marks only that index checked.
                mTotalPriceTv.setText("¥" + mAdapter.getData().get(position).getPrice());
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (i == position) {
                        mAdapter.getData().get(i).setChecked(true);
                    } else {
                        mAdapter.getData().get(i).setChecked(false);
                    }
                }
                // Every row is rebound, because the row checked before this tap can sit anywhere
                // in the list and its background must also be reset.
                mAdapter.notifyDataSetChanged();
            }
        });
        mPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    @Override
    public void setVip(List<BuyVipBean> data) {
        // An empty list is ignored, so rows already on screen stay when a response has no plans.
        if (!SetUtils.isEmpty(data)) {
            // replaceData swaps in the new beans with their own checked flags. mTotalPriceTv is
            // not cleared here and keeps the last selected price.
            mAdapter.replaceData(data);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_being_vip;
    }
}
