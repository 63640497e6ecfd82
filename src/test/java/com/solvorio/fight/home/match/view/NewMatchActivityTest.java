/*
 * Tests NewMatchActivity, the home screen's match tab. It is one RecyclerView whose header is a
 * ViewPager carousel of upcoming matches, above a timeline of all matches. The tests reach it
 * through HomeActivity's TabHost or by building it directly, wait for the asynchronous load, and
 * then inspect rows, header cards, countdowns and room intents. The helpers adapter, ids and
 * assertRoom are package-visible because MatchActivityTest reuses them.
 */
package com.solvorio.fight.home.match.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.home.match.adapter.HeaderAdapter;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.room.view.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.solvorio.fight.AppTests.row;
import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match tab against the stand-in server (data.json): matches 1-5 have not ended (1 is live, 2
 * starts in a day), 6-16 have ended, latest first; a page holds 10.
 */
@RunWith(AppTestRunner.class)
public class NewMatchActivityTest {

    @Test
    public void timelineListsUpcomingThenEndedMatchesPagesAndOpensTheRoom() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric does not start the activity inside the tab, so the test reads the tab's
        // content intent and builds NewMatchActivity from it.
        home.findViewById(R.id.home_match_tab_rb).performClick();
        TabHost host = home.getTabHost();
        // Index 2 is the match tab's position in HomeActivity's TabHost.
        assertEquals(2, host.getCurrentTab());
        Intent tab = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
        NewMatchActivity activity = Robolectric.buildActivity(NewMatchActivity.class, tab).setup().get();
        RecyclerView list = activity.findViewById(R.id.match_coming_rv);
        BaseQuickAdapter<MatchComingBean, ?> adapter = adapter(list);
        // Fifteen rows means the five upcoming matches plus the first page of ten ended ones;
        // match 16 waits for paging.
        AppTests.waitFor(() -> adapter.getData().size() == 15);
        // the upcoming matches reversed (the furthest first), then the ended ones, latest first
        assertEquals(ids(5, 4, 3, 2, 1, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15), ids(adapter.getData()));
        // Row 0 is match 5, the upcoming match furthest ahead.
        View first = row(list, 0);
        assertEquals("职业拳击赛 新星之战", text(first, R.id.match_title));
        assertEquals("预告", text(first, R.id.item_play_state_text));
        // Row 4 is match 1, the live one, and row 5 is match 6, the latest ended match; the two
        // get different state texts.
        assertEquals("直播中", text(row(list, 4), R.id.item_play_state_text));
        assertEquals("回放", text(row(list, 5), R.id.item_play_state_text));
        // Not every ended row shows a state text: row 10, match 11, hides it.
        assertEquals(View.GONE, row(list, 10).findViewById(R.id.item_play_state_text).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.match_coming_smart);
        // The next page adds only match 16, so the list ends at 16 rows.
        AppTests.pullUpToTheEnd(refresh, list, 16, 16);
        assertEquals(16, adapter.getData().get(15).getMatch_id());
        assertEquals(16, adapter.getData().size());

