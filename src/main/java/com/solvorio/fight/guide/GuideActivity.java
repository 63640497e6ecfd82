/*
 * Shows a swipeable three-page onboarding walkthrough, then leaves it for the home screen or the
 * login screen. onCreate styles the system bars and inflates the three pages into a list. It hands
 * that list to the inner GuideAdapter, which the ViewPager reads from, and wires the button on the
 * last page. The adapter keeps no state beyond the shared list of views that are already built.
 */
package com.solvorio.fight.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    private View mView1;
    private View mView2;
    private View mView3;
    private ImageView mGetIv;

    private GuideAdapter mAdapter;
    private List<View> mList;

    private ViewPager mPager;

    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, GuideActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.translucent100)
                .navigationBarColor(R.color.global_background)
                .init();
        mPager = findView(R.id.guide_pager);
        mList = new ArrayList<>();
        // Each page is inflated once with no parent, so it has no container layout params until
        // the pager adds it. The same View objects are reused every time a page is shown.
        mView1 = LayoutInflater.from(this).inflate(R.layout.guide_step1,null);
        mView2 = LayoutInflater.from(this).inflate(R.layout.guide_step2,null);
        mView3 = LayoutInflater.from(this).inflate(R.layout.guide_step3,null);
        mGetIv = mView3.findViewById(R.id.guide_3_get_tv);
        mList.add(mView1);
        mList.add(mView2);
        mList.add(mView3);
        mAdapter = new GuideAdapter(this, mList);
        mPager.setAdapter(mAdapter);
        // Only the last page has an exit. Login state picks the destination, and finish() removes
        // the guide so that Back from the next screen does not return here.
        mGetIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginModel.getInstance().isLogin()){
                    startActivity(new Intent(GuideActivity.this,HomeActivity.class));
                }else {
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. getCount is the list size, which is three
     * here.
     */
    class GuideAdapter extends PagerAdapter {

        private List<View> mPages;

        public GuideAdapter(Context context, List<View> pages) {
            this.mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mPages.get(position);
            container.addView(v);
            return v;
        }
    }


}
