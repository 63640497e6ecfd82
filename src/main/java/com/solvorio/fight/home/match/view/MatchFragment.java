/*
 * Builds the match screen: a ViewPager with two tabs, whose pages are a MatchComingFragment and a
 * MatchBackFragment, with tab titles bound through XTabLayout. A go-top text view scrolls
 * whichever of the two pages is current back to its first row. MyPagerAdapter serves the prebuilt
 * fragment and title lists and takes its page count from the titles, so both lists must keep the
 * same length and order.
 */
package com.solvorio.fight.home.match.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseFragment;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.home.match.presenter.MatchPresenter;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment extends MVPFragment<MatchPresenter> implements IMatchView {

    private List<BaseFragment> mFragmentList;
    private ViewPager mPager;
    private MyPagerAdapter mAdapter;
    private XTabLayout mTabLayout;
    private List<String> mTitleList;
    private MatchComingFragment mComingFragment;
    private MatchBackFragment mBackFragment;
    private TextView mTopTv;

    public static MatchFragment newInstance(){
        return new MatchFragment();
    }

    @Override
    protected MatchPresenter createPresenter() {
        mPresenter = new MatchPresenter(this);
        return mPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        mTabLayout = findView(R.id.match_tab);
        mPager = findView(R.id.match_pager);
        mTopTv = findView(R.id.go_top_tv);
        mTopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pager positions follow the list order in initData: 0 is the coming fragment and
                // 1 the back fragment, and any other index does nothing.
                if(mPager.getCurrentItem() == 0){
                    mComingFragment.goTop();
                }else if(mPager.getCurrentItem() == 1){
                    mBackFragment.goTop();
                }
            }
        });
    }

    private void initData(){
        mTitleList = new ArrayList<>();
        // Titles and fragments are added in the same order, so index i of each list describes the
        // same page.
        mTitleList.add("即将开始");
        mTitleList.add("精彩回放");

        mFragmentList = new ArrayList<>();
        mComingFragment = MatchComingFragment.newInstance();
        mBackFragment = MatchBackFragment.newInstance();
        mFragmentList.add(mComingFragment);
        mFragmentList.add(mBackFragment);
        // The fragments are built once and kept in fields, so the go-top button can call them
        // directly. They live in this fragment's own manager, so after a recreation the pager
        // does not take the restored pages of the fragment this one replaced.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(),getContext(),mFragmentList, mTitleList);
        mPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private List<BaseFragment> fragmentList;
        private List<String> list_Title;

        public MyPagerAdapter(FragmentManager fm, Context mContext, List<BaseFragment> list, List<String> list_Title) {
            super(fm);
            this.context = mContext;
            this.fragmentList = list;
            this.list_Title = list_Title;
        }

        @Override
        public BaseFragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for the
            // position, and then keeps the returned instance.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so fragmentList needs at least as many entries or
            // getItem fails.
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return list_Title.get(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match;
    }
}
