/*
 * Tests the list of users the logged-in user follows: paging, unfollowing from a row, and a
 * failing first load. open() builds the activity and keeps it and its RecyclerView in fields for
 * the later steps, then returns the adapter once it has rows. The paging test first follows all
 * eleven USERS ids, which yields a full page of 10 plus a second page of 1.
 */
package com.solvorio.fight.follow.hasfollow.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.follow.hasfollow.adapter.HasFollowAdapter;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.solvorio.fight.user.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HasFollowActivityTest {
    /** Users of the stand-in server (data.json): eight of its players and its three fans. */
    private static final int[] USERS = {1, 2, 3, 4, 5, 6, 7, 8, 101, 102, 103};

    private HasFollowActivity activity;
    private RecyclerView rv;

    private HasFollowAdapter open() throws Exception {
        activity = Robolectric.buildActivity(HasFollowActivity.class).setup().get();
        rv = activity.findViewById(R.id.has_follow_rv);
        HasFollowAdapter adapter = (HasFollowAdapter) rv.getAdapter();
        AppTests.waitFor(() -> adapter.getData().size() > 0);
        return adapter;
    }

    @Test
    public void theFollowedListPagesAndUnfollows() throws Exception {
        SocialTests.login();
        for (int user : USERS) {
            SocialTests.await(UserModel.getInstance().onFollow(String.valueOf(user)));
        }
        HasFollowAdapter adapter = open();
        assertEquals(10, adapter.getData().size());
        // Users are listed newest follow first, so 103, followed last, heads the list.
        assertEquals(103, adapter.getItem(0).getUser_id());
        activity.onLoadMore(null);
        AppTests.waitFor(() -> adapter.getData().size() == 11);
        activity.onLoadMore(null);
        // The third page is empty, which adds the end-of-list footer without adding rows.
        AppTests.waitFor(() -> adapter.getFooterLayout() != null && adapter.getFooterLayout().getChildCount() > 0);
        assertEquals(11, adapter.getData().size());

        // a second tap before the answer unfollows the same user again, and no other row goes
        View unfollow = AppTests.row(rv, 0, R.id.item_follow_ll);
        unfollow.performClick();
        unfollow.performClick();
        // Waiting for two toasts means both requests have answered before the row count is
        // checked.
        AppTests.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(10, adapter.getData().size());
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Only the tapped user 103 is gone, so 102 moves up to row 0.
        assertEquals(102, adapter.getItem(0).getUser_id());

        // A fresh activity reloads from the server. After paging to the end it holds 10 users, and
        // none of them is 103.
        HasFollowAdapter again = open();
        activity.onLoadMore(null);
        AppTests.waitFor(() -> again.getFooterLayout() != null && again.getFooterLayout().getChildCount() > 0);
        assertEquals(10, again.getData().size());
        for (HasFollowBean user : again.getData()) {
            assertTrue(user.getUser_id() != 103);
        }
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadEndsItsSpinner() throws Exception {
        SocialTests.login();
        String list = UrlConstants.Get_Follow_List;
        UrlConstants.Get_Follow_List = list + "Gone"; // no such route: the first load fails
        try {
            activity = Robolectric.buildActivity(HasFollowActivity.class).setup().get();
            rv = activity.findViewById(R.id.has_follow_rv);
            // The activity is left to settle while the broken route is still in place, so the
            // first load fails before the URL is restored.
            AppTests.waitFor(() -> rv.getTranslationY() == 0);
        } finally {
            UrlConstants.Get_Follow_List = list;
        }
        // pullUpToTheEnd drags the refresh layout on a list whose first page never arrived. The
        // test name says the spinner of this pull must end.
        AppTests.pullUpToTheEnd(activity.findViewById(R.id.has_follow_smart), rv);
    }
}
