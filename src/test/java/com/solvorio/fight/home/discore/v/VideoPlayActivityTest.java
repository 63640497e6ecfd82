/*
 * Robolectric tests of VideoPlayActivity, each started with an intent carrying a MyDynamicBean
 * under DATABEAN. fetch reads the first feed page through DynamicModel and wraps the matching post
 * as the discover grid does. It is called again after each action to read the server's state back,
 * so like and follow are checked on the server, not only on screen.
 */
package com.solvorio.fight.home.discore.v;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.comment.view.CommentActivity;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicModel;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portrait video screen: like and follow reach the server; a broken video is reported. */
@RunWith(AppTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void likeAndFollowChangeTheServersState() throws Exception {
        // Logged in first, so the like and follow flags from fetch reflect this user.
        SocialTests.login();
        // Content 3 starts neither liked nor with its author followed, so each click below makes a
        // change.
        MyDynamicBean bean = fetch(3);
        assertFalse(bean.getBean().getIs_like());
        assertFalse(bean.getBean().getUser_info().getIs_follow());
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent(bean)).setup().get();
        ImageView like = screen.findViewById(R.id.userLikeImage);

        // Each click toggles. The first likes and switches the icon, the second unlikes, and a
        // toast plus a fresh fetch confirm each step.
        like.performClick();
        AppTests.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fetch(3).getBean().getIs_like());
        assertEquals(R.drawable.icon_item_dynamic_land, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        AppTests.waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fetch(3).getBean().getIs_like());

        // Following changes both the server's flag and the label on screen.
        screen.findViewById(R.id.item_dynamic_follow_ll).performClick();
        AppTests.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fetch(3).getBean().getUser_info().getIs_follow());
        assertEquals("已关注", ((TextView) screen.findViewById(R.id.item_dynamic_has_follow_text_tv)).getText().toString());
    }

    @Test
    public void aBrokenVideoIsReportedAndTheButtonsLeadOn() throws Exception {
        SocialTests.login();
        MyDynamicBean bean = fetch(8);
        // One unplayable entry replaces the post's video list.
        bean.getBean().setResource_videos(Collections.singletonList("broken"));
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent(bean)).setup().get();
        // start after 500 ms, the failure, one retry a second later, the second failure
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AppTests.waitFor(() -> "视频播放错误".equals(ShadowToast.getTextOfLatestToast()));

        // The buttons still work after the error: the header opens the user's screen,
        // userFollowImage opens the comments and userShareImage opens a ShareDialog.
        screen.findViewById(R.id.userHeader).performClick();
        assertEquals(SingleDynamicActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.userFollowImage).performClick();
        assertEquals(CommentActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.userShareImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheVideoStartsLeavesItStopped() throws Exception {
        // No login here. The screen is torn down before the 500 ms start delay ends, and a further
        // second of looper time must not start the player.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent(fetch(3))).setup();
        VideoPlayer player = screen.get().findViewById(R.id.video_player);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ConstantKeys.CurrentState.STATE_IDLE, player.getCurrentState());
    }

    private static Intent intent(MyDynamicBean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("DATABEAN", bean);
    }

    private static Intent next(VideoPlayActivity screen) {
        // Idles first, so a start posted by the click is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The first page of the feed as the user now sees it, wrapped as the grid wraps it. */
    private static MyDynamicBean fetch(int contentId) throws Exception {
        // Each call asks the server again and builds a new wrapper, so the values read are the
        // server's and not the objects the screen changed in memory. A post missing from the first
        // page fails the test.
        for (DynamicBean bean : SocialTests.await(new DynamicModel().getData(0, 0))) {
            if (bean.getContent_id() == contentId) {
                MyDynamicBean item = new MyDynamicBean();
                item.setBean(bean);
                return item;
            }
        }
        throw new AssertionError("content " + contentId + " not on the first page");
    }
}
