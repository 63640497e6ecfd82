/*
 * Drives LoginActivity through phone-code login, WeChat sign-in and the consent dialog. The server
 * is reached through AppTestRunner.SERVER, and WeChat answers are chosen through SocialService.
 * open() records consent in shared preferences before building the screen, so the dialog does not
 * cover it; the consent tests build the screen without it. The WeChat answer is set per test and
 * reset to DONE after each one, so later tests sign in normally.
 */
package com.solvorio.fight.login.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.web.WebActivity;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import social.SocialService;

import static com.solvorio.fight.AppTestRunner.SERVER;
import static com.solvorio.fight.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    private LoginActivity mActivity;

    @After
    public void tearDown() {
        // Later tests that sign in through WeChat expect a successful answer, so a failure or
        // cancel answer set here must not leak into them.
        SocialService.setAnswer(SocialService.DONE);
    }

    /** A login screen whose consent was given earlier. */
    private LoginActivity open() {
        // Saving 1 under this key makes the screen skip the consent dialog.
        SharePreferenceUtils.saveInt(RuntimeEnvironment.getApplication(), "has_show_private_protocal_key", 1, 0);
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return mActivity;
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    private String requestCode(final String phone) throws Exception {
        type(R.id.login_phone_num_et, phone);
        click(R.id.login_get_code_tv);
        // Waits until the server holds a code for the phone and the sent toast has shown; the code
        // is then read from the server, not from the screen.
        waitFor(() -> SERVER.lastCode(phone) != null && ShadowToast.showedToast("验证码已发送到您的手机上"));
        return SERVER.lastCode(phone);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void phoneLoginSavesTheTokenAndOpensHome() throws Exception {
        open();
        String phone = SocialTests.freshPhone();
        // Ten digits are one short of the full number, and the login button stays disabled.
        type(R.id.login_phone_num_et, phone.substring(0, 10));
        assertFalse(mActivity.findViewById(R.id.login_login_tv).isEnabled());
        String code = requestCode(phone);
        assertTrue(mActivity.findViewById(R.id.login_login_tv).isEnabled());
        // After a code is sent, the get-code button is disabled and shows a countdown ending in
        // the resend text.
        assertFalse(mActivity.findViewById(R.id.login_get_code_tv).isEnabled());
        assertTrue(((TextView) mActivity.findViewById(R.id.login_get_code_tv)).getText().toString().endsWith("s后重新发送"));

        type(R.id.login_code_et, code);
        click(R.id.login_login_tv);
        waitFor(() -> mActivity.isFinishing());

        assertTrue(LoginModel.getInstance().isLogin());
        // The stored token carries the Bearer prefix followed by a non-blank value.
        assertTrue(LoginModel.getInstance().getAuthToken().matches("Bearer \\S+"));
        assertTrue(LoginModel.getInstance().getWyCid().startsWith("fight"));
        assertEquals(phone, UserModel.getInstance().getUer().getMobile());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        open();
        String code = requestCode(SocialTests.freshPhone());
        // Picks a code that cannot be the real one: 000000, or 111111 when 000000 happens to be
        // the real code.
        type(R.id.login_code_et, "000000".equals(code) ? "111111" : "000000");
        click(R.id.login_login_tv);
        waitFor(() -> ShadowToast.showedToast("登录失败"));

        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertFalse(mActivity.isFinishing());
        assertFalse(LoginModel.getInstance().isLogin());
        assertNull(nextStarted());
        // The progress dialog shown during login must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatSignInLogsInWithTheAccountsOpenId() throws Exception {
        // A unique account name per run makes the WeChat login create a new user.
        SocialService.setAccount("wx_login_test_" + System.nanoTime());
        open();
        click(R.id.login_in_wx_ll);
        waitFor(() -> mActivity.isFinishing());

        assertTrue(LoginModel.getInstance().isLogin());
        assertTrue(UserModel.getInstance().getUserName().startsWith("微信用户"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCancelledWeChatSignInClosesTheSpinnerAndStays() throws Exception {
        SocialService.setAnswer(SocialService.CANCELLED);
        open();
        click(R.id.login_in_wx_ll);
        // The spinner shows while the sign-in is pending and must close once the cancellation is
        // reported.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.showedToast("取消授权"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mActivity.isFinishing());
        assertFalse(LoginModel.getInstance().isLogin());
    }

    @Test
    public void aFailedWeChatSignInClosesTheSpinnerAndStays() throws Exception {
        SocialService.setAnswer(SocialService.FAILED);
        open();
        click(R.id.login_in_wx_ll);
        waitFor(() -> ShadowToast.showedToast("WeChat sign-in failed"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void theConsentDialogIsShownUntilAgreedAndItsLinksOpenThePages() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        mActivity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back does not dismiss the consent dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        TextView text = dialog.findViewById(R.id.private_protocal_tv);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The text has two links, and the second opens the privacy page in WebActivity with that
        // title.
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));

        dialog.findViewById(R.id.private_protocal_sure_tv).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing is saved, so the screen built next must not open another dialog.
        controller.pause().stop().destroy();

        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The latest dialog is still the first screen's, which shows the second screen opened
        // none.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void closingTheScreenClosesTheConsentDialog() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        // Destroying the activity dismisses its consent dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.private_protocal_cancel_tv).performClick();
        // Disagreeing finishes the activity.
        assertTrue(mActivity.isFinishing());
    }
}
