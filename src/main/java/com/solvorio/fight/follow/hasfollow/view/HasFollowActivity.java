/*
 * Lists the users the current user follows, with pull-to-refresh, paging and per-row unfollow. A
 * refresh requests page 0 with cursor 0 and replaces the rows. Load-more raises mPageIndex, sends
 * the last row's uniq_id as the cursor and appends the result. An empty page shows a footer and
 * turns load-more off until a non-empty page turns it back on.
 */
package com.solvorio.fight.follow.hasfollow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.follow.hasfollow.adapter.HasFollowAdapter;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.follow.hasfollow.presenter.HasFollowPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.util.SetUtils;

import java.util.List;

public class HasFollowActivity extends MVPActivity<HasFollowPresenter> implements IHasFollowView, OnLoadMoreListener, OnRefreshListener {

    private CommonTitleView mTitleView;
    private SmartRefreshLayout mSmart;
    private RecyclerView mFollowRv;
    private HasFollowAdapter mAdapter;
    /**
     * Number of the last requested page. onRefresh resets it to 0, onLoadMore raises it before
     * each request, and moreError lowers it back.
     */
    private int mPageIndex;
    private View mFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initData sets the adapter on mFollowRv and refreshes
        // mSmart, both of which initView finds.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, HasFollowActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected HasFollowPresenter createPresenter() {
        mPresenter = new HasFollowPresenter(this);
        return mPresenter;
    }


    private void initView() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        mTitleView = findView(R.id.follow_title);
        mSmart = findView(R.id.has_follow_smart);
        mFollowRv = findView(R.id.has_follow_rv);
        mFollowRv.setLayoutManager(new LinearLayoutManager(this));
        // The window draws behind the bars, so the list gets bottom padding equal to the
        // navigation bar height when a bar is present. This keeps the last rows visible.
        if (ImmersionBar.hasNavigationBar(this)) {
            mSmart.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this));
        }
    }

    private void initData() {
        mPageIndex = 0;
        mAdapter = new HasFollowAdapter();
        mAdapter.setEmptyView(new NoDataView(this));
        mFollowRv.setAdapter(mAdapter);
        // Starts the first load through the refresh path instead of calling the presenter
        // directly.
        mSmart.autoRefresh();
        // The user id goes with the request, as rows removed before its answer move the others.
        mAdapter.setListener(new HasFollowAdapter.FollowListener() {
            @Override
            public void unFollow(int pos) {
                mPresenter.unFollow(mAdapter.getData().get(pos).getUser_id());
            }
        });
    }

    private void initListener() {
        mSmart.setOnLoadMoreListener(this);
        mSmart.setOnRefreshListener(this);
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_has_follow;
    }

    /**
     * Paging needs the last item's uniq_id, so nothing is requested while the list is empty, and
     * the pull's spinner is ended at once.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mAdapter == null) return;
        if (mAdapter.getData() == null) return;
        if (mAdapter.getData().isEmpty()) {
            mSmart.finishLoadMore();
            return;
        }
        // Example: with the last row's uniq_id at 340 and mPageIndex at 0, this requests page 1
        // with cursor 340. If that request fails, moreError sets the index back to 0.
        mPageIndex++;
        mPresenter.getFollowListMore(mAdapter.getData().get(mAdapter.getData().size() - 1).getUniq_id(), mPageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 0;
        // Cursor 0 marks the first page, so the request path ends in /0/0.
        mPresenter.getFollowListFirst(0, mPageIndex);
    }

    @Override
    public void setFirstData(List<HasFollowBean> data) {
        mSmart.finishRefresh();
        // replaceData drops every old row, including those added by earlier load-mores.
        mAdapter.replaceData(data);
        // An empty first page ends paging at once. Any other first page re-enables load-more that
        // an earlier empty page had turned off.
        if (SetUtils.isEmpty(data)) {
            toEnd(true);
        } else {
            toEnd(false);
        }

    }

    @Override
    public void firstError() {
        mSmart.finishRefresh();

    }

    @Override
    public void setMoreData(List<HasFollowBean> data) {
        mSmart.finishLoadMore();
        mAdapter.addData(data);
        // Only an empty page ends paging; a short but non-empty page still leaves load-more on.
        if (SetUtils.isEmpty(data)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        // Undoes the raise made in onLoadMore, so the next attempt asks for the same page again.
        mPageIndex--;
        mSmart.finishLoadMore();
    }

    @Override
    public void unFollowSuccess(int userId) {
        // The user's row as it is now; none when a second tap's answer comes after the first.
        for (int pos = 0; pos < mAdapter.getData().size(); pos++) {
            if (mAdapter.getData().get(pos).getUser_id() == userId) {
                mAdapter.remove(pos);
                return;
            }
        }

    }

    private void toEnd(boolean isEnd) {
        if (isEnd) {
            if (mFooterView == null) {
                mFooterView = LayoutInflater.from(this).inflate(R.layout.view_footer, null);
            }
            // A View can have only one parent, so an already-attached footer is removed before
            // being added again. This clears every footer view, not just this one.
            if (mFooterView.getParent() != null) {
                mAdapter.getFooterLayout().removeAllViews();
            }
            mAdapter.addFooterView(mFooterView);
            mSmart.setEnableLoadMore(false);
        } else {
            // Skipped until the first empty page, since no footer has been added before then.
            if (mFooterView != null) {
                mAdapter.getFooterLayout().removeAllViews();
            }
            mSmart.setEnableLoadMore(true);
        }
    }
}
