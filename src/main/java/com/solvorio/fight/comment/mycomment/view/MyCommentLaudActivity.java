/*
 * Hosts the user's comments and likes as two pages of a ViewPager, under a custom header with two
 * clickable areas that each have an underline. Clicking an area moves the pager. Selecting a page,
 * by swipe or by click, switches which underline is visible, so both paths keep the underline in
 * step with the page. initData creates both fragments once and keeps them in a list, which the
 * inner pager adapter reads by position.
 */
package com.solvorio.fight.comment.mycomment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.ui.BaseFragment;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的评论 / 点赞 Activity
 **/
public class MyCommentLaudActivity extends BaseActivity {

    private CommonTitleView mTitleView;
    private RelativeLayout mCommentRl;
    private TextView mCommentTv;
    private TextView mCommentLine;
    private RelativeLayout mLaudRl;
    private TextView mLaudTv;
    private TextView mLaudLine;
    private ViewPager mPager;
    private MyCommentLaudPageAdapter mAdapter;
    /**
     * Position 0 is MyCommentFragment and position 1 is MyLaudFragment; the click handlers and
     * onPageSelected depend on this order.
     */
    private List<BaseFragment> mFragmentList;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, MyCommentLaudActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // ImmersionBar makes the activity full screen with black status and navigation bars.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.black).navigationBarColor(R.color.black).init();
        mCommentRl = findView(R.id.my_comment_ll);
        mCommentTv = findView(R.id.my_comment_tip_tv);
        mCommentLine = findView(R.id.my_comment_line);
        mLaudRl = findView(R.id.my_laud_ll);
        mLaudTv = findView(R.id.my_laud_tip_tv);
        mLaudLine = findView(R.id.my_laud_line);
        mPager = findViewById(R.id.my_comment_laud_pager);
        mTitleView = findView(R.id.title);
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MyCommentFragment.newInstance());
        mFragmentList.add(MyLaudFragment.newInstance());
        // FragmentPagerAdapter calls getItem only for positions whose fragment the manager does
        // not already hold, and the manager then owns that fragment.
        mAdapter = new MyCommentLaudPageAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mAdapter);
    }

    private void initListener() {
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                // The title's back action just finishes the activity.
                finish();
            }

        });
        mCommentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the underlines here as well as in onPageSelected covers a click on the
                // tab already showing, where setCurrentItem does not fire onPageSelected.
                mPager.setCurrentItem(0);
                mCommentLine.setVisibility(View.VISIBLE);
                mLaudLine.setVisibility(View.GONE);
            }
        });

        mLaudRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the comment tab: it moves to position 1 and shows only the like
                // underline.
                mPager.setCurrentItem(1);
                mCommentLine.setVisibility(View.GONE);
                mLaudLine.setVisibility(View.VISIBLE);
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist; any other value would leave both underlines as
                // they are.
                if (position == 0) {
                    mCommentLine.setVisibility(View.VISIBLE);
                    mLaudLine.setVisibility(View.GONE);
                } else if (position == 1) {
                    mCommentLine.setVisibility(View.GONE);
                    mLaudLine.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter field after the base teardown has run.
        if (null != mAdapter) {
            mAdapter = null;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_comment_laud;
    }

    /**
     * This is an inner, non-static class, so each instance refers to the activity. It also holds
     * the same list object given in initData, so getCount and getItem follow whatever that list
     * contains.
     */
    class MyCommentLaudPageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mFragmentList;

        public MyCommentLaudPageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            mFragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only delegates; FragmentPagerAdapter detaches the fragment and does not remove
            // it, so its instance survives paging.
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tabs are drawn by the custom header, not from page
            // titles.
            return "";
        }
    }
}
