/*
 * Shows a list of recent searches and lets the user follow or unfollow each user listed, open a
 * user's page, or clear the whole history. The presenter loads the list and hands it back through
 * onComplete, which also shows the title layout; onError hides that layout. A follow change goes
 * to the server through UserModel. On success it updates the row and the stored record in
 * SearchLocation, and is broadcast as a FollowEvent. Clearing empties the adapter and the stored
 * records, then posts a ClearEvent so SearchFollowActivity can drop its recent entries too.
 */
package com.solvorio.fight.follow.searchfollow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.dialog.ConfirmDialog;
import com.solvorio.fight.event.ClearEvent;
import com.solvorio.fight.event.FollowEvent;
import com.solvorio.fight.follow.searchfollow.adapter.RecentlySearchAdapter;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.solvorio.fight.follow.searchfollow.presenter.RecentlySearchPresenter;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentlySearchActivity extends MVPActivity<RecentlySearchPresenter> implements RecentlySearchView, ConfirmDialog.MyListener {

    CommonTitleView titleView;
    RecyclerView recentRv;
    RecentlySearchAdapter mAdapter;
    LinearLayout titleLayout;
    /**
     * Tapping it asks, through cancleDialog, whether to clear the list.
     */
    TextView item_action;
    /**
     * One dialog, made in initView and reused; each tap on item_action sets its texts and listener
     * again before showing it.
     */
    ConfirmDialog cancleDialog;


    /**
     * Opens this screen from any Context through IntentUtils.
     */
    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, RecentlySearchActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recently_search;
    }

    /**
     * initView must come first, because initData and initListener use the views and dialog it
     * looks up; initListener also needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.black)
                .autoStatusBarDarkModeEnable(true).navigationBarColor(R.color.black).init();
        titleView = findView(R.id.setting_title);
        titleLayout = findView(R.id.item_title_layout);
        item_action = findView(R.id.item_action);
        recentRv = findView(R.id.recommend_rv);
        cancleDialog = new ConfirmDialog(this);


    }

    private void initData() {
        titleView.setTitle("搜索记录");

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recentRv.setLayoutManager(manager);
        mAdapter = new RecentlySearchAdapter();
        mAdapter.setEmptyView(new NoDataView(this));
        recentRv.setAdapter(mAdapter);
        // The list is filled by getData() through onComplete. The stored items read below are only
        // logged.
        mPresenter.getData();
        List<SearchFollowBean> items = SearchLocation.getInstance().getDataItem(this);
        if (UtilList.isNotEmpty(items)) {
            Log.e("isNotEmpty", "" + items.toString());
        } else {
            Log.e("isNotEmpty", "-------------------");

        }

    }

    private void initListener() {
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Each callback gets the row's position and reads the item from the adapter's current
        // list.
        mAdapter.setListener(new RecentlySearchAdapter.FollowListener() {
            @Override
            public void unFollow(int position) {
                // The tapped user is kept, as the list may be cleared before the request returns.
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
                        // Keeps this user's stored record in step with the server; false means not
                        // followed.
                        SearchLocation.getInstance().updataItem(RecentlySearchActivity.this, item.getUser_id(), false);
                        // Lets other screens that list this user, such as SearchFollowActivity,
                        // set their rows to not followed (like 0).
                        FollowEvent event = new FollowEvent();
                        event.setLike(0);
                        event.setUserID(item.getUser_id());
                        EventBus.getDefault().post(event);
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
                        // Stores the user as followed (true) in the saved record.
                        SearchLocation.getInstance().updataItem(RecentlySearchActivity.this, item.getUser_id(), true);
                        // A like of 1 tells listeners the user is now followed.
                        FollowEvent event = new FollowEvent();
                        event.setLike(1);
                        event.setUserID(item.getUser_id());
                        EventBus.getDefault().post(event);
                    }
                });
            }

            @Override
            public void toSingleDynamic(int position) {

                // Stores the tapped user in SearchLocation before their page opens; both calls
                // read the row at the position given at tap time.
                SearchLocation.getInstance().insertItem(RecentlySearchActivity.this, mAdapter.getData().get(position));
                SingleDynamicActivity.startSelf(RecentlySearchActivity.this, mAdapter.getData().get(position).getUser_id());
            }
        });
        item_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancleDialog.setTitle("确认清空最近？");
                // Here confirm() only closes the dialog and cancle() does the clearing, so 取消 is
                // paired with confirm and 确认 with cancle.
                cancleDialog.setConfirm("取消");
                cancleDialog.setCancle("确认");
                cancleDialog.setListener(RecentlySearchActivity.this);

                cancleDialog.show();

            }
        });

    }

    @Override
    protected RecentlySearchPresenter createPresenter() {
        return new RecentlySearchPresenter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Replaces the whole list with the presenter's result and shows the title layout.
     */
    @Override
    public void onComplete(List<SearchFollowBean> list) {
        mAdapter.replaceData(list);
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On a failed load the title layout is hidden, and the list keeps whatever it already had.
     */
    @Override
    public void onError() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Only closes the dialog; nothing is cleared.
     */
    @Override
    public void confirm() {
        cancleDialog.dismiss();
    }

    /**
     * Clears the adapter's own list in place and tells it to redraw, then deletes the stored
     * history. The ClearEvent lets SearchFollowActivity remove its recent entries while its search
     * box is empty.
     */
    @Override
    public void cancle() {
        cancleDialog.dismiss();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        titleLayout.setVisibility(View.GONE);
        SearchLocation.getInstance().deleteItem(this);
       ClearEvent event=new ClearEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String event) {
        if ("login".equals(event)) {

        } else if ("userInfoUpdate".equals(event)) {

        }
    }
}
