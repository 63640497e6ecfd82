/*
 * Robolectric tests of the update check. It can be triggered from the settings row or at launch
 * from the home screen. The checkOnRequest helper mounts external storage, opens settings and taps
 * the check row, after which each test waits for the asynchronous result. The download tests share
 * the fixed apk path under FileConstants.getPathRoot() and delete it before and after use. Tests
 * that change a static URL restore it in a finally block, because the value would otherwise carry
 * over to later tests in the same JVM.
 */
package com.velronex.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.constants.FileConstants;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.http.constants.UrlDomain;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.setting.view.SettingActivity;
import com.velronex.update.view.UpdateDialog;
import com.wj.base.util.SharePreferenceUtils;
import com.wj.base.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check against the stand-in server, which has 1.1 for this 1.0.0 build. */
@RunWith(AppTestRunner.class)
public class UpdateHelpTest {

    /** Taps the settings' check-for-updates row; gives the settings screen. */
    private static SettingActivity checkOnRequest() {
        // FileConstants keeps the first test's storage folder for the JVM, as the app keeps its own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is pointed at the parent of PathRoot, so the folder the app already
        // fixed lies inside the mounted storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileConstants.PathRoot).getParentFile().toPath());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(com.solvorio.fight.R.id.setting_checkVersion_rl).performClick();
        return setting;
    }

    @Test
    public void aCheckOnRequestShowsTheNewVersionAndDownloadsIt() throws Exception {
        SettingActivity setting = checkOnRequest();
        // The check reply comes back asynchronously, so the test polls until the newest dialog is
        // the update dialog.
        AppTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assertion that follows shows that the back key does not dismiss the update dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("V1.1", ((TextView) dialog.findViewById(R.id.update_new_version)).getText().toString());
        RecyclerView notes = dialog.findViewById(R.id.update_recycler_view);
        // The server reports three release notes, one row each.
        assertEquals(3, notes.getAdapter().getItemCount());

        File apk = new File(FileConstants.getPathRoot(), "fight_1.1.apk");
        // Any apk left by an earlier run is removed, so a non-zero length later proves this
        // download wrote it.
        apk.delete();
        dialog.findViewById(R.id.update_down_now).performClick();
        // The progress bar is visible right after the tap, before the download finishes.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_progress_bar).getVisibility());
        // The dialog closes once the download ends; only then are the file and the install intent
        // checked.
        AppTests.waitFor(() -> !dialog.isShowing());

        assertTrue(apk.length() > 0);
        // The install request opens the apk as a package archive through a content URI from the
        // app's provider authority, not through a file path.
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.solvorio.fight.provider", install.getData().getAuthority());
    }

    @Test
    public void aFailedDownloadCanBeRetriedOrClosed() throws Exception {
        checkOnRequest();
        AppTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        File apk = new File(FileConstants.getPathRoot(), "fight_1.1.apk");
        apk.delete();
        // A directory at the apk's path makes writing the file fail, which drives the error path.
        // mkdirs returns true only if it created the directory, which also confirms the delete
        // before it.
        assertTrue(apk.mkdirs());
        try {
            dialog.findViewById(R.id.update_down_now).performClick();
            AppTests.waitFor(() -> ShadowToast.showedToast("网络错误，请重新下载"));
        } finally {
            // delete removes the empty directory, so later tests can write the apk there again.
            apk.delete();
        }
        // After the failure both buttons can be tapped again and the dialog stays open, so the
        // user can retry or close.
        assertTrue(dialog.findViewById(R.id.update_down_now).isClickable());
        assertTrue(dialog.findViewById(R.id.update_down_cancel).isClickable());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedCheckOnRequestSaysSo() throws Exception {
        String url = UrlConstants.UrlUpdate;
        // The update URL is a static field, so it is pointed at a path the server does not serve
        // and restored in finally whatever the outcome.
        UrlConstants.UrlUpdate = UrlDomain.ApiBaseUrl + "common/none";
        try {
            checkOnRequest();
            AppTests.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            UrlConstants.UrlUpdate = url;
        }
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLaunchCheckShowsTheDialogOnceADay() throws Exception {
        // Setting up the home screen runs the launch check, which shows the dialog as the
        // following wait confirms.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(UpdateHelp.hasNewVersion(BaseApplication.instance()));
        // Right after the launch dialog was shown, only the (true, false) call is refused; (false,
        // false) and (true, true) are still allowed.
        assertFalse(UpdateHelp.canShowUpdateDialog(true, false));
        assertTrue(UpdateHelp.canShowUpdateDialog(false, false));
        assertTrue(UpdateHelp.canShowUpdateDialog(true, true));

        // 24 * 3600 * 1000 = 86,400,000 ms, one day back. Saving that date under "lastTime" makes
        // the last showing a day old, so (true, false) is allowed again.
        String yesterday = TimeUtils.formatLongToDateString(System.currentTimeMillis() - 24 * 3600 * 1000L);
        SharePreferenceUtils.saveString(BaseApplication.instance(), "lastTime", yesterday, Context.MODE_MULTI_PROCESS);
        assertTrue(UpdateHelp.canShowUpdateDialog(true, false));
    }
}
