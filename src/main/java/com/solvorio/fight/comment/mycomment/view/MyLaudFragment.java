/*
 * Shows the current user's likes in a pull-to-refresh list that loads more on demand, using the
 * same view ids as MyCommentFragment inside fragment_my_laud. Once the activity exists, it finds
 * the views, attaches a MyLaudAdapter with an empty-state view, registers itself for refresh and
 * load-more, and starts an automatic refresh. A refresh asks MyLaudPresenter for page 0 and
 * replaces the rows; a load-more asks for the next page and appends. The IMyLaudView callbacks end
 * the matching spinner.
 */
package com.solvorio.fight.comment.mycomment.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.comment.mycomment.adapter.MyLaudAdapter;
import com.solvorio.fight.comment.mycomment.model.MyLaudBean;
import com.solvorio.fight.comment.mycomment.presenter.MyLaudPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @describe 点赞列表
 **/
public class MyLaudFragment extends MVPFragment<MyLaudPresenter> implements IMyLaudView, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmart;
    private RecyclerView mRv;
    private MyLaudAdapter mAdapter;

    /**
     * Zero-based page of the latest request: 0 after a refresh, raised by each load-more, and
     * lowered again by moreError.
     */
    private int mPageIndex;

    public static MyLaudFragment newInstance() {
        return new MyLaudFragment();
    }

    @Override
    protected MyLaudPresenter createPresenter() {
        return new MyLaudPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSmart = findView(R.id.my_comment_smart);
        mRv = findView(R.id.my_comment_rvt);
    }

    private void initData() {
        mAdapter = new MyLaudAdapter();
        // The NoDataView appears whenever the adapter has no rows, for example after an empty
        // first page.
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        mSmart.setOnRefreshListener(this);
        mSmart.setOnLoadMoreListener(this);
        // The listeners are set before autoRefresh, so the refresh it starts reaches onRefresh and
        // loads page 0.
        mSmart.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index is raised before the request, and moreError lowers it again, so the next pull
        // asks for the failed page.
        mPageIndex++;
        mPresenter.getMyLaudList(mPageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // For example, after three load-mores the index is 3; a refresh sets it back to 0 and the
        // rows are replaced.
        mPageIndex = 0;
        mPresenter.getMyLaudListFirst(mPageIndex);
    }

    @Override
    public void addComments(List<MyLaudBean> items) {
        mSmart.finishLoadMore();
        // An empty page appends nothing and leaves the index raised, so after an empty page 2 the
        // next pull asks for page 3.
        mAdapter.addData(items);
    }

    @Override
    public void moreError() {
        mPageIndex--;
        mSmart.finishLoadMore();
    }

    @Override
    public void setComments(List<MyLaudBean> items) {
        mSmart.finishRefresh();
        mAdapter.replaceData(items);
    }

    @Override
    public void firstError() {
        // On a first-page failure the old rows stay and mPageIndex stays 0.
        mSmart.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_laud;
    }
}
