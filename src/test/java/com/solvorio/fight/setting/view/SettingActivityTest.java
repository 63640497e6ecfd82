/*
 * Checks the settings screen's actions for a logged-in or logged-out user: logout, account
 * cancellation behind a ConfirmDialog, clearing the image cache and opening the two protocol
 * pages. The login tests build a HomeActivity first, so they can check whether settings closes
 * that screen too. Results are read from the latest toast, from LoginModel and UserModel, and from
 * the activity's next started intent.
 */
package com.solvorio.fight.setting.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.base.web.WebActivity;
import com.solvorio.fight.dialog.ConfirmDialog;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.imgloader.XImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, reached from the Mine tab of a running home screen. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        SocialTests.login();
        // The home screen is built before settings so the test can check that logout finishes it
        // as well.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = setting.findViewById(R.id.setting_logout_tv);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();

        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginModel.getInstance().isLogin());
        // Logout must clear the user held by UserModel, not only the login flag.
        assertNull(UserModel.getInstance().getUer());
        // The login screen must open as the next activity once logout is done.
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancellingTheAccountAsksFirst() throws Exception {
        SocialTests.login();
        Robolectric.buildActivity(HomeActivity.class).setup();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_user_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // The confirm button only closes the dialog and leaves the user logged in. The cancel
        // button is the one that cancels the account.
        dialog.findViewById(R.id.confir_botton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(LoginModel.getInstance().isLogin());

        setting.findViewById(R.id.setting_user_cancel).performClick();
        // The dialog object from the first tap is clicked again here, so the second tap must show
        // that same ConfirmDialog rather than a new one.
        dialog.findViewById(R.id.cancle_botton).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginModel.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no user logged in, the logout row is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_logout_tv).getVisibility());
        File cache = new File(XImageLoader.getInstance().getDiskCache());
        // mkdirs must succeed, so the subfolder cannot exist yet. The 1024-byte file written into
        // it makes sure the cache is not empty.
        assertTrue(new File(cache, "journal.d").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "journal.d/abc.0"))) {
            out.write(new byte[1024]);
        }
        setting.findViewById(R.id.setting_clear_cache_rl).performClick();

        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // The whole cache folder must be gone, not just the files inside it.
        assertFalse(cache.exists());
    }

    @Test
    public void theProtocolRowsOpenTheirPages() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_private_protol_rl).performClick();
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL and title are passed to WebActivity as the url and title extras.
        assertEquals(HtmlUrlConstants.Html_Private_Protrol, page.getStringExtra("url"));
        assertEquals("隐私政策", page.getStringExtra("title"));

        setting.findViewById(R.id.setting_user_protol_rl).performClick();
        page = shadowOf(setting).getNextStartedActivity();
        // The second row reuses the same screen and the same extras, with the user protocol's URL
        // and title.
        assertEquals(HtmlUrlConstants.Html_User_Protrol, page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }
}
