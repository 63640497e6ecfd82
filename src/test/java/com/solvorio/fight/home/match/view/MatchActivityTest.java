/*
 * Drives MatchActivity under Robolectric through its two pager tabs, and reads each tab's
 * RecyclerView out of the fragment that the pager adapter holds. Each test builds a fresh activity
 * and waits for the asynchronous load to fill the adapter. It then checks row types, paging and
 * the go-top button. Room opening is checked through NewMatchActivityTest's shared helpers, which
 * read the next intent the activity started.
 */
package com.solvorio.fight.home.match.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.home.match.model.MatchComingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.solvorio.fight.AppTests.row;
import static com.solvorio.fight.home.match.view.NewMatchActivityTest.adapter;
import static com.solvorio.fight.home.match.view.NewMatchActivityTest.assertRoom;
import static com.solvorio.fight.home.match.view.NewMatchActivityTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MatchActivity (nothing opens it): its upcoming and replay tabs against the stand-in server. */
@RunWith(AppTestRunner.class)
public class MatchActivityTest {

    @Test
    public void upcomingTabShowsABigCardFirstAndOpensTheRoom() throws Exception {
        // setup() runs create, start and resume, so the pager fragments have views before list()
        // reads them.
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        XTabLayout tabs = activity.findViewById(R.id.match_tab);
        assertEquals("即将开始", tabs.getTabAt(0).getText().toString());
        assertEquals("精彩回放", tabs.getTabAt(1).getText().toString());
        RecyclerView coming = list(activity, 0);
        // The data arrives asynchronously, so waitFor polls until the five matches that have not
        // ended are in; asserting at once would see an empty list.
        AppTests.waitFor(() -> adapter(coming).getData().size() == 5);
        assertEquals(ids(1, 2, 3, 4, 5), ids(adapter(coming).getData()));
        View big = row(coming, 0);
        // View type 0 is the big card, used for the first row; row 1 has type 1, the smaller card
        // with a cover image.
        assertEquals(0, coming.getAdapter().getItemViewType(0));
        // match 1 is live: no countdown, the start icon instead
        assertEquals(View.GONE, big.findViewById(R.id.item_match_coming_big_time_ll).getVisibility());
        assertEquals(View.VISIBLE, big.findViewById(R.id.item_match_coming_big_start_iv).getVisibility());
        assertEquals(1, coming.getAdapter().getItemViewType(1));
        assertTrue(row(coming, 1).findViewById(R.id.item_match_coming_cover_iv) != null);

        // This tab lists ids in ascending order, so row 2 holds match 3 and the room intent must
        // carry 3.
        row(coming, 2).performClick();
        assertRoom(activity, 3);
    }

    @Test
    public void replayTabPagesByTheLastMatchAndGoesBackToTheTop() throws Exception {
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.match_pager);
        // Selecting page 1 makes the pager build the replay fragment's view; without it
        // list(activity, 1) may find no view.
        pager.setCurrentItem(1);
        RecyclerView back = list(activity, 1);
        BaseQuickAdapter<MatchComingBean, ?> adapter = adapter(back);
        AppTests.waitFor(() -> adapter.getData().size() == 10);
        // The first page holds ten of the eleven ended matches, 6 to 15, so match 16 can only come
        // from the next page.
        assertEquals(ids(6, 7, 8, 9, 10, 11, 12, 13, 14, 15), ids(adapter.getData()));

        // The refresh layout is the list's direct parent, and it is the view that takes the
        // pull-up gesture.
        SmartRefreshLayout refresh = (SmartRefreshLayout) back.getParent();
        AppTests.pullUpToTheEnd(refresh, back, 11, 11);
        // Index 10 holding match 16 shows that pulling up fetched the page after match 15.
        assertEquals(16, adapter.getData().get(10).getMatch_id());

        // The go-top button belongs to the activity, not the tab, and must scroll the current
        // tab's list back to position 0.
        activity.findViewById(R.id.go_top_tv).performClick();
        AppTests.waitFor(() -> ((LinearLayoutManager) back.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void aRecreatedScreenStillGoesBackToTheTop() throws Exception {
        // recreate() destroys and rebuilds the activity, so this checks that the button reaches
        // the new fragments' list rather than the destroyed one.
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().recreate().get();
        RecyclerView coming = list(activity, 0);
        AppTests.waitFor(() -> adapter(coming).getData().size() == 5);
        // Scrolling toward the last of the five rows first gives the click something to undo.
        coming.scrollToPosition(4);
        activity.findViewById(R.id.go_top_tv).performClick();
        AppTests.waitFor(() -> ((LinearLayoutManager) coming.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    /** The list of the tab at this index. */
    private static RecyclerView list(MatchActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.match_pager);
        // The pager adapter keeps the fragments, so getItem(tab) returns that tab's fragment; both
        // tabs use the same list id, so the fragment chosen decides which list comes back.
        MatchFragment.MyPagerAdapter adapter = (MatchFragment.MyPagerAdapter) pager.getAdapter();
        return adapter.getItem(tab).getView().findViewById(R.id.match_coming_rv);
    }
}
