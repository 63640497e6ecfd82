/*
 * Shows upcoming matches in a pull-to-refresh list whose header is a swipeable banner with one
 * indicator dot per page. A refresh clears headerbean and asks the presenter for the first batch.
 * setFirstData (or firstError) rebuilds the banner from that batch and then requests the second
 * batch, and setBackFirstData merges both batches into the list. Load-more sends page mPageIndex
 * plus the last row's sort_num, and setBackMoreData appends the result. headerbean is shared by
 * the refresh, the first-batch callbacks and the error path, so the calls must come in the order
 * onRefresh, setFirstData, setBackFirstData.
 */
package com.solvorio.fight.home.match.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.home.match.adapter.HeaderAdapter;
import com.solvorio.fight.home.match.adapter.NewMatchAdapter;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.presenter.NewMatchPresenter;
import com.solvorio.fight.room.view.RoomActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wj.base.util.SetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewMatchActivity extends MVPActivity<NewMatchPresenter> implements INewMatchView, OnRefreshListener, OnLoadMoreListener, ViewPager.OnPageChangeListener {

    /**
     * Banner pager inside mHeaderView; its page count matches the number of dots in mLinearLayout.
     */
    ViewPager match_pager;
    private RecyclerView matchComingRv;
    private SmartRefreshLayout mRefresh;
    private View topView;
    private NewMatchAdapter mAdapter;
    /**
     * Load-more page counter: reset to 0 when the first batch arrives or fails, raised before each
     * load-more request, and lowered again when that request fails.
     */
    int mPageIndex = 0;
    private HeaderAdapter mHeaderAdapter;
    private View mHeaderView;
    private LinearLayout mLinearLayout;
    /**
     * First-batch items; they become the banner data and, once reversed, the head of the list.
     */
    List<MatchComingBean> headerbean = new ArrayList<>();
    /**
     * Index of the one enabled indicator dot; onPageSelected moves it.
     */
    int mDotIndex = 0;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime;

    @Override
    protected int getLayoutID() {
        return R.layout.new_match_activity;
    }

    @Override
    protected NewMatchPresenter createPresenter() {
        return new NewMatchPresenter(this);
    }

    @Override
    protected boolean sliderEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topView = findViewById(R.id.topView);
        mRefresh = findViewById(R.id.match_coming_smart);
        matchComingRv = findViewById(R.id.match_coming_rv);
        //状态栏占位高度
        final View view = this.findView(R.id.topView);
        // Only above KitKat is the placeholder stretched to the status bar height; on older
        // versions it keeps its layout height. This is the same view held in topView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        }

        mAdapter = new NewMatchAdapter(this);
        mAdapter.setEmptyView(new NoDataView(this));
        matchComingRv.setLayoutManager(new LinearLayoutManager(this));
        matchComingRv.setAdapter(mAdapter);

        // Tapping a row opens the room for that row's match id.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomActivity.startSelf(NewMatchActivity.this, mAdapter.getItem(position).getMatch_id());
            }
        });

        // The header must exist before initData, because the refresh that initData starts ends in
        // setFirstData, which fills match_pager and mLinearLayout.
        initHeader();

        initData();

    }

    private void initData() {
        // autoRefresh runs before the listeners are attached, so onRefresh reaches this class only
        // if the refresh fires after the next two lines.
        mRefresh.autoRefresh();
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
    }

    private void initHeader() {
        // Inflated without a parent; setFirstData attaches it as the list header only once banner
        // data exists.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_newmatch_header, null);

        match_pager = mHeaderView.findViewById(R.id.match_pager);
        mLinearLayout = mHeaderView.findViewById(R.id.main_linear);
        /**
         * 指示器底边距和轮播图尺寸
         */
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
        params.bottomMargin = ScreenUtils.dip2px(this, 12);

        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) match_pager.getLayoutParams();
        pagerParams.width = ScreenUtils.getScreenWidth(this);
        // Keeps a 375:225 banner ratio at full screen width, e.g. a 1080 px screen gives 1080 *
        // 225 / 375 = 648 px.
        pagerParams.height = (int) (ScreenUtils.getScreenWidth(this) * 225 * 1f / 375);

        // Keeps up to six pages on each side of the current one alive.
        match_pager.setOffscreenPageLimit(6);
        match_pager.addOnPageChangeListener(this);
    }

    @Override
    public void setFirstData(List<MatchComingBean> backdata) {
        // A null or empty first batch leaves the banner untouched, but the second request below
        // still starts.
        if (backdata != null && !backdata.isEmpty()) {
            // A header that is already attached is removed first, so addHeaderView does not add it
            // twice.
            if (mHeaderView.getParent() != null) {
                mAdapter.getHeaderLayout().removeAllViews();
            }
            headerbean.clear();
            headerbean.addAll(backdata);
            // The old banner adapter is destroyed before a new one replaces it.
            if (mHeaderAdapter != null) {
                mHeaderAdapter.destroy();
                mHeaderAdapter = null;
            }
            mHeaderAdapter = new HeaderAdapter(backdata, this);
            match_pager.setAdapter(mHeaderAdapter);
            match_pager.setCurrentItem(0);

            mAdapter.addHeaderView(mHeaderView);
            mAdapter.notifyDataSetChanged();
            mLinearLayout.removeAllViews();
            // Adds one 5 dp dot per item, spaced 7 dp apart. All dots start disabled, and only the
            // first is enabled after the loop, matching setCurrentItem(0).
            for (int i = 0; i < backdata.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.background);
                view.setEnabled(false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 5));
                if (i != 0) {
                    lp.leftMargin = ScreenUtils.dip2px(this, 7);
                }

                mLinearLayout.addView(view, lp);
            }
            // 轮播回到第一页，指示器也从第一个点开始
            mDotIndex = 0;
            mLinearLayout.getChildAt(mDotIndex).setEnabled(true);
        }
        // The second batch is always requested from page 0, whether or not the first batch had
        // items.
        mPageIndex = 0;
        mPresenter.getBackDataFirst(mPageIndex, 0);

    }

    @Override
    public void firstError() {
        // A failed first batch still requests the second one, so the list can fill even without a
        // banner.
        mPageIndex = 0;
        mPresenter.getBackDataFirst(mPageIndex, 0);
    }

    @Override
    public void setBackFirstData(List<MatchComingBean> backdata) {
        mRefresh.finishRefresh();
        if (UtilList.isNotEmpty(backdata)) {
            // headerbean is reversed only when the second batch has items. A first batch [A, B]
            // with a second batch [C, D] gives [B, A, C, D], while an empty second batch leaves
            // [A, B].
            Collections.reverse(headerbean);
            headerbean.addAll(backdata);
        }
        mAdapter.replaceData(headerbean);
        if (SetUtils.isEmpty(headerbean)) { //没有数据时禁止上拉
            toEnd(true);
        } else {
            toEnd(false);
        }

    }

    @Override
    public void firstBackError() {
        // Load-more stays off after this failure. The list shows headerbean only when it has
        // items; otherwise it keeps its current rows.
        mRefresh.finishRefresh();
        toEnd(true);
        if (UtilList.isNotEmpty(headerbean)) {
            mAdapter.replaceData(headerbean);
        }
    }

    @Override
    public void setBackMoreData(List<MatchComingBean> list) {
        mAdapter.addData(list);
        mRefresh.finishLoadMore();
        // An empty page means there is nothing more to load, so load-more is turned off.
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreBackError() {
        // Undoes the increment from onLoadMore, so the next attempt asks for the same page.
        mPageIndex--;
        mRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing here stops repeated refreshes from stacking old items in headerbean.
        headerbean.clear();
        mPresenter.getDataFirst(0, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no rows there is no last sort_num to send, so the load ends at once and load-more
        // stays enabled.
        if (mAdapter == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        } else if (mAdapter.getData() == null) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        } else if (mAdapter.getData().isEmpty()) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        } else if (mAdapter.getData().size() == 0) {
            toEnd(false);
            mRefresh.finishLoadMore();
            return;
        }
        mPageIndex++;
        // Sends the next page index plus the sort_num of the last row now shown.
        mPresenter.getBackDataMore(mPageIndex, mAdapter.getData().get(mAdapter.getData().size() - 1).getSort_num());
    }

    /**
     * true turns load-more off; false turns it back on.
     */
    private void toEnd(boolean isEnd) {
        if (isEnd) {
            mRefresh.setEnableLoadMore(false);
        } else {
            mRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes one dot per banner page: the old dot is disabled before the new one is enabled.
        mLinearLayout.getChildAt(mDotIndex).setEnabled(false);
        mLinearLayout.getChildAt(position).setEnabled(true);
        mDotIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner adapter when the screen is torn down.
        if (mHeaderAdapter != null)
            mHeaderAdapter.destroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows the toast; a press at t+1500
        // finishes every activity; a press at t+2500 shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(NewMatchActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
            ActivityManager.getInstance().finishAllActivity();
        }
    }
}
