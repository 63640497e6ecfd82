// Stand-in for ImmersionBar (support-library era): colours an Activity's status and navigation bars
// and lays its content out under the status bar (under the navigation bar too with fullScreen(true)),
// for an Activity or a support Fragment's Activity; and answers the bars' sizes.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mFullScreen;
    private int mStatusBarColor;
    /** null leaves the navigation bar's colour as it is. */
    private Integer mNavigationBarColor;
    private boolean mAutoStatusBarDarkMode;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Back to the defaults: transparent status bar, navigation bar untouched, content above it. */
    public ImmersionBar reset() {
        mFullScreen = false;
        mStatusBarColor = Color.TRANSPARENT;
        mNavigationBarColor = null;
        mAutoStatusBarDarkMode = false;
        return this;
    }

    /** true lays the content out under the navigation bar as well. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColorRes);
        return this;
    }

    /** true draws dark status bar icons when the status bar colour is light. */
    public ImmersionBar autoStatusBarDarkModeEnable(boolean isEnable) {
        mAutoStatusBarDarkMode = isEnable;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mStatusBarColor);
            if (mNavigationBarColor != null) {
                window.setNavigationBarColor(mNavigationBarColor);
            }
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (mFullScreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mAutoStatusBarDarkMode
                    && Color.alpha(mStatusBarColor) != 0 && ColorUtils.calculateLuminance(mStatusBarColor) > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mFullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return systemDimen(activity.getResources(), "status_bar_height");
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return fragment.getActivity() == null ? 0 : getStatusBarHeight(fragment.getActivity());
    }

    /** The navigation bar's height for the current orientation. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return systemDimen(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    public static int getNavigationBarHeight(Fragment fragment) {
        return fragment.getActivity() == null ? 0 : getNavigationBarHeight(fragment.getActivity());
    }

    /** Whether the screen shows a navigation bar: the display's real size exceeds the app's area. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    public static boolean hasNavigationBar(Fragment fragment) {
        return fragment.getActivity() != null && hasNavigationBar(fragment.getActivity());
    }

    private static int systemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
