/*
 * Drives the follow feed's share flow under Robolectric. A click on a feed card's share button
 * opens a sheet, and a platform tap in that sheet starts ShareResultActivity with an intent. The
 * test then builds that activity from the captured intent so it can finish the share. setUp
 * empties the recorded analytics events, logs in and follows user "1" so the feed has a card.
 * tearDown sets SocialService's answer back to DONE, because the cancel test changes it through a
 * static call that would otherwise carry into later tests.
 */
package com.solvorio.fight.base.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.ShareResultActivity;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.census.ShadowMobclickAgent;
import com.solvorio.fight.home.dynamic.view.NewFollowActivity;
import com.solvorio.fight.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import social.SocialService;

import static com.solvorio.fight.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a post of the follow feed through the share sheet and the share stand-in. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class ShareDialogTest {
    @Before
    public void setUp() throws Exception {
        // EVENTS is a static list that keeps entries across tests, so without this the exact
        // toString and size checks below would see events from earlier tests.
        ShadowMobclickAgent.EVENTS.clear();
        SocialTests.login();
        // Following user 1 is what gives NewFollowActivity a post to share. The follow is awaited
        // so it is in place before any test builds the feed.
        SocialTests.await(UserModel.getInstance().onFollow("1"));
    }

    @After
    public void tearDown() {
        SocialService.setAnswer(SocialService.DONE);
    }

    /** Shares the first post (see relayOfTheFirstPost) and lets the relay screen run. */
    private void shareTheFirstPost() throws Exception {
        // setup() creates, starts and resumes the relay screen with the sheet's intent, and the
        // test then waits until that screen finishes itself after handling the share result.
        final ShareResultActivity activity = Robolectric.buildActivity(ShareResultActivity.class, relayOfTheFirstPost()).setup().get();
        waitFor(activity::isFinishing);
    }

    /** Closes the feed card's share sheet with Back, opens it again, shares the first post to WeChat
     * friends; gives the relay screen's intent. */
    private Intent relayOfTheFirstPost() throws Exception {
        final Activity feed = Robolectric.buildActivity(NewFollowActivity.class).setup().get();
        waitFor(() -> feed.findViewById(R.id.item_dynamic_share_ll) != null);
        feed.findViewById(R.id.item_dynamic_share_ll).performClick();
        // Back on the first sheet checks that it dismisses, so the share below runs from a sheet
        // opened a second time.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        feed.findViewById(R.id.item_dynamic_share_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_wechat_tv).performClick();

        // Robolectric records the start instead of launching it, so the caller has to build
        // ShareResultActivity from this intent itself.
        Intent relay = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), relay.getComponent().getClassName());
        return relay;
    }

    @Test
    public void aShareFromTheFeedCardSucceedsAndIsCounted() throws Exception {
        shareTheFirstPost();
        // ShadowToast keeps every toast shown, so this check passes even if a later toast replaced
        // this one.
        assertTrue(ShadowToast.showedToast("分享成功"));
        // The string follows ShadowMobclickAgent's "id map" form: event id share_key with a single
        // map entry naming the follow feed as the share's source.
        assertEquals("[share_key {share_map_key=share_value_main_dynamic_follow}]",
                ShadowMobclickAgent.EVENTS.toString());
    }

    @Test
    public void aRelayRecreatedWhileTheShareRunsSharesOnce() throws Exception {
        // create() followed by recreate() destroys and rebuilds the relay while the share is still
        // running. A single recorded event afterwards shows the rebuilt instance did not share a
        // second time.
        Robolectric.buildActivity(ShareResultActivity.class, relayOfTheFirstPost()).create().recreate();
        waitFor(() -> ShadowToast.showedToast("分享成功"));
        // Idling the main looper runs callbacks still queued after the toast, so a late second
        // event would be counted before the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowMobclickAgent.EVENTS.size());
    }

    @Test
    public void aShareWithoutAPlatformClosesTheRelay() {
        // The IShareInfo is built directly with no platform picked, so the relay must be finishing
        // right after setup, with no waiting.
        Intent relay = new Intent(RuntimeEnvironment.getApplication(), ShareResultActivity.class)
                .putExtra("info", new IShareInfo("title", "desc", "", "https://app.example/", 0));
        assertTrue(Robolectric.buildActivity(ShareResultActivity.class, relay).setup().get().isFinishing());
    }

    @Test
    public void aCancelledShareReportsCancel() throws Exception {
        // Set before the share so the social service answers with a cancel; tearDown restores
        // DONE.
        SocialService.setAnswer(SocialService.CANCELLED);
        shareTheFirstPost();
        assertTrue(ShadowToast.showedToast("分享取消"));
        // A cancelled share must record no analytics event at all.
        assertTrue(ShadowMobclickAgent.EVENTS.isEmpty());
    }
}
