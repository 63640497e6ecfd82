/*
 * Starts activities from a Context or a Fragment with the push_in_from_right and push_no_translate
 * transitions by default, optionally for a result. It also opens screens by class name, with
 * extras taken from JSON or a Bundle. The Context entry points funnel into the six-argument
 * startActivity, which runs on the UI thread when given an Activity and otherwise adds
 * FLAG_ACTIVITY_NEW_TASK. goToNativeWithUrl reads a component name and params from JSON text and
 * launches from the activity ActivityManager reports as current. Errors are caught and logged or
 * ignored rather than thrown to callers.
 */
package com.solvorio.fight.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.solvorio.fight.base.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.web.WebActivity;
import com.wj.base.analysis.json.JsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class IntentUtils {

    public static void startActivity(Context activity, final Intent intent) {
        startActivity(activity, intent, R.anim.push_in_from_right, R.anim.push_no_translate, false, 0);
    }

    public static void startActivity(Context activity, final Intent intent, boolean forResult, final int requestCode) {
        startActivity(activity, intent, R.anim.push_in_from_right, R.anim.push_no_translate, forResult, requestCode);
    }

    public static void startActivity(Context activity, final Intent intent, final int inAnim, final int outAnim) {
        startActivity(activity, intent, inAnim, outAnim, false, 0);
    }

    /**
     * For an Activity, the start and the transition are posted with runOnUiThread, so they run at
     * once on the UI thread and later from any other thread. The try covers only the posting.
     * forResult, requestCode and the animations take effect only for Activity contexts.
     */
    public static void startActivity(final Context activity, final Intent intent, final int inAnim, final int outAnim, final boolean forResult, final int requestCode) {

        try {
            if (activity instanceof Activity) {
                ((Activity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!forResult) {
                            if (!(activity instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent);
                        } else {
                            if (activity instanceof Activity) {
                                ((Activity) activity).startActivityForResult(intent, requestCode);
                            }
                        }
                        ((Activity) activity).overridePendingTransition(inAnim, outAnim);
                    }
                });
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a Context that is not
                // an Activity; no transition is applied on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception ", " e = " + e.getMessage());
        }
    }


    public static void gotoNativePage(Context context, String className) {
        gotoNativePage(context, className, null);
    }

    /**
     * className is resolved in the package of the given context. Each top-level key of extra is
     * copied as an extra holding the value JsonUtils.getString returns, and a null extra adds
     * none.
     */
    public static void gotoNativePage(Context context, String className, JSONObject extra) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            // 传递参数
            if (extra != null) {
                Iterator<String> it = extra.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    intent.putExtra(key, JsonUtils.getString(extra, key));
                }
            }
            // Goes through the Context overload, so the default transitions apply, and NEW_TASK is
            // added when context is not an Activity.
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoNativePageBundle(final Context context, final String className, final Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            // A null bundle starts the activity with no extras.
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void gotoWebPage(Context activity, String extra) {
        WebActivity.startSelf(activity, extra);
    }


    public static void startFragmentToActivity(Fragment fragment, Intent intent, boolean forResult, int requestCode) {
        startFragmentToActivity(fragment, intent, R.anim.push_in_from_right, R.anim.push_no_translate, forResult, requestCode);
    }

    /**
     * Starting through the fragment routes any result to the fragment's onActivityResult. The
     * transition runs on its host activity; if the fragment is detached, getActivity returns null
     * and the resulting exception is caught after the start.
     */
    public static void startFragmentToActivity(Fragment fragment, Intent intent, int inAnim, int outAnim, boolean forResult, int requestCode) {
        try {
            if (!forResult) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, requestCode);

            }
            fragment.getActivity().overridePendingTransition(inAnim, outAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按JSON中的componentName和params打开对应的native界面
     */
    public static void goToNativeWithUrl(String url) {
        // url is JSON text, not a URL; for example, {"componentName":"a.B","params":"{\"k\":1}"}
        // opens a.B with a Bundle that has key k. params is read as a string and then parsed into
        // a JSONObject.
        String componentName = JsonUtils.getString(url, "componentName");
        String paramsStr = JsonUtils.getString(url, "params");
        JSONObject params = JsonUtils.getJSONObject(paramsStr);
        try {
            Bundle bundle = new Bundle();
            // When params is null, the screen still opens, with an empty Bundle.
            if (null != params) {
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    bundle.putString(key, JsonUtils.getString(params, key));
                }
            }
            Activity activity = ActivityManager.getInstance().currentActivity();

            // Nothing is launched when no activity is current; exceptions in this method are
            // swallowed without logging.
            if (null != activity) {
                gotoNativePageBundle(activity, componentName, bundle);
            }
        } catch (Exception e) {
        }
    }
}
