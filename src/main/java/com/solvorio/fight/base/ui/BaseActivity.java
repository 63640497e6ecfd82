/*
 * Base activity that sets the layout, optionally registers with EventBus, attaches an edge
 * swipe-to-close gesture and plays slide transitions on every start and finish. onCreate runs
 * beforeSetContent, then setContentView, which triggers onContentChanged; that caches the window
 * content view and, when listenKeyboard is on, adds this activity as a global layout listener.
 * Each layout pass compares the visible frame bottom with the last one and calls onKeyboardShow or
 * onKeyboardHide on change. onDestroy undoes the EventBus and listener registrations, so each
 * switch method must give the same answer at creation and destruction.
 */
package com.solvorio.fight.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solvorio.fight.base.R;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.wj.base.util.KeyBoardUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends UmengActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Bottom of the visible window frame seen at the last layout pass. It is 0 until the first
     * onGlobalLayout, so the first pass always counts as a change.
     */
    private int mCurrentVisibleAreaHeight;
    /**
     * The window's android.R.id.content view, set in onContentChanged; keyboard detection measures
     * against its height.
     */
    private View mSystemContentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window flags are in place before the layout is
        // inflated.
        beforeSetContent();
        // setContentView triggers onContentChanged; when layoutEnable is false neither runs here.
        if (layoutEnable())
            setContentView(getLayoutID());
        if (eventBusEnable())
            EventBus.getDefault().register(this);
        if (sliderEnable()) {
            // edge(true) limits the swipe to the screen edge. Only onSlideClosed acts: it calls
            // finish, so a swipe-dismiss also gets the exit animation.
            SlidrConfig config = new SlidrConfig.Builder().edge(true).listener(new SlidrListener() {
                @Override
                public void onSlideStateChanged(int state) {

                }

                @Override
                public void onSlideChange(float percent) {

                }

                @Override
                public void onSlideOpened() {

                }

                @Override
                public void onSlideClosed() {
                    finish();
                }
            }).build();
            Slidr.attach(this, config);
        }
    }

    protected boolean sliderEnable() {
        return true;
    }

    protected void startActivity(Class activity) {
        startActivity(new Intent(this, activity));
        // The new screen enters with getAnimInId while this one stays still under
        // push_no_translate.
        overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected void startActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the exit pair replaces the default close animation.
        overridePendingTransition(R.anim.push_no_translate, getAnimOutId());
    }

    public void startActivity(String activityName) {
        startActivity(activityName, null);
    }

    public void startActivity(String activityName, Bundle bundle) {
        Intent intent = new Intent();
        // The package comes from the application context, so activityName must be the fully
        // qualified class name.
        intent.setClassName(getApplicationContext(), activityName);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected int getAnimInId() {
        return R.anim.push_in_from_right;
    }

    protected int getAnimOutId() {
        return R.anim.push_out_to_right;
    }


    protected abstract int getLayoutID();

    protected boolean layoutEnable() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBusEnable()) {
            EventBus.getDefault().unregister(this);
        }

        if (listenKeyboard()) {
            // removeOnGlobalLayoutListener exists from API 16; older devices use the earlier-named
            // method.
            if (Build.VERSION.SDK_INT >= 16) {
                mSystemContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mSystemContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    public boolean eventBusEnable() {
        return false;
    }

    public <T extends View> T findView(int resId) {
        // Unchecked cast: a wrong view type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(resId);
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Re-cached on every content change so later keyboard checks measure the current content
        // view.
        mSystemContentView = findView(android.R.id.content);
        if (listenKeyboard()) {
            mSystemContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Fires on every layout pass; callbacks run only when the frame bottom changed, so
        // repeated passes with the keyboard steady fire nothing.
        Rect r = new Rect();
        //first we get the visible display frame of the window
        mSystemContentView.getWindowVisibleDisplayFrame(r);

        // then we check if the visible area bottom is different from mCurrentVisibleAreaHeight,
        // if so we trigger keyboard show/hide event and update mCurrentVisibleAreaHeight
        int currentVisibleAreaHeight = r.bottom;
        if (currentVisibleAreaHeight != mCurrentVisibleAreaHeight) {
            mCurrentVisibleAreaHeight = currentVisibleAreaHeight;
            if (isKeyboardShowing()) {
                onKeyboardShow(getKeyboardHeightIfIsKeyboardShowing());
            } else {
                onKeyboardHide();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN the keyboard is hidden if showing; the event is always passed on to
        // super, so the touch still reaches its target.
        if (hideKeyboardOnOutsideTouch() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            //when touch down, hide keyboard if it is showing
            if (isKeyboardShowing()) {
                KeyBoardUtils.hideKeyboard(this);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    protected void onKeyboardShow(int currentKeyboardHeight) {

    }

    protected void onKeyboardHide() {
    }

    /**
     * @return is keyboard currently showing?
     */
    protected final boolean isKeyboardShowing() {
        // Integer division happens before the multiply: for a 1920-pixel content view the limit is
        // 1920/4*3 = 1440, so a frame bottom of 1000 counts as showing.
        return mCurrentVisibleAreaHeight < mSystemContentView.getHeight() / 4 * 3;
    }

    /**
     * @return keyboard height
     */
    protected final int getKeyboardHeightIfIsKeyboardShowing() {
        // With the numbers above this gives 1920 - 1000 = 920 pixels.
        return mSystemContentView.getHeight() - mCurrentVisibleAreaHeight;
    }

    /**
     * Must already be true when onContentChanged runs for the listener to attach.
     */
    protected boolean listenKeyboard() {
        return false;
    }

    protected boolean hideKeyboardOnOutsideTouch() {
        return false;
    }


    protected void beforeSetContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the content is laid out behind the status bar, with stable insets as
            // system bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean hasPermission(Context context) {
        // Checks overlay permission only above API 24; at 24 and below it returns true.
        return Build.VERSION.SDK_INT > 24 ? Settings.canDrawOverlays(context) : true;
    }

}
