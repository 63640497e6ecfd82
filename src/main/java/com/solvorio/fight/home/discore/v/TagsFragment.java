/*
 * Shows the posts for one tag in the same three-column spanned grid as the discover list, with the
 * tag's name in a title bar whose back button pops this page. The TagBean arrives in the arguments
 * set by newInstance and is read in onAttach, before the views are built. A refresh asks
 * TagsPresenter for page 0 of that tag. Each time scrolling settles, a request goes out for the
 * next page, sending the tag id, the last item's content id and the page index, subject to mIsEnd
 * and mIsLoading. Like and follow events update loaded items in place.
 */
package com.solvorio.fight.home.discore.v;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.dialog.SampleSupportDialogFragment;
import com.solvorio.fight.event.FollowEvent;
import com.solvorio.fight.event.LikeEvent;
import com.solvorio.fight.home.discore.SpaceItemDecorator;
import com.solvorio.fight.home.discore.adapter.NewDiscoverAdapter;
import com.solvorio.fight.home.discore.p.TagsPresenter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.dynamic.model.TagBean;
import com.wj.base.util.SetUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

public class TagsFragment extends MVPFragment<TagsPresenter> implements TagsView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecommendRv;
    NewDiscoverAdapter newDiscoverAdapter;
    /**
     * 0 after each refresh; raised by onLoadMore before each request and lowered again by
     * moreError.
     */
    int pageIndex = 0;
    // true once a page came back empty or the first load failed: no more pages until a refresh
    private boolean mIsEnd;
    // true while a next page is on its way: a stop meanwhile asks for no other
    private boolean mIsLoading;
    SampleSupportDialogFragment fragment;
    SpannedGridLayoutManager layoutManager;
    CommonTitleView titleView;
    int height = 0;

    /**
     * Key for the TagBean argument; newInstance writes it and onAttach reads it, so both must use
     * this field.
     */
    private static String BUNDLE_KEY_TAG_BEAN = "BUNDLE_KEY_USER_BEAN";

    /**
     * Builds the fragment with its tag in the arguments; a fragment made without them fails in
     * onAttach, where getArguments returns null.
     */
    public static TagsFragment newInstance(TagBean bean) {

        TagsFragment fragment = new TagsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_TAG_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected TagsPresenter createPresenter() {
        return new TagsPresenter(this);
    }

    /**
     * The tag being shown; set in onAttach and read for the title and for every data request.
     */
    TagBean mbean;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mbean = getArguments().getParcelable(BUNDLE_KEY_TAG_BEAN);
    }

    /**
     * initData reads mbean and the views found by initView, and setListener needs the adapter
     * built by initData, so the three must run in this order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    /**
     * height ends as the screen height less the status bar, less the navigation bar if present,
     * and less 50 dp; unlike the discover list, there is no status-bar spacer to size.
     */
    private void initView() {
        height = ScreenUtils.getScreenHeight(getContext());
        height -= ImmersionBar.getStatusBarHeight(this);
        mRefresh = findView(R.id.recommend_smart);
        mRecommendRv = findView(R.id.recommend_rv);
        titleView = findView(R.id.setting_title);
        if (ImmersionBar.hasNavigationBar(this)) {
            height -= ImmersionBar.getNavigationBarHeight(this);
        }
        height -= ScreenUtils.dip2px(getContext(), 50);
    }

    private void initData() {
        // The title comes from the tag read in onAttach.
        titleView.setTitle(mbean.getName());
        layoutManager = new SpannedGridLayoutManager(
                SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        // Same span rule as the discover list: a banner gets 1x1, a landscape item (e.g. 1280 by
        // 720) gets 2x2, everything else gets one column by two rows, and every position gets 1x1
        // until there is data.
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
                // The position must lie within the data; the checks above only cover a missing or
                // empty list.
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
        // Starts empty; setFirstData fills it.
        newDiscoverAdapter = new NewDiscoverAdapter(null, mRecommendRv, ImmersionBar.getNavigationBarHeight(this));
        newDiscoverAdapter.setEmptyView(new NoDataView(getContext()));
        mRecommendRv.setAdapter(newDiscoverAdapter);
        // The first load runs 500 ms after setup through onRefresh. Because onRefresh here does
        // not turn the spinner on, no spinner shows for this automatic load.
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 500);
    }

    private void setListener() {
        mRefresh.setOnRefreshListener(this);
        newDiscoverAdapter.setListener(new NewDiscoverAdapter.MyClickListener() {
            @Override
            public void onClickListener(MyDynamicBean bean) {
                Log.e("onClickListener", bean.toString() + "");
                // Banners and landscape items open in a dialog and portrait items open in the
                // video player, as in the discover list.
                if (bean.getBean().getItemType() == DynamicBean.TYPE_BANNER || bean.getBean().getResource_width() > bean.getBean().getResource_height()) {
                    fragment = SampleSupportDialogFragment.newInstance(16, 4, false, false, false, false, bean);
                    FragmentTransaction ft = getActivityImp().getSupportFragmentManager().beginTransaction();
                    fragment.show(ft, "blur_sample");
                } else {
                    VideoPlayActivity.startSelf(getContext(), bean);
                }
            }
        });

        // Every settle to idle requests another page and advances pageIndex, unless one is still
        // loading, until a page comes back empty.
        mRecommendRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMore();
                }
            }
        });




        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                // Pops this page off the back stack, showing whatever sits below it in
                // fragment_container.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


    }

    /**
     * Does nothing while paging is closed or a page is loading; with no items, it reopens paging
     * and returns. Otherwise it raises pageIndex, marks loading and asks for the tag's next page
     * after the last item's content id; with 15 items after a refresh, that is page 1 after the
     * 15th item.
     */
    private void onLoadMore() {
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
        pageIndex++;
        mIsLoading = true;
        mPresenter.getDataMore(mbean.getTag_id(),newDiscoverAdapter.getData().get(newDiscoverAdapter.getData().size() - 1).getBean().getContent_id(), pageIndex);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tags;
    }

    /**
     * Resets to page 0 and asks for the tag's first page with 0 as the cursor; no tags are
     * fetched, and the end flag keeps its value until the answer arrives.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        mPresenter.getFirstData(mbean.getTag_id(), 0, pageIndex);
    }

    /**
     * Stops the spinner and replaces the list; an empty page closes paging and a page with items
     * reopens it.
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

    /**
     * Closes paging so that no next page follows a failed first load until a refresh brings items.
     */
    @Override
    public void firstError() {

        mRefresh.setRefreshing(false);
        toEnd(true);
    }

    /**
     * Clears the loading flag and appends the page; an empty page closes paging.
     */
    @Override
    public void setMoreData(List<MyDynamicBean> list) {

        mIsLoading = false;
        newDiscoverAdapter.addData(list);
        if (SetUtils.isEmpty(list)) {
            toEnd(true);
        } else {
            toEnd(false);
        }
    }

    /**
     * Undoes the raise made in onLoadMore, so the next stop retries the same page: a failed page 2
     * returns the index to 1, and the retry asks for 2 again.
     */
    @Override
    public void moreError() {
        mIsLoading = false;
        pageIndex--;
    }

    /**
     * Sets the like state on every loaded item with the event's content id, then redraws the whole
     * grid.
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
     * Sets the follow state on every loaded item by the event's user, since one user may have
     * several posts here, then redraws the grid.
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
     * The only writer of mIsEnd.
     */
    private void toEnd(boolean isEnd) {
        mIsEnd = isEnd;
    }
    @Override
    public boolean eventBusEnable() {
        return true;
    }

}
