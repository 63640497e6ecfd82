/*
 * Drives BindPhoneActivity for a logged-in user: typing a phone number, asking for a code,
 * entering the code and confirming. AppTestRunner.SERVER records the last code it sent for each
 * phone. The right-code test reads that code back with lastCode, and the wrong-code test picks a
 * different six-digit value. Results are checked in toasts and in the user held by UserModel.
 */
package com.solvorio.fight.user.view;

import android.widget.EditText;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.user.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding a phone to a logged-in account, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void theRightCodeBindsThePhone() throws Exception {
        // loginWx gives a user with no phone bound, which is the starting state the next line
        // checks.
        SocialTests.loginWx();
        assertFalse(UserModel.getInstance().getUer().getIsBind());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String phone = SocialTests.freshPhone();
        ((EditText) bind.findViewById(R.id.bind_phone_num_et)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code_tv).performClick();
        AppTests.waitFor(() -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code has been sent, the get-code button is disabled.
        assertFalse(bind.findViewById(R.id.bind_phone_get_code_tv).isEnabled());

        ((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText(AppTestRunner.SERVER.lastCode(phone));
        bind.findViewById(R.id.bing_phone_sure_tv).performClick();
        AppTests.waitFor(bind::isFinishing);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        // A successful bind updates the user held by UserModel, both the bind flag and the mobile
        // number.
        assertTrue(UserModel.getInstance().getUer().getIsBind());
        assertEquals(phone, UserModel.getInstance().getUer().getMobile());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        SocialTests.loginWx();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String phone = SocialTests.freshPhone();
        ((EditText) bind.findViewById(R.id.bind_phone_num_et)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code_tv).performClick();
        // The test waits for the server's record rather than the toast, so the real code is known
        // before a wrong one is chosen.
        AppTests.waitFor(() -> AppTestRunner.SERVER.lastCode(phone) != null);
        // If the real code is 000000, 111111 is typed instead, so the typed code never matches.
        String wrong = AppTestRunner.SERVER.lastCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText(wrong);
        bind.findViewById(R.id.bing_phone_sure_tv).performClick();

        AppTests.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // A rejected code leaves the screen open and the user still unbound.
        assertFalse(UserModel.getInstance().getUer().getIsBind());
    }

    @Test
    public void onlyAnElevenDigitNumberAsksForACode() throws Exception {
        SocialTests.login();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Dropping the first digit leaves a number one digit short, and both buttons must refuse
        // it with the same toast.
        String phone = SocialTests.freshPhone().substring(1);
        ((EditText) bind.findViewById(R.id.bind_phone_num_et)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code_tv).performClick();
        assertEquals("请输入11位的手机号码", ShadowToast.getTextOfLatestToast());
        // The get-code button stays enabled because no code was sent.
        assertTrue(bind.findViewById(R.id.bind_phone_get_code_tv).isEnabled());
        bind.findViewById(R.id.bing_phone_sure_tv).performClick();
        assertEquals("请输入11位的手机号码", ShadowToast.getTextOfLatestToast());
        // No code is recorded for the short number, which means the server was never asked.
        assertNull(AppTestRunner.SERVER.lastCode(phone));
    }
}
