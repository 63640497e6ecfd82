/*
 * Shows a pull-to-refresh list of MatchComingBean items from MatchBackPresenter, loading further
 * pages on demand; tapping an item opens RoomActivity with its match id. Refreshing or becoming
 * visible resets mPageIndex to 0 and calls getDataFirst, while load-more raises the index and also
 * passes the last item's sort_num. The presenter answers through setFirstData, setMoreData or the
 * error callbacks. These end the refresh or load-more animation and use toEnd to switch load-more
 * off when a page comes back empty.
 */
package com.solvorio.fight.home.match.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.home.match.adapter.MatchBackAdapter;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.presenter.MatchBackPresenter;
import com.solvorio.fight.room.view.RoomActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.util.SetUtils;

import java.util.List;

public class MatchBackFragment extends MVPFragment<MatchBackPresenter> implements IMatchBackView, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRecommendRv;
    private MatchBackAdapter mAdapter;
    private View mFooterView;

    /**
     * Zero-based page counter: reset for every first load, raised before each load-more request
     * and lowered again if that request fails.
     */
    private int mPageIndex;
    private SmartRefreshLayout mRefresh;

    public static MatchBackFragment newInstance(){
        return new MatchBackFragment();
    }

    @Override
    protected MatchBackPresenter createPresenter() {
        mPresenter = new MatchBackPresenter(this);
        return mPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRefresh = findView(R.id.match_coming_smart);
        mRecommendRv = findView(R.id.match_coming_rv);
        mRecommendRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecommendRv.addItemDecoration(new RecyclerViewDivider(getContext(), R.color.color_ed, R.dimen.dp1, LinearLayout.VERTICAL));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView check skips calls made before the view exists; once it exists, each switch
        // to this page reloads page 0.
        if( getView() != null && isVisibleToUser){
            mPageIndex = 0;
            mPresenter.getDataFirst(mPageIndex,0);
        }
    }

    private void initData(){
        mPageIndex = 0;

        mAdapter = new MatchBackAdapter();
        // Shown by the adapter while its data list is empty.
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mRecommendRv.setAdapter(mAdapter);

        mRefresh.autoRefresh();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MatchComingBean bean = mAdapter.getItem(position);
                RoomActivity.startSelf(getActivityImp(),bean.getMatch_id());
            }
        });

    }

    private void initListener() {
        mRefresh.setOnRefreshListener(MatchBackFragment.this);
        mRefresh.setOnLoadMoreListener(MatchBackFragment.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_coming;
    }

    public void goTop(){
        if(mRecommendRv != null){
            mRecommendRv.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no last item to read sort_num from, the load is closed at once and load-more stays
        // enabled.
        if (mAdapter == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData() == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData().isEmpty()) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        if (mAdapter.getData().size() == 0) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        // Example: after a first page, the index goes from 0 to 1 and the last shown item's
        // sort_num goes with it.
        mPageIndex++;
        mPresenter.getDataMore(mPageIndex, mAdapter.getData().get(mAdapter.getData().size()-1).getSort_num());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 0;
        mPresenter.getDataFirst(mPageIndex,0);
    }

    @Override
    public void setFirstData(List<MatchComingBean> data) {
        mRefresh.finishRefresh();
        // replaceData swaps the whole list, so a refresh drops all pages loaded before it.
        mAdapter.replaceData(data);
        // A non-empty first page also re-enables load-more after an earlier end or error.
        if (SetUtils.isEmpty(data)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void firstError() {
        mRefresh.finishRefresh();
        // There is nothing to page from, so load-more stays off until a refresh returns items.
        toEnd(true);
    }

    @Override
    public void setMoreData(List<MatchComingBean> data) {
        mAdapter.addData(data);
        mRefresh.finishLoadMore();

        if (SetUtils.isEmpty(data)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        // Undoes the increment from onLoadMore, so the next attempt requests the same page again.
        mPageIndex--;
        mRefresh.finishLoadMore();
    }

    /**
     * 设置是否加载到最底了
     */
    private void toEnd(boolean isEnd){
        if(isEnd){
            mRefresh.setEnableLoadMore(false);
        }else {
            mRefresh.setEnableLoadMore(true);
        }
    }
}
