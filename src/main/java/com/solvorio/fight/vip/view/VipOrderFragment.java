/*
 * Shows one status's orders in a pull-to-refresh list with paging. Views are built only when
 * LazyFragment calls loading. After that, a refresh or any onLazyResume reloads the first page,
 * and load-more asks for page mPageIndex. setFirstOrder and setMoreOrder keep mPageIndex as the
 * next page to fetch, and call toEnd to switch between an end footer with load-more off and
 * load-more on. The presenter is created with the fragment and destroyed in onDestroy.
 */
package com.solvorio.fight.vip.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.LazyFragment;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.vip.adapter.VipOrderAdapter;
import com.solvorio.fight.vip.model.VipOrderBean;
import com.solvorio.fight.vip.presenter.VipOrderPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.util.SetUtils;

import java.util.List;

public class VipOrderFragment extends LazyFragment implements IVipOrderView, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private String type;
    private VipOrderAdapter mAdapter;
    /**
     * The presenter exists before loading builds the views, but its callbacks use mAdapter and
     * mRefreshLayout, so they depend on loading having run.
     */
    private VipOrderPresenter mPresenter = new VipOrderPresenter(this);
    /**
     * Next page to request: 0 before any data, set to 1 by setFirstOrder, then raised by one for
     * each page setMoreOrder receives.
     */
    private int mPageIndex;
    private int mPageSize;
    private View mFooterView;

    public static VipOrderFragment newInstance(String type) {
        VipOrderFragment fragment = new VipOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loading() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRefreshLayout = getView().findViewById(R.id.bought_refresh_layout);
        mRv = getView().findViewById(R.id.bought_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addItemDecoration(new RecyclerViewDivider(getActivity(), R.color.color_f1, R.dimen.dp20, 1));
    }

    private void initData() {
        // The status key comes from the bundle filled by newInstance; without those arguments
        // getArguments returns null and this line throws.
        type = getArguments().getString("type");
        mPageIndex = 0;
        mPageSize = 15;
        mAdapter = new VipOrderAdapter();
        mRv.setAdapter(mAdapter);
        mRefreshLayout.autoRefresh();
        // The empty view is shown by the adapter whenever its data list is empty, for example
        // after a first page with no orders.
        mAdapter.setEmptyView(new NoDataView(getContext()));
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mAdapter.setListener(new VipOrderAdapter.GoPayListener() {
            @Override
            public void goPay(int position) {
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Example: after a first page mPageIndex is 1, so this asks for pageNo 1. Success moves it
        // to 2; an error leaves it at 1 for a retry.
        mPresenter.getOrderListMore(type, mPageIndex, mPageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The index is reset before the request, and page 0 is requested explicitly; setFirstOrder
        // then sets the index to 1 whether the data is local or from the server.
        mPageIndex = 0;
        mPresenter.getOrderListFirst(type, 0, mPageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is a field created with the fragment rather than its view, so it is
        // destroyed with the fragment here.
        mPresenter.destroy();
    }

    @Override
    public void onLazyResume() {
        super.onLazyResume();
        mPageIndex = 0;
        // Each onLazyResume reloads the first page, and setFirstOrder's replaceData drops any
        // pages added by load-more before it.
        mPresenter.getOrderListFirst(type, 0, mPageSize);

    }

    @Override
    public void setMoreOrder(List<VipOrderBean> list) {
        // The page is appended and the index moves forward even when the page is empty; an empty
        // page then ends paging through toEnd(true).
        mAdapter.addData(list);
        mPageIndex++;
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void finishMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void setFirstOrder(List<VipOrderBean> list) {
        // An empty first page shows the end footer and turns load-more off. A non-empty one keeps
        // load-more on, even when fewer than mPageSize rows arrive.
        mAdapter.replaceData(list);
        mPageIndex = 1;
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    private void toEnd(boolean end) {
        if (end) {
            if (null == mFooterView) {
                // The footer is inflated once and reused on every later end of the list.
                mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null);
            }
            if (null != mFooterView.getParent()) {
                // A view that still has a parent cannot be added again, so when the footer is
                // already attached the footer layout is cleared before it is re-added.
                mAdapter.getFooterLayout().removeAllViews();
            }
            mAdapter.addFooterView(mFooterView);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            if (null != mFooterView) {
                // The footer layout is cleared only if the footer was ever inflated; clearing
                // removes every view in it, then load-more is turned back on.
                mAdapter.getFooterLayout().removeAllViews();
            }
            mRefreshLayout.setEnableLoadMore(true);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_order;
    }
}
