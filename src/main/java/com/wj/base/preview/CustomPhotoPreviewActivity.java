/*
 * Shows a full-screen, title-less pager of photos whose paths come from the launching intent, with
 * a rounded label reading the current position over the total count. Subclasses give the layout,
 * which must hold the preview_content and vp_photos views, and handle photo taps. onCreate binds
 * the views, then fills the pager from the intent extras, then wires the listeners, then sets the
 * label. Scroll callbacks refresh the label from the pager's current item.
 */
package com.wj.base.preview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class CustomPhotoPreviewActivity extends Activity {

    public static final String SHOW_GUIDE = "show_guide";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";

    private ViewPagerFixed mViewPager;
    private PhotoPagerAdapter mPagerAdapter;

    private ArrayList<String> paths;
    private int currentItem = 0;

    private TextView mPreView;
    private boolean showGuide;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏顶部电池条
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(getLayoutId());

        // Order matters: initData uses the views bound here, and initEvent uses the adapter that
        // initData creates.
        initViews();

        initData();
        initEvent();
        // No scroll has happened yet, so this sets the label for the start page;
        // EXTRA_CURRENT_ITEM 2 with five paths shows 3 and 5.
        updateActionBarTitle();
    }

    protected void initViews() {

        mPreView = findViewById(R.id.preview_content);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#4d000000"));
        // GradientDrawable takes this radius in pixels, not dp.
        gd.setCornerRadius(50);
        mPreView.setBackgroundDrawable(gd);

        mViewPager = findViewById(R.id.vp_photos);
    }

    protected void initData() {
        paths = new ArrayList<>();
        // This local hides the field; copying into the field's own list leaves an empty list
        // rather than null when the extra is absent.
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (paths != null) {
            this.paths.addAll(paths);
        }
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        // The label shows unless the launcher passes false explicitly.
        showGuide = getIntent().getBooleanExtra(SHOW_GUIDE, true);
        if (showGuide) {
            mPreView.setVisibility(View.VISIBLE);
        } else {
            mPreView.setVisibility(View.GONE);
        }

        mPagerAdapter = new PhotoPagerAdapter(this, this.paths);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one attached, so nearby photos are
        // not rebuilt on swipe.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, not just on selection, so the label follows
                // getCurrentItem as soon as it changes.
                updateActionBarTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        mPagerAdapter.setPhotoViewClickListener(new PhotoPagerAdapter.PhotoViewClickListener() {

            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                // Passes adapter taps to the subclass hook with the same view and coordinates.
                onPhotoTapListener(view, x, y);
            }
        });
    }

    public abstract void onPhotoTapListener(View view, float x, float y);


    public void updateActionBarTitle() {
        // Format args are a 1-based index and the list size; with no paths this gives 1 and 0.
        mPreView.setText(getString(R.string.preview_image_index, mViewPager.getCurrentItem() + 1, paths.size()));
    }
}
