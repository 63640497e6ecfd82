/*
 * Loads replays through RoomPlayBackModel.getPlayBack(page, size), waiting on each with
 * SocialTests.await. It checks both the list view those replays feed and how the model pages them.
 * The first test gives page 1 to a RoomPlayBackView inside a real activity and plays the first
 * row's VideoPlayer. The second test compares two overlapping pages.
 */
package com.solvorio.fight.room.playback.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.room.playback.model.PlayBackBean;
import com.solvorio.fight.room.playback.model.RoomPlayBackModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replay list nothing opens yet: the server's replays (match/playBackList, by page from 1), a player a row. */
@RunWith(AppTestRunner.class)
public class RoomPlayBackViewTest {

    @Test
    public void eachReplayGetsAPlayerThatPlaysIt() throws Exception {
        List<PlayBackBean> replays = SocialTests.await(new RoomPlayBackModel().getPlayBack(1, 10));
        // The loaded page must hold more than one replay.
        assertTrue(replays.size() > 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomPlayBackView view = new RoomPlayBackView(host);
        // The view is set as the activity's content so its RecyclerView gets laid out and
        // AppTests.row can find a row's player.
        host.setContentView(view);
        view.setFirst(replays);

        RecyclerView rows = view.findViewById(R.id.play_back_rv);
        // Each replay becomes exactly one adapter item.
        assertEquals(replays.size(), rows.getAdapter().getItemCount());
        VideoPlayer player = AppTests.row(rows, 0, R.id.video_player);
        player.findViewById(R.id.controller_center_start).performClick();
        // The click only queues the start on the main looper, so the looper is idled before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
    }

    @Test
    public void theSecondPageOfReplaysGoesOnFromTheFirst() throws Exception {
        List<PlayBackBean> firstSix = SocialTests.await(new RoomPlayBackModel().getPlayBack(1, 6));
        List<PlayBackBean> second = SocialTests.await(new RoomPlayBackModel().getPlayBack(2, 3));
        assertEquals(3, second.size());
        // With size 6, page 1 holds items 0 to 5. With size 3, page 2 holds items 3 to 5. So
        // second.get(0) must equal firstSix.get(3), which shows a page begins at (page - 1) *
        // size.
        assertEquals(firstSix.get(3).getUrl(), second.get(0).getUrl());
    }
}
