/*
 * Checks MineActivity's profile header and where each of its rows leads, first for a user logged
 * in through SocialTests, then for a guest. Navigation is read from Robolectric's started-activity
 * queues. The activity's own queue holds the pages it opens, while the login screen is found in
 * the application's queue.
 */
package com.solvorio.fight.home.mine.view;

import android.content.Intent;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.about.AboutActivity;
import com.solvorio.fight.comment.mycomment.view.MyCommentLaudActivity;
import com.solvorio.fight.follow.hasfollow.view.HasFollowActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.setting.view.SettingActivity;
import com.solvorio.fight.user.view.BindPhoneActivity;
import com.solvorio.fight.user.view.PersonInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the profile summary and where each row leads. */
@RunWith(AppTestRunner.class)
public class MineActivityTest {

    @Test
    public void aLoggedInUserSeesTheProfileAndReachesEveryRow() throws Exception {
        // The login call returns the server's user JSON, which supplies the expected name and
        // phone number.
        JSONObject user = new JSONObject(SocialTests.login(SocialTests.freshPhone()));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(user.getString("user_name"), text(mine, R.id.home_mine_name_tv));
        assertEquals(user.getString("mobile"), text(mine, R.id.home_mine_bind_tv));

        // rows and pages are parallel arrays: a click on rows[i] must start pages[i].
        int[] rows = {R.id.mine_info_rl, R.id.home_mine_my_follow_rl, R.id.home_mine_my_comment_laud_rl,
                R.id.home_mine_bind_phone_rl, R.id.home_mine_setting_rl, R.id.home_mine_about_rl};
        Class<?>[] pages = {PersonInfoActivity.class, HasFollowActivity.class, MyCommentLaudActivity.class,
                BindPhoneActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // Each getNextStartedActivity call removes one intent, so every click is checked
            // against the intent it caused.
            assertEquals(pages[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
        mine.findViewById(R.id.home_mine_vip_rl).performClick();
        mine.findViewById(R.id.home_mine_my_order_rl).performClick();
        // The vip and order rows start nothing; the null shows that neither click queued an
        // activity.
        assertNull(shadowOf(mine).getNextStartedActivity());

        LoginModel.getInstance().logout();
        // The header updates asynchronously after logout, hence the wait on the name text.
        AppTests.waitFor(() -> "去登录".equals(text(mine, R.id.home_mine_name_tv)));
        assertEquals("去绑定", text(mine, R.id.home_mine_bind_tv));
    }

    @Test
    public void aGuestIsSentToLoginFromTheAccountRows() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("去登录", text(mine, R.id.home_mine_name_tv));
        mine.findViewById(R.id.home_mine_my_comment_laud_rl).performClick();
        // The login screen is started through the application, so its intent is in the
        // application's queue while the activity's queue stays empty.
        Intent next = shadowOf(mine.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(mine).getNextStartedActivity());

        mine.findViewById(R.id.home_mine_about_rl).performClick();
        Intent about = shadowOf(mine).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about page is built from the intent the row started, to check the version label it
        // shows.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("V1.0.0", text(page, R.id.about_version_tv));
    }}
