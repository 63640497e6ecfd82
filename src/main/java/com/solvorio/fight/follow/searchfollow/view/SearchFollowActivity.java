/*
 * Searches users by the text typed into a box and lists them in pages. Each row offers follow,
 * unfollow and open-page actions, and there is a way to open the recent-search screen. Each change
 * to the text resets mPageIndex to 1 and asks the presenter for that first page, which
 * setFirstData puts in place. Pulling up asks for the next page, which setMoreData appends. Every
 * request reads mCurrentContent and mPageIndex. EventBus keeps the rows in step with other
 * screens: a FollowEvent updates the follow flag of matching users, and a ClearEvent removes
 * recent-search entries while the box is empty.
 */
package com.solvorio.fight.follow.searchfollow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.utils.UtilString;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.event.ClearEvent;
import com.solvorio.fight.event.FollowEvent;
import com.solvorio.fight.follow.searchfollow.adapter.SearchFollowAdapter;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.solvorio.fight.follow.searchfollow.presenter.SearchPresenter;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFollowActivity extends MVPActivity<SearchPresenter> implements ISearchFollowView, OnLoadMoreListener {
    private RecyclerView mFollowRv;
    private SearchFollowAdapter mAdapter;
    private SmartRefreshLayout mSmart;
    private View mFooterView;
    /**
     * Number of the page last asked for, starting at 1; onLoadMore raises it and moreError lowers
     * it again.
     */
    private int mPageIndex;
    private EditText mContentEt;
    private ImageView mClearIv;
    private TextView mCancelTv;
    /**
     * Text of the current search; it starts empty, so the first request and any load-more before
     * typing send an empty query.
     */
    private String mCurrentContent = "";
    List<SearchFollowBean> locationList = new ArrayList<>();

    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, SearchFollowActivity.class));
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_follow;
    }

    @Override
    protected void beforeSetContent() {
    }

    private void initView() {
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.white_all)
                .autoStatusBarDarkModeEnable(true).navigationBarColor(R.color.black).init();
        mSmart = findView(R.id.has_follow_smart);
        mFollowRv = findView(R.id.has_follow_rv);
        mFollowRv.setLayoutManager(new LinearLayoutManager(this));
        mContentEt = findView(R.id.search_content_et);
        mClearIv = findView(R.id.search_clear_iv);
        mCancelTv = findView(R.id.search_cancel_tv);
    }

    private void initData() {
        // Page 1 for the first request below, which is sent with the empty starting text before
        // any typing.
        mPageIndex = 1;
        mAdapter = new SearchFollowAdapter();
        mAdapter.setEmptyView(new NoDataView(this));
        mFollowRv.setAdapter(mAdapter);
        mPresenter.getContent(mCurrentContent, mPageIndex);
        mAdapter.setListener(new SearchFollowAdapter.FollowListener() {
            @Override
            public void unFollow(int position) {


                // The tapped user is kept, as a new search may replace the list before the request
                // returns.
                final SearchFollowBean item = mAdapter.getData().get(position);
                UserModel.getInstance().unFollow(String.valueOf(item.getUser_id())).subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("取消关注成功");
                        item.setIs_follow(0);
                        // Its row as it is now; none once the list is cleared or replaced.
                        int at = mAdapter.getData().indexOf(item);
                        if (at >= 0) {
                            mAdapter.notifyItemChanged(at);
                        }
                        // Updates this user's stored record, so a saved entry for them reads as
                        // not followed.
                        SearchLocation.getInstance().updataItem(SearchFollowActivity.this, item.getUser_id(), false);

                    }
                });

            }

            @Override
            public void follow(int position) {
                final SearchFollowBean item = mAdapter.getData().get(position);
                UserModel.getInstance().onFollow(String.valueOf(item.getUser_id())).subscribe(new MObserver<Empty>() {
                    @Override
                    public void onSuccess(Empty empty) {
                        ToastUtils.showToast("关注成功");
                        item.setIs_follow(1);
                        // Its row as it is now; none once the list is cleared or replaced.
                        int at = mAdapter.getData().indexOf(item);
                        if (at >= 0) {
                            mAdapter.notifyItemChanged(at);
                        }
                        SearchLocation.getInstance().updataItem(SearchFollowActivity.this, item.getUser_id(), true);

                    }
                });
            }

            @Override
            public void toSingleDynamic(int position) {
                // Saves the tapped user to SearchLocation before opening their page.
                SearchLocation.getInstance().insertItem(SearchFollowActivity.this, mAdapter.getData().get(position));
                SingleDynamicActivity.startSelf(SearchFollowActivity.this, mAdapter.getData().get(position).getUser_id());
            }

            @Override
            public void toRecentlySearch() {
                // Changes made on that screen, such as clears and follow changes, come back here
                // as ClearEvent and FollowEvent.
                RecentlySearchActivity.startSelf(SearchFollowActivity.this);

            }
        });

    }

    private void initListener() {
        // The stored items are read here only to be logged.
        List<SearchFollowBean> items = SearchLocation.getInstance().getDataItem(this);
        if (UtilList.isNotEmpty(items)) {
            Log.e("isNotEmpty", "" + items.toString());
        } else {
            Log.e("isNotEmpty", "-------------------");

        }
        // Pull-to-refresh is off, so a new first page comes only from typing.
        mSmart.setEnableRefresh(false);
        mSmart.setOnLoadMoreListener(this);
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box goes through onTextChanged, so it also starts a fresh page-1
                // search with an empty query.
                mContentEt.setText("");
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit, so each keystroke sends its own page-1 request for the full
                // current text; for example, typing "ab" sends "a" and then "ab".
                mCurrentContent = charSequence.toString();
                mPageIndex = 1;
                mPresenter.getContent(mCurrentContent, mPageIndex);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void firstError() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, so getContentMore receives the number of the page being asked
        // for; moreError lowers it again, so the next pull asks for the failed page.
        mPageIndex++;
        mPresenter.getContentMore(mCurrentContent, mPageIndex);
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Replaces every row with the first page of the new search.
     */
    @Override
    public void setFirstData(List<SearchFollowBean> list) {
        mAdapter.replaceData(list);
    }

    @Override
    public void setMoreData(List<SearchFollowBean> list) {
        // Stops the load-more indicator, then adds the new page after the current rows.
        mSmart.finishLoadMore();
        mAdapter.addData(list);
    }

    @Override
    public void moreError() {
        // Undoes the raise from onLoadMore: if page 2 fails the value returns to 1, so the next
        // pull asks for page 2 again.
        mPageIndex--;
        mSmart.finishLoadMore();
    }


    /**
     * Sets the follow flag on every row whose user id equals the event's, for example like 0 after
     * an unfollow on the recent-search screen; all rows are redrawn even when none matched.
     */
    @Subscribe
    public void onEventMainThread(FollowEvent event) {
        if (mAdapter != null) {
            List<SearchFollowBean> data = mAdapter.getData();
            if (UtilList.isNotEmpty(data)) {
                for (SearchFollowBean datum : data) {
                    if (datum.getUser_id().equals(event.getUserID())) {
                        datum.setIs_follow(event.getLike());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(ClearEvent event) {
     // Acts only while the box is empty, so a list from a typed query is left untouched.
     if( UtilString.isEmpty(mContentEt.getText().toString())){


         // Drop the entries of search type -1 once the recent searches are cleared
         Iterator<SearchFollowBean> it = mAdapter.getData().iterator();
         // Removing through the iterator lets entries be dropped during the loop without a
         // ConcurrentModificationException.
         while(it.hasNext()){
             if( it.next().getSearchType()==-1)
                 it.remove();
         }
         // One full redraw after all removals.
         mAdapter.notifyDataSetChanged();

     }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String event) {
        if ("login".equals(event)) {

        } else if ("userInfoUpdate".equals(event)) {

        }
    }


}
