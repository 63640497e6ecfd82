/*
 * Checks which events a JPlayer reports to its listener, and in what order, with callbacks
 * delivered on Robolectric's paused main looper. player() gives each player a FrameLayout
 * container that is never attached and a listener that adds one tag to events for each callback.
 * Each test starts one or more sources, idles the main looper so the queued callbacks run, and
 * then compares the recorded tags with the expected list.
 */
package com.solvorio.fight.player;

import android.os.Looper;
import android.widget.FrameLayout;

import com.solvorio.fight.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player wrapper over the Ijk stand-in, which fails a source without a scheme. */
@RunWith(AppTestRunner.class)
public class JPlayerTest {
    /**
     * Only the listener built in player() fills this list. JUnit creates a new test instance for
     * each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aSecondVideoPlaysWithoutARelease() {
        JPlayer player = player();
        player.start("https://video.example/part1.mp4");
        // Idling lets the first start callback run before the second start call, so the two start
        // tags are recorded one at a time. The player is never released in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.start("https://video.example/part2.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        // Exactly two start tags are expected: switching sources must not report a completion or
        // an error for the first video.
        assertEquals(Arrays.asList("start", "start"), events);
    }

    @Test
    public void aVideoThatFailsIsReportedOnlyAsAnError() {
        // An empty source must produce exactly one error tag, with no start or completion before
        // it.
        player().start("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("error"), events);
    }

    private JPlayer player() {
        JPlayer player = new JPlayer();
        // The boolean argument is passed as false for every player these tests build.
        player.setVideoContainer(new FrameLayout(RuntimeEnvironment.getApplication()), false);
        player.setIJPlayerEventListener(new IJPlayerEventListener() {
            @Override
            public void onStart(JPlayer p) {
                events.add("start");
            }

            @Override
            public void onCompletion(JPlayer p) {
                events.add("completion");
            }

            @Override
            public void onError(JPlayer p, int what, int extra) {
                events.add("error");
            }
        });
        return player;
    }
}
