/*
 * Tests the home screen's tab host, its back-to-exit behaviour and its handling of a sticky
 * MatchEvent. Each open() stores its ActivityController in the opened list. close() runs after
 * every test and pauses, stops and destroys all of those controllers, so no HomeActivity stays
 * registered on EventBus into later tests.
 */
package com.solvorio.fight.home;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TabHost;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.R;
import com.solvorio.fight.event.MatchEvent;
import com.solvorio.fight.home.discore.v.MyDiscoreActivity;
import com.solvorio.fight.home.dynamic.view.NewFollowActivity;
import com.solvorio.fight.home.match.view.NewMatchActivity;
import com.solvorio.fight.home.mine.view.MineActivity;
import com.solvorio.fight.room.view.RoomActivity;
import com.wj.base.util.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    private HomeActivity open() {
        opened.add(Robolectric.buildActivity(HomeActivity.class).setup());
        // Returns the activity of the controller just added.
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        for (ActivityController<HomeActivity> home : opened) {
            home.pause().stop().destroy(); // unregisters it from the process-wide EventBus
        }
    }

    @Test
    public void eachRadioButtonSelectsItsTab() {
        HomeActivity home = open();
        TabHost tabs = home.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
        // Buttons and expected tab indexes pair up by position; the dynamic button goes back to
        // tab 0, the tab home starts on.
        int[] buttons = {R.id.home_find_tab_rb, R.id.home_match_tab_rb, R.id.home_mine_tab_rb, R.id.home_dynamic_tab_rb};
        int[] tabIndex = {1, 2, 3, 0};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(tabIndex[i], tabs.getCurrentTab());
        }
        Class<?>[] screens = {NewFollowActivity.class, MyDiscoreActivity.class, NewMatchActivity.class, MineActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Tabs are tagged TAG1 to TAG4 in tab order, and each spec's content intent must name
            // the activity that tab hosts.
            Intent content = shadowOf(shadowOf(tabs).getSpecByTag("TAG" + (i + 1))).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // Opening home stores the current music stream volume under DeviceVolm, and the stored
        // value must match it.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), SharePreferenceUtils.getInt(home, "DeviceVolm", -1, 4));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        HomeActivity home = open();
        // The first Back only shows a toast and keeps the activity; an immediate second Back
        // finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void stickyMatchEventOpensItsRoomOnce() throws Exception {
        // A fresh default bus: a HomeActivity another test left open is still registered on the
        // old one and would take the event first.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static defaultInstance field to null makes the next EventBus.getDefault()
        // build a new bus.
        bus.set(null, null);
        MatchEvent event = new MatchEvent();
        event.setMatch_id(7);
        // The event is posted sticky before the activity exists, so home can only receive it
        // through a sticky registration during setup.
        EventBus.getDefault().postSticky(event);
        HomeActivity home = open();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("match_id", 0));
        // The sticky event is removed once handled, so a later registration would not open the
        // room a second time.
        assertNull(EventBus.getDefault().getStickyEvent(MatchEvent.class));
    }
}
