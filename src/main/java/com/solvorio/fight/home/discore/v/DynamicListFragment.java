/*
 * Shows a paged discover feed in a three-column spanned grid, with a horizontal strip of tags
 * above it, and asks DiscoverPresenter for the data, which returns through the DicoverView
 * callbacks. A refresh resets the page index and asks for the first page and the tags; it runs
 * once 500 ms after setup and again on each pull. Each time scrolling settles, onLoadMore asks for
 * the next page, using the last item's content id. The callbacks set mIsEnd and mIsLoading, which
 * decide whether those requests go out. Like and follow events update matching items in place and
 * redraw the list.
 */
package com.solvorio.fight.home.discore.v;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.dialog.SampleSupportDialogFragment;
import com.solvorio.fight.event.FollowEvent;
import com.solvorio.fight.event.LikeEvent;
import com.solvorio.fight.follow.searchfollow.view.SearchFollowActivity;
import com.solvorio.fight.home.discore.SpaceItemDecorator;
import com.solvorio.fight.home.discore.adapter.NewDiscoverAdapter;
import com.solvorio.fight.home.discore.p.DiscoverPresenter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.adapter.TagsAdapter;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.dynamic.model.TagBean;
import com.wj.base.util.SetUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

public class DynamicListFragment extends MVPFragment<DiscoverPresenter> implements DicoverView, SwipeRefreshLayout.OnRefreshListener {

    // 当前页
    private int mPageIndex;
    // true once a page came back empty or the first load failed: no more pages until a refresh
    private boolean mIsEnd;
    // true while a next page is on its way: a stop meanwhile asks for no other
    private boolean mIsLoading;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecommendRv;
    /**
     * Created in initData with no data. Its item list decides the span sizes and supplies the
     * content id sent with each next-page request.
     */
    NewDiscoverAdapter newDiscoverAdapter;
    /**
     * Holds the last dialog opened from an item click; each banner or landscape click replaces it.
     */
    SampleSupportDialogFragment fragment;
    RecyclerView tagsListView;
    SpannedGridLayoutManager layoutManager;
    RelativeLayout searchLayout;
    TagsAdapter tagsAdapter;

    int height = 0;
    /**
     * This list is shared with tagsAdapter. setTags refills it in place and notifies, so it must
     * not be reassigned.
     */
    List<TagBean> list = new ArrayList<>();

    /**
     * Stores the presenter in mPresenter as well as returning it, so onRefresh and onLoadMore can
     * call it.
     */
    @Override
    protected DiscoverPresenter createPresenter() {
        mPresenter = new DiscoverPresenter(this);
        return mPresenter;
    }

    /**
     * The order matters: initView finds the views, initData builds the grid and adapters on them,
     * and initListener attaches listeners to those adapters, which would still be null if it ran
     * first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    /**
     * height ends as the screen height less the status bar, less the navigation bar when one
     * exists, and less 50 dp; a 1920 px screen with a 60 px status bar, a 126 px navigation bar
     * and 50 dp at 3x (150 px) gives 1584.
     */
    private void initView() {
        height = ScreenUtils.getScreenHeight(getContext());
        View titleView = findView(R.id.states_title);
        // Only above KITKAT is the title spacer made as tall as the status bar; the cast assumes
        // the spacer's parent is a LinearLayout and throws ClassCastException otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        }
        height -= ImmersionBar.getStatusBarHeight(this);
        mRefresh = findView(R.id.recommend_smart);
        mRecommendRv = findView(R.id.recommend_rv);
        searchLayout = findView(R.id.searchLayout);
        tagsListView = findView(R.id.tagListView);
        if (ImmersionBar.hasNavigationBar(this)) {
            height -= ImmersionBar.getNavigationBarHeight(this);
        }
        height -= ScreenUtils.dip2px(getContext(), 50);
    }

