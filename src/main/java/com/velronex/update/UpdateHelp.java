/*
 * Checks for an app update through UpdateModel and, when one exists, shows an UpdateDialog and
 * records the outcome in shared preferences. Both checkUpdate overloads run the same steps: they
 * read the update info, store whether a new version exists, ask canShowUpdateDialog whether a
 * dialog is allowed, then show it and store the current formatted time. hasNewVersion and
 * canShowUpdateDialog read back those two preference entries, so the stored values link separate
 * checks.
 */
package com.velronex.update;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velronex.update.bean.AppInitBean;
import com.velronex.update.bean.UpdateBean;
import com.velronex.update.model.UpdateModel;
import com.velronex.update.view.UpdateDialog;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.wj.base.util.SharePreferenceUtils;
import com.wj.base.util.TextUtils;
import com.wj.base.util.TimeUtils;

import io.reactivex.functions.Consumer;

/**
 * 检查更新类
 */

public class UpdateHelp {

    /**
     * 静态内部类，单例，
     */
    private static class UpdateHelpHolder {
        /**
         * The JVM creates this instance only when the holder class is first loaded, which happens
         * on the first getInstance call, and class initialization makes that creation happen once
         * even across threads.
         */
        private static final UpdateHelp mInstance = new UpdateHelp();
    }

    public static UpdateHelp getInstance() {
        return UpdateHelpHolder.mInstance;
    }

    private UpdateModel mUpdateModel;

    /**
     * 记录一次版本更新检查日期
     */
    private static final String UpdateCache_Key = "lastTime";

    /**
     * 保存本地版本检查结果
     */
    private static final String UpdateCache_HasNewVersion = "HasNewVersion";

    //上次检查日期
    private String time;

    private UpdateHelp() {
        // One UpdateModel serves every check for as long as the singleton lives.
        mUpdateModel = new UpdateModel();
    }

    /**
     * isLimit applies the once-per-stored-time limit to optional updates, and iClickEvent marks a
     * check that the user started, which is the only case that gets toasts.
     */
    public void checkUpdate(final FragmentActivity activity, final boolean isLimit, final boolean iClickEvent) {
        mUpdateModel.checkUpdate().subscribe(new Consumer<AppInitBean>() {
            @Override
            public void accept(AppInitBean appInitBean) throws Exception {
                UpdateBean update;
                // A null response is handled like a response with no update info, so both end in
                // the same "already latest" path.
                if (appInitBean != null) {
                    update = appInitBean.getApp_update();
                } else {
                    update = null;
                }
                //如果获取更新信息失败，或者更新信息为空
                if (update == null) {
                    // Background checks stay silent. Only a click reports that nothing new was
                    // found.
                    if (iClickEvent) {
                        ToastUtils.showToast("当前已是最新版本");
                    }
                    return;
                }
                // 如果网络更新没有可用更新
                if (update.notUpdate()) {
                    // 将是否有新版本信息置为无
                    SharePreferenceUtils.saveBoolean(activity, UpdateCache_HasNewVersion, false, Context.MODE_MULTI_PROCESS);
                    if (iClickEvent) {
                        ToastUtils.showToast("当前已是最新版本");
                    }
                    return;
                }

                //将是否有新版本信息置为有
                SharePreferenceUtils.saveBoolean(activity, UpdateCache_HasNewVersion, true, Context.MODE_MULTI_PROCESS);

                // The flag is saved before this gate, so hasNewVersion reports an available update
                // even when the dialog is held back.
                if (!canShowUpdateDialog(isLimit, update.isForceUpdate())) {
                    return;
                }
                // The dialog is skipped for a finishing activity. The time is stored only after a
                // dialog is shown, so a check that is held back or skipped does not start the
                // limit.
                if (!activity.isFinishing()) {
                    new UpdateDialog(activity).show(update);
                    SharePreferenceUtils.saveString(activity, UpdateCache_Key, TimeUtils.formatLongToDateString(System.currentTimeMillis()), Context.MODE_MULTI_PROCESS);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // A failed request leaves the new-version flag as it was and, on a user click,
                // says that the check failed.
                if (iClickEvent) {
                    ToastUtils.showToast("检查更新失败");
                }
            }
        });
    }

    /**
     * Same logic as the FragmentActivity overload. A FragmentActivity argument picks that more
     * specific overload, so any change must be made in both.
     */
    public void checkUpdate(final Activity activity, final boolean isLimit, final boolean iClickEvent) {
        mUpdateModel.checkUpdate().subscribe(new Consumer<AppInitBean>() {
            @Override
            public void accept(AppInitBean appInitBean) throws Exception {
                UpdateBean update;
                if (appInitBean != null) {
                    update = appInitBean.getApp_update();
                } else {
                    update = null;
                }
                //如果获取更新信息失败，或者更新信息为空
                if (update == null) {
                    if (iClickEvent) {
                        ToastUtils.showToast("当前已是最新版本");
                    }
                    return;
                }
                // 如果网络更新没有可用更新
                if (update.notUpdate()) {
                    // 将是否有新版本信息置为无
                    SharePreferenceUtils.saveBoolean(activity, UpdateCache_HasNewVersion, false, Context.MODE_MULTI_PROCESS);
                    if (iClickEvent) {
                        ToastUtils.showToast("当前已是最新版本");
                    }
                    return;
                }

                //将是否有新版本信息置为有
                SharePreferenceUtils.saveBoolean(activity, UpdateCache_HasNewVersion, true, Context.MODE_MULTI_PROCESS);

                if (!canShowUpdateDialog(isLimit, update.isForceUpdate())) {
                    return;
                }
                if (!activity.isFinishing()) {
                    new UpdateDialog(activity).show(update);
                    SharePreferenceUtils.saveString(activity, UpdateCache_Key, TimeUtils.formatLongToDateString(System.currentTimeMillis()), Context.MODE_MULTI_PROCESS);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (iClickEvent) {
                    ToastUtils.showToast("检查更新失败");
                }
            }
        });
    }

    //是否有新版本信息
    public static boolean hasNewVersion(Context context) {
        // Returns false until some check has stored a result.
        return SharePreferenceUtils.getBoolean(context, UpdateCache_HasNewVersion, false, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 是否显示更新弹窗
     *
     * @param isLimit        是否每天仅提醒一次
     * @param forceUpdate   是否强制更新
     * @return true：显示更新弹框  false：不显示更新弹框
     */
    public static boolean canShowUpdateDialog(boolean isLimit, boolean forceUpdate) {

        //升级类型为强制升级时
        if (forceUpdate) {
            // A forced update is shown even if a dialog was already shown within the limit.
            return true;
        }

        //检查当前方式为每天首次检查
        if (isLimit) {
            //检查当天是否已经弹窗提示过更新，如已提示则不再弹窗
            String result = SharePreferenceUtils.getString(BaseApplication.instance(), UpdateCache_Key, "", Context.MODE_MULTI_PROCESS);
            if (!TextUtils.isEmpty(result)) {
                String nowTime = TimeUtils.formatLongToDateString(System.currentTimeMillis());
                // The dialog is held back only when the stored string equals the current one. For
                // example, if a dialog stored "X" and the current time also formats to "X", this
                // returns false. An empty or different value falls through.
                if (nowTime.equals(result)) {
                    return false;
                }
            }
        }
        // Without isLimit, any optional update is shown on every check.
        return true;
    }
}
