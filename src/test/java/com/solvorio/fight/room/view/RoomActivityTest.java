/*
 * Opens RoomActivity for several match ids through startSelf and checks what the room shows for
 * each match state: title, venue, encounter rows, tabs, countdown, player state, sharing, back
 * handling, replay parts and the chat room. open() stores the ActivityController in a field;
 * closeRoom uses it to destroy the last room and log out of IM after each test. Chat tests first
 * log the app user in, IM included. say() then joins IM room 20001 as a second account and pushes
 * messages from outside the app. Waiting is done either with AppTests.waitFor or by idling the
 * main looper for a set time.
 */
package com.solvorio.fight.room.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.frame.third.library.share.ShareResultActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.yunxin.YunXinManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match room against the stand-in server (data.json): match 1 is live (IM room 20001), match 2
 * starts in a day, match 9 ended with three replay parts, match 11 ended without replay.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class RoomActivityTest {
    /**
     * Holds only the most recent room, because each call to open() overwrites it. A test that
     * opens several rooms must destroy each one itself before opening the next.
     */
    private ActivityController<RoomActivity> controller;

    @After
    public void closeRoom() {
        // The controller is null when a test never opened a room. The IM logout still runs, so the
        // next test does not inherit an IM session.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        YunXinManager.loginOut();
    }

    @Test
    public void showsTheMatchAndItsEncounters() throws Exception {
        // Match 6 is expected to show a venue, the info panel and two encounters.
        final RoomActivity room = open(6);
        AppTests.waitFor(() -> "综合格斗联赛 第35站".equals(text(room, R.id.room_title_tv)));
        assertEquals("成都 · 五粮液体育中心", text(room, R.id.room_country_tv));
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_video_info_ll).getVisibility());

        final RecyclerView bouts = room.findViewById(R.id.encounter_rv);
        // Both counts must reach 2, because getChildAt below reads rows that are laid out, not
        // adapter items.
        AppTests.waitFor(() -> bouts.getAdapter().getItemCount() == 2 && bouts.getChildCount() == 2);
        View first = bouts.getChildAt(0);
        assertEquals("主赛", text(first, R.id.encounter_name_tv));
        assertEquals("次中量级/综合格斗", text(first, R.id.encounter_des_tv));
        // In the first bout only the left result icon shows. In the second bout the centre result
        // icon shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_encounter_left_result_iv).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.item_encounter_right_result_iv).getVisibility());
        View draw = bouts.getChildAt(1);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.item_encounter_center_result_iv).getVisibility());

        // Without the chat tab the online count renames no tab.
        TabLayout tabs = room.findViewById(R.id.room_tab);
        // The room shows only two tabs because no user is logged in and there is no chat tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("对阵", tabs.getTabAt(0).getText().toString());
        assertEquals("赛事介绍", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void sharesTheMatchFromThePlayer() throws Exception {
        RoomActivity room = open(6);
        AppTests.waitFor(() -> "综合格斗联赛 第35站".equals(text(room, R.id.room_title_tv)));
        room.findViewById(R.id.controller_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // The WeChat item starts another activity instead of finishing the share inside the
        // dialog.
        share.findViewById(R.id.share_wechat_tv).performClick();
        // The share goes through the relay screen the dialog starts.
        Robolectric.buildActivity(ShareResultActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        // The success toast must appear only after the relay activity has been set up with the
        // intent the room started.
        AppTests.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusPicksCountdownLiveOrEndedVideo() throws Exception {
        RoomActivity coming = open(2);
        // Waiting until the seconds field has text ensures the countdown has been filled in from
        // the match data.
        AppTests.waitFor(() -> !text(coming, R.id.item_match_coming_big_time_tv_ss).isEmpty());
        assertEquals(View.VISIBLE, coming.findViewById(R.id.room_time_ll).getVisibility());
        int hours = Integer.parseInt(text(coming, R.id.item_match_coming_big_time_tv_hh));
        // Match 2 starts one day away. Both 23 and 24 are accepted, because any time that passes
        // after the start time is set can take the hour count below 24.
        assertTrue("hours left " + hours, hours == 23 || hours == 24);
        String seconds = text(coming, R.id.item_match_coming_big_time_tv_ss);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second on the looper the seconds field must show a different value, which
        // shows the countdown ticks on the main thread.
        assertNotEquals(seconds, text(coming, R.id.item_match_coming_big_time_tv_ss));
        // The player must stay in state 0 for a match that has not begun. The ended match without
        // a replay is expected to show the same state below.
        assertEquals(0, player(coming).getCurrentState());
        // The room is destroyed here because the next open() replaces the controller, and
        // closeRoom only tears down the last one.
        controller.pause().stop().destroy();

        RoomActivity live = open(1);
        AppTests.waitFor(() -> "综合格斗联赛 第36站".equals(text(live, R.id.room_title_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player(live).isPlaying());
        // A live match plays at once and hides both the countdown and the info panel.
        assertEquals(View.GONE, live.findViewById(R.id.room_time_ll).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.room_video_info_ll).getVisibility());
        controller.pause().stop().destroy();

        RoomActivity ended = open(11);
        AppTests.waitFor(() -> "职业拳击赛 冬季赛".equals(text(ended, R.id.room_title_tv)));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.room_video_info_ll).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.room_time_ll).getVisibility());
        // Match 11 has no replay, so the centre start button is hidden and the player never leaves
        // state 0.
        assertEquals(View.GONE, ended.findViewById(R.id.controller_center_start).getVisibility());
        assertEquals(0, player(ended).getCurrentState());
    }

    @Test
    public void playerPausesWithTheScreenAndBackUnwindsBeforeLeaving() throws Exception {
        RoomActivity room = open(1);
        AppTests.waitFor(() -> "综合格斗联赛 第36站".equals(text(room, R.id.room_title_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoPlayer player = player(room);
        // Pausing the activity must pause the player, and resuming it must start playback again.
        controller.pause();
        assertEquals(ConstantKeys.CurrentState.STATE_PAUSED, player.getCurrentState());
        controller.resume();
        assertTrue(player.isPlaying());

        room.findViewById(R.id.controller_full_screen).performClick();
        room.findViewById(R.id.controller_lock).performClick();
        // While the screen is locked in full screen, back only shows the unlock toast and the
        // player stays full screen. After unlocking, the first back leaves full screen, and only
        // the next back finishes the activity.
        room.onBackPressed();
        assertEquals("解锁后返回", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFullScreen());
        room.findViewById(R.id.controller_lock).performClick();
        room.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(room.isFinishing());
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void replayPartsPlayOneAfterAnotherThenTheOverlayShows() throws Exception {
        RoomActivity room = open(9);
        AppTests.waitFor(() -> "综合格斗联赛 第34站".equals(text(room, R.id.room_title_tv)));
        VideoPlayer player = player(room);
        // Clicking the centre start button starts the first of match 9's three replay parts.
        room.findViewById(R.id.controller_center_start).performClick();
        View overlay = room.findViewById(R.id.math_content);
        // There is one pass per part. Each part gets one second to start and then ten seconds to
        // end, and the overlay must stay hidden while any part plays.
        for (int part = 1; part <= 3; part++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("part " + part + " plays", player.isPlaying());
            assertEquals(View.GONE, overlay.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // After the third part ends the player stops and the overlay is shown.
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void aSentMessageComesBackIntoTheChat() throws Exception {
        // The user's name is returned so that rows can be matched against it.
        String name = login();
        RoomActivity room = open(1);
        RecyclerView list = chatList(room);
        // List.contains compares whole strings, so a row whose text is exactly the user's name
        // must appear before anything is sent.
        AppTests.waitFor(() -> rows(list).contains(name));
        TabLayout tabs = room.findViewById(R.id.room_tab);
        // Once the chat tab exists it comes first, and its title carries the online count in
        // parentheses. That pushes the encounters tab to second place.
        AppTests.waitFor(() -> tabs.getTabAt(0).getText().toString().matches("聊天\\(\\d+\\)"));
        assertEquals("对阵", tabs.getTabAt(1).getText().toString());

        send(room, "加油！");
        // Each chat row reads as the sender's name, a colon and a space, then the text.
        AppTests.waitFor(() -> rows(list).contains(name + ": 加油！"));
    }

    @Test
    public void messagesFromAnotherAccountArriveAndCountWhileReadingBack() throws Exception {
        // Index 0 and 1 of the array are the IM account and token that say() logs in with. Index 2
        // is the name that appears in the other account's rows.
        String[] other = imAccount();
        login();
        RoomActivity room = open(1);
        RecyclerView list = chatList(room);
        // On entry exactly one row is expected, and none of it comes from the other account.
        AppTests.waitFor(() -> rows(list).size() == 1);

        say(other, "比赛开始了");
        AppTests.waitFor(() -> rows(list).contains(other[2] + ": 比赛开始了"));

        // The texts are numbered 1 to 20, so the last one can be checked by its number.
        String[] rounds = new String[20];
        for (int i = 0; i < rounds.length; i++) {
            rounds[i] = "第" + (i + 1) + "回合";
        }
        say(other, rounds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds the twentieth message must be among the laid-out rows.
        assertTrue(rows(list).contains(other[2] + ": 第20回合"));
        TextView badge = room.findViewById(R.id.tv_newmsg);
        // Scrolling back to the top moves the view away from the newest rows. The badge must still
        // be hidden, because nothing has arrived since the scroll.
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, badge.getVisibility());

        say(other, "KO!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // rows() reads only attached children, so a message that arrives while the user reads back
        // is not shown as a row. The badge counts it instead, as one new message.
        assertFalse(rows(list).contains(other[2] + ": KO!"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1条新消息", badge.getText().toString());
    }

    @Test
    public void antiSpamReplacesOrDropsAMessage() throws Exception {
        String name = login();
        RoomActivity room = open(1);
        RecyclerView list = chatList(room);
        AppTests.waitFor(() -> rows(list).size() == 1);

        send(room, "一起去赌球");
        // idle() runs only the tasks that are already due. The refusal toast must therefore be
        // posted at once, and the list must keep its single row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("严重违规", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list).size());

        send(room, "fuck off");
        // The second message is not refused. Its offending word comes back masked with asterisks
        // while the rest of the text is kept.
        AppTests.waitFor(() -> rows(list).contains(name + ": *** off"));
    }

    @Test
    public void sendingAfterTheLoginEndedOpensLogin() throws Exception {
        login();
        RoomActivity room = open(1);
        RecyclerView list = chatList(room);
        AppTests.waitFor(() -> rows(list).size() == 1);
        // The app is logged out after the room has opened. The send bar must then send the user to
        // LoginActivity instead of opening SendMsgDialog.
        LoginModel.getInstance().logout();

        room.findViewById(R.id.sendLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SendMsgDialog);
        Intent next = shadowOf(room.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the room as the match lists do, through RoomActivity.startSelf. */
    private RoomActivity open(int matchId) {
        // startSelf receives the application context, and the intent it starts is taken from the
        // application's queue. That intent is then built into a fully set up activity.
        RoomActivity.startSelf(RuntimeEnvironment.getApplication(), matchId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        return controller.get();
    }

    private static VideoPlayer player(RoomActivity room) {
        return room.findViewById(R.id.video_player);
    }

    private static RecyclerView chatList(RoomActivity room) throws Exception {
        // The chat list is not there when the room first opens, so the test polls until the view
        // exists.
        AppTests.waitFor(() -> room.findViewById(R.id.mList) != null);
        return room.findViewById(R.id.mList);
    }

    /** The texts of the chat rows, in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only TextView children count. Rows scrolled off screen are not children, so they are
            // missing from the result as well.
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    /** Types the message into the send dialog the chat's send bar opens, and sends it. */
    private static void send(RoomActivity room, String message) {
        room.findViewById(R.id.sendLayout).performClick();
        AppTests.send(message);
    }

    /** The other account comes into match 1's chat room, sends the messages and logs out again. */
    private static void say(String[] account, String... messages) {
        // The second account logs in and enters room 20001, match 1's chat room, before it sends
        // anything.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account[0], account[1]));
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("20001"), 1);
        for (String message : messages) {
            NIMClient.getService(ChatRoomService.class).sendMessage(
                    ChatRoomMessageBuilder.createChatRoomTextMessage("20001", message), false);
        }
        // The second account logs out once all its messages have been sent.
        NIMClient.getService(AuthService.class).logout();
    }

    /** Logs a fresh user in as the login screen does, IM included; gives the user's name. */
    private static String login() throws Exception {
        String name = SocialTests.login();
        // Any IM session left over is closed first. IM is then logged in with the IM id and token
        // that LoginModel holds after the app login.
        YunXinManager.loginOut();
        YunXinManager.login(LoginModel.getInstance().getWyCid(), LoginModel.getInstance().getWyToken(), null);
        return name;
    }

    /** Another user's IM account and token as the server issues them, and the user's name. */
    private static String[] imAccount() throws Exception {
        JSONObject o = new JSONObject(SocialTests.loginAnswer(SocialTests.freshPhone()));
        // The fields are read from the server's login answer in the order say() and the row checks
        // expect: IM id, token, user name.
        return new String[]{o.getString("wy_cid"), o.getString("wy_token"), o.getString("user_name")};
    }
}