        // In the order 5, 4, 3, 2, 1, row 3 is match 2, hence room 2.
        row(list, 3).performClick();
        assertRoom(activity, 2);
    }

    @Test
    public void headerCardsCountDownOrShowTheLiveStateOpenTheRoomAndMakeWayForNewMatches() throws Exception {
        NewMatchActivity activity = Robolectric.buildActivity(NewMatchActivity.class).setup().get();
        // the header (carousel and dots) joins the list once the upcoming matches are in
        AppTests.waitFor(() -> activity.findViewById(R.id.match_pager) != null
                && ((ViewPager) activity.findViewById(R.id.match_pager)).getChildCount() == 5);
        ViewPager pager = activity.findViewById(R.id.match_pager);
        LinearLayout dots = activity.findViewById(R.id.main_linear);
        // There is one dot per card, and dot 0 is enabled because page 0 is current.
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());

        // Cards are looked up by title rather than by child index.
        View live = card(pager, "综合格斗联赛 第36站");
        assertEquals(View.VISIBLE, live.findViewById(R.id.is_living).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.is_coming).getVisibility());
        assertEquals("12860人观看", text(live, R.id.onlinecountText));

        View coming = card(pager, "职业拳击赛 金腰带之夜");
        assertEquals(View.VISIBLE, coming.findViewById(R.id.is_coming).getVisibility());
        assertEquals(View.GONE, coming.findViewById(R.id.is_living).getVisibility());
        int hours = Integer.parseInt(text(coming, R.id.item_match_coming_big_time_tv_hh));
        // Match 2 starts about a day ahead, so the hours field reads 23 or 24 depending on how the
        // countdown rounds the time left.
        assertTrue("hours left " + hours, hours == 23 || hours == 24);
        String seconds = text(coming, R.id.item_match_coming_big_time_tv_ss);
        // idleFor advances the main looper's clock by one second and runs the countdown tick
        // posted for it, so the seconds text must change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(seconds, text(coming, R.id.item_match_coming_big_time_tv_ss));

        // Selecting page 1 moves the enabled state from dot 0 to dot 1.
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // The coming card is match 2, so clicking its click area must start room 2.
        coming.findViewById(R.id.item_click_layout).performClick();
        assertRoom(activity, 2);

        // new matches take the cards' places; the old cards' countdowns stop
        List<MatchComingBean> matches = adapter(activity.findViewById(R.id.match_coming_rv)).getData();
        AppTests.waitFor(() -> matches.size() == 15);
        ((HeaderAdapter) pager.getAdapter()).setMatchList(new ArrayList<>(matches.subList(0, 1)));
        assertEquals(1, pager.getChildCount());
        assertEquals("职业拳击赛 新星之战", text(pager.getChildAt(0), R.id.item_match_coming_title_tv));
        // The variable coming still holds the old card view; after another simulated second its
        // seconds text must not change, which shows its countdown stopped when the card was
        // replaced.
        seconds = text(coming, R.id.item_match_coming_big_time_tv_ss);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(seconds, text(coming, R.id.item_match_coming_big_time_tv_ss));
    }

    @Test
    public void aRowShowsItsMonthOnlyWhereTheMonthChangesAndAFailedLogoAsTheErrorImage() throws Exception {
        NewMatchActivity activity = Robolectric.buildActivity(NewMatchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.match_coming_rv);
        BaseQuickAdapter<MatchComingBean, ?> adapter = adapter(list);
        AppTests.waitFor(() -> adapter.getData().size() == 15);
        // Counts the rows whose month title is hidden because it repeats the month of the row
        // above.
        int hidden = 0;
        for (int i = 0; i < 15; i++) {
            String month = adapter.getData().get(i).getStart_time_month();
            // Row 0 always shows its month; any other row shows it only when its month differs
            // from the previous row's.
            boolean changes = i == 0 || !month.equals(adapter.getData().get(i - 1).getStart_time_month());
            TextView title = row(list, i).findViewById(R.id.date_title);
            assertEquals("row " + i, changes ? View.VISIBLE : View.GONE, title.getVisibility());
            // The title text is set even when the title is hidden, so it always equals the row's
            // month.
            assertEquals(month, title.getText().toString());
            hidden += changes ? 0 : 1;
        }
        // the upcoming matches (now to 10 days ahead) cross at most one month's end
        assertTrue(hidden >= 2);

        // a row whose logo fails shows the error image, not a logo it showed before
        adapter.getData().get(0).setType_logo(null);
        // Row 0 sits after the carousel header, so its adapter position is getHeaderLayoutCount();
        // notifying position 0 would rebind the header instead.
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount());
        ImageView logo = row(list, 0).findViewById(R.id.item_match_icon);
        // getCreatedFromResId gives the resource the ImageView's drawable came from, so this
        // proves the error image replaced the earlier logo.
        assertEquals(R.drawable.default_error, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<MatchComingBean, ?> adapter(RecyclerView list) {
        // Unchecked cast: the list's adapter is taken to be a BaseQuickAdapter of MatchComingBean,
        // and the wildcard stands for its view-holder type.
        return (BaseQuickAdapter<MatchComingBean, ?>) list.getAdapter();
    }

    /** The header page of the match with this title. */
    private static View card(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(text(page, R.id.item_match_coming_title_tv))) {
                return page;
            }
        }
        // Fails with the missing title rather than returning null to the caller.
        throw new AssertionError("no card " + title);
    }

    static void assertRoom(android.app.Activity from, int matchId) {
        // Each call removes one intent from the activity's started queue, so every assertRoom
        // needs its own click.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the default when the extra is missing, and no match id in the data equals it.
        assertEquals(matchId, intent.getIntExtra("match_id", -1));
    }

    static List<Integer> ids(int... ids) {
        // Boxes the ints so that expected and actual lists compare with List.equals, order
        // included.
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    static List<Integer> ids(List<MatchComingBean> beans) {
        // Keeps the adapter's order, so the comparison checks order as well as contents.
        List<Integer> list = new ArrayList<>();
        for (MatchComingBean bean : beans) {
            list.add(bean.getMatch_id());
        }
        return list;
    }}