    private void initData() {
        layoutManager = new SpannedGridLayoutManager(
                SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        // Span rule for the 3-column grid: a banner takes one column by one row, a landscape item
        // (width greater than height, say 1280 by 720) takes two by two, and anything else, such
        // as 720 by 1280 or a square, takes one column by two rows. While the adapter has no data,
        // every position gets one by one.
        SpannedGridLayoutManager.SpanSizeLookup lookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
            @Override
            public SpanSize invoke(Integer integer) {
                if (newDiscoverAdapter == null) {
                    return new SpanSize(1, 1);
                }
                if (newDiscoverAdapter.getData() == null) {
                    return new SpanSize(1, 1);
                }
                if (newDiscoverAdapter.getData().isEmpty()) {
                    return new SpanSize(1, 1);
                }
                if (newDiscoverAdapter.getData().size() == 0) {
                    return new SpanSize(1, 1);
                }

                // integer is the adapter position, so it must lie within the data; the checks
                // above only cover a missing or empty list.
                MyDynamicBean bean = newDiscoverAdapter.getData().get(integer);

                if (bean.getBean().getItemType() == DynamicBean.TYPE_BANNER) {
                    return new SpanSize(1, 1);
                }
                if (bean.getBean().getResource_width() > bean.getBean().getResource_height()) {
                    return new SpanSize(2, 2);
                }
                return new SpanSize(1, 2);
            }
        });

        layoutManager.setSpanSizeLookup(lookup);

