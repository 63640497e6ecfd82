/*
 * One shared instance tracks live activities. Once init registers it with the Application, each
 * created activity is pushed and each destroyed one removed, so currentActivity gives the most
 * recently created one still alive. finishAllActivity finishes every tracked activity and empties
 * the stack. Only the created and destroyed callbacks change state. Activities created before init
 * are missed unless addActivity is called for them.
 */
package com.solvorio.fight.base.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of running activities, kept through the lifecycle callbacks registered in init.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager sInstance = new ActivityManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addActivity(Activity activity) {
        // The check keeps an activity added by hand and again by onActivityCreated from appearing
        // twice.
        if (!mActivities.contains(activity)) {
            mActivities.push(activity);
        }
    }

    /**
     * The activity created last that is still running, or null.
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.peek();
    }

    public void finishAllActivity() {
        // Iterates a copy so the loop is unaffected by any change made to the stack while it runs;
        // activities already finishing are left alone.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for the destroy callbacks; removing an activity no
        // longer in the stack later does nothing.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by equality wherever the activity sits, not only from the top, so destroying a
        // lower activity keeps the order of the rest.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