        mRecommendRv.addItemDecoration(new SpaceItemDecorator(1, 1, 1, 1));
        mRecommendRv.setLayoutManager(layoutManager);
        layoutManager.setItemOrderIsStable(false);
        // Starts with no data; the first page arrives later through setFirstData.
        newDiscoverAdapter = new NewDiscoverAdapter(null, mRecommendRv, ImmersionBar.getNavigationBarHeight(this));
        newDiscoverAdapter.setEmptyView(new NoDataView(getContext()));
        mRecommendRv.setAdapter(newDiscoverAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        tagsListView.setLayoutManager(linearLayoutManager);
        tagsAdapter = new TagsAdapter(getContext(),list);
        tagsListView.setAdapter(tagsAdapter);

        // The first load is posted 500 ms later and goes through onRefresh, so it also shows the
        // spinner and fetches the tags.
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 500);
    }


    private void initListener() {
        mRefresh.setOnRefreshListener(this);

        newDiscoverAdapter.setListener(new NewDiscoverAdapter.MyClickListener() {
            @Override
            public void onClickListener(MyDynamicBean bean) {
                Log.e("onClickListener", bean.toString() + "");
                // Banners and landscape items, the ones that get a 1x1 or 2x2 cell, open in a
                // dialog; portrait items open the video player.
                if (bean.getBean().getItemType() == DynamicBean.TYPE_BANNER || bean.getBean().getResource_width() > bean.getBean().getResource_height()) {
                    fragment = SampleSupportDialogFragment.newInstance(16, 4, false, false, false, false, bean);
                    FragmentTransaction ft = getActivityImp().getSupportFragmentManager().beginTransaction();
                    fragment.show(ft, "blur_sample");
                } else {
                    VideoPlayActivity.startSelf(getContext(), bean);
                }
            }
        });

        // Each time scrolling settles to idle, the next page is requested, wherever the list
        // stopped, unless one is still loading, until a page comes back empty. Each request
        // advances mPageIndex.
        mRecommendRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMore();
                }
            }
        });

        // Tapping the search bar opens SearchFollowActivity.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("aaaaaaaaaa","aaaaaaaaaaaaaaa");
                SearchFollowActivity.startSelf(getActivityImp());

            }
        });

        // While a finger is down or moving on the tag strip, pull-to-refresh is turned off, so a
        // horizontal drag does not start a refresh. It is turned back on when the finger lifts or
        // the gesture is cancelled.
        tagsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    //ACTION_DOWN表示用户按下了view；
                    case MotionEvent.ACTION_DOWN:
                    //ACTION_MOVE表示用户在view上拖拽；
                    case MotionEvent.ACTION_MOVE:
                        mRefresh.setEnabled(false);
                        break;
                    //ACTION_UP表示用户离开了view（抬起手）。
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mRefresh.setEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the strip still scrolls and its
                // items still receive clicks.
                return false;
            }
        });

        tagsAdapter.setListener(new TagsAdapter.TagListener() {
            @Override
            public void onTagClickListener(TagBean bean) {

                Log.e("onTagClickListener",bean.getName()+"");
                // The tag page is added on top of this fragment in fragment_container rather than
                // replacing it, and goes on the back stack, so popping it shows this list again.
                TagsFragment tagsFragment = TagsFragment.newInstance(bean);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tagsFragment, null).addToBackStack(null).commit();
            }
        });



    }


    /**
     * Replaces the whole list with the first page. An empty page closes paging, so scrolling asks
     * for nothing more; a page with items reopens it.
     */
    @Override
    public void setFirstData(List<MyDynamicBean> list) {
        mRefresh.setRefreshing(false);
        newDiscoverAdapter.replaceData(list);
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }

    }




    @Override
    public void firstError() {
        // Stops the spinner and closes paging, so no next page is requested after a failed first
        // load until a later refresh brings items.
        mRefresh.setRefreshing(false);
        toEnd(true);
    }

    @Override
    public void setMoreData(List<MyDynamicBean> list) {
        // Clearing the flag first lets the next idle stop ask again; an empty page then closes
        // paging, and a page with items keeps it open.
        mIsLoading = false;
        newDiscoverAdapter.addData(list);
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    @Override
    public void moreError() {
        mIsLoading = false;
        // onLoadMore raised the index before sending; stepping it back makes the next stop ask for
        // the same page again. From 2, a failed page 3 returns the index to 2, and the retry asks
        // for 3.
        mPageIndex--;
    }

    /**
     * Shows the tag strip with the new tags when there are any, and hides the strip when the list
     * is empty.
     */
    @Override
    public void setTags(List<TagBean> tags) {
        Log.e("setTags",tags.toString()+"");
        if(UtilList.isNotEmpty(tags)){

            list.clear();
            tagsListView.setVisibility(View.VISIBLE);
            list.addAll(tags);
            tagsAdapter.notifyDataSetChanged();
        }else{
            tagsListView.setVisibility(View.GONE);
        }

    }

    /**
     * Only hides the tag strip; the grid and the paging flags are left unchanged.
     */
    @Override
    public void onError() {
        Log.e("onError","onError");
        tagsListView.setVisibility(View.GONE);
    }

    /**
     * Asks for the next page unless paging is closed or a page is already loading. With no items
     * yet, it clears the end flag and sends nothing, because there is no last item to page from.
     * Otherwise it raises the page index, marks loading, and sends the new index with the last
     * item's content id as a cursor; with 20 items after a refresh, that is page 1 and the 20th
     * item's id.
     */
    public void onLoadMore() {
        Log.e("onLoadMore", "onLoadMore");
        if (mIsEnd || mIsLoading) {
            return;
        }
        if (newDiscoverAdapter == null) {
            toEnd(false);
            return;
        }
        if (newDiscoverAdapter.getData() == null) {
            toEnd(false);
            return;
        }
        if (newDiscoverAdapter.getData().isEmpty()) {
            toEnd(false);
            return;
        }
        if (newDiscoverAdapter.getData().size() == 0) {
            toEnd(false);
            return;
        }
        mPageIndex++;
        mIsLoading = true;
        mPresenter.getDataMore(mPageIndex, newDiscoverAdapter.getData().get(newDiscoverAdapter.getData().size() - 1).getBean().getContent_id());
    }


    /**
     * Runs on the pull gesture and from the delayed start: resets to page 0, shows the spinner,
     * and asks for the first page with 0 as the cursor, plus the tags. mIsEnd keeps its value
     * until the first page answers.
     */
    @Override
    public void onRefresh() {
        mPageIndex = 0;
        mRefresh.setRefreshing(true);
        mPresenter.getDataFirst(mPageIndex, 0);
        mPresenter.getTags();

    }

    /**
     * Sets the like state on every loaded item whose content id matches the event, then redraws
     * the whole list, even when nothing matched.
     */
    @Subscribe
    public void onEventMainThread(LikeEvent event) {
        if (newDiscoverAdapter != null) {
            List<MyDynamicBean> dataList = newDiscoverAdapter.getData();
            if (UtilList.isNotEmpty(dataList)) {
                for (MyDynamicBean data : dataList) {
                    if (data.getBean().getContent_id() == event.getContent_id()) {
                        data.getBean().setIs_like(event.getLike());
                    }
                }
            }
            newDiscoverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the follow state on every loaded item by the event's user, since one user can have
     * several posts in the feed, then redraws the list.
     */
    @Subscribe
    public void onEventMainThread(FollowEvent event) {
        if (newDiscoverAdapter != null) {
            List<MyDynamicBean> dataList = newDiscoverAdapter.getData();
            if (UtilList.isNotEmpty(dataList)) {
                for (MyDynamicBean data : dataList) {
                    if (data.getBean().getUser_info().getUser_id().equals(event.getUserID())) {
                        data.getBean().getUser_info().setIs_follow(event.getLike());
                    }
                }
            }
            newDiscoverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The only writer of mIsEnd; true closes paging until a first page with items arrives.
     */
    private void toEnd(boolean isEnd) {
        mIsEnd = isEnd;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragnent_newdiscover;
    }
}
