/*
 * Covers the player search screen: the recommended list it opens with, typed searches, following
 * from results and from recent searches, clearing the recent list, and a failed load-more. Each
 * row's getSearchType tells which section it belongs to. The tests expect 0 for rows of a typed
 * search, -1 for the recent-search row on top, and -2 for rows after a blank search or after the
 * recent list is cleared. A search becomes recent when its avatar opens the player's posts
 * (openPosts). SearchLocation stores those recent entries, and the tests compare them with the
 * server, read through SeachFollowModel, and with the search screen's rows.
 */
package com.solvorio.fight.follow.searchfollow.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.follow.searchfollow.adapter.RecentlySearchAdapter;
import com.solvorio.fight.follow.searchfollow.adapter.SearchFollowAdapter;
import com.solvorio.fight.follow.searchfollow.model.SeachFollowModel;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.utils.SearchLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SearchFollowActivityTest {

    private SearchFollowActivity search;
    private SearchFollowAdapter results;

    /**
     * Keeps the activity and its adapter in fields for type() and the checks, and waits for the
     * first rows of the default list.
     */
    private RecyclerView open() throws Exception {
        search = Robolectric.buildActivity(SearchFollowActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.has_follow_rv);
        results = (SearchFollowAdapter) rv.getAdapter();
        AppTests.waitFor(() -> results.getData().size() > 0);
        return rv;
    }

    /** Types into the search box and waits for the first row of that kind. */
    private void type(String text, int searchType) throws Exception {
        ((EditText) search.findViewById(R.id.search_content_et)).setText(text);
        // Setting the text alone starts the search. The wait also checks the type of row 0, so
        // leftover rows from the previous list are not taken as the result.
        AppTests.waitFor(() -> results.getData().size() > 0 && results.getItem(0).getSearchType() == searchType);
    }

    private static boolean followedOnServer(String name) throws Exception {
        // Asks the server directly for page 1 of a name search and reads the follow flag of its
        // first hit, independent of what the screen shows.
        return SocialTests.<List<SearchFollowBean>>await(new SeachFollowModel().getData(name, 1)).get(0).isFollow();
    }

    /** Opens the player's posts from the avatar of row 0, which keeps them as a recent search. */
    private void openPosts(RecyclerView rv) throws Exception {
        // Only the started intent is checked; the posts screen is never built, because the avatar
        // tap itself is what records the recent search.
        AppTests.row(rv, 0, R.id.item_follow_head_iv).performClick();
        Intent posts = shadowOf(search).getNextStartedActivity();
        assertEquals(SingleDynamicActivity.class.getName(), posts.getComponent().getClassName());
    }

    @Test
    public void searchingAPlayersNameListsThemAndFollowingChangesTheServerAndTheRecentList() throws Exception {
        SocialTests.login();
        RecyclerView rv = open();
        // Before any typing, row 0 carries the recommended section's title.
        assertEquals("推荐", AppTests.rowText(rv, 0, R.id.item_title));

        type("佐藤", 0);
        assertEquals(1, results.getData().size());
        assertEquals("佐藤健二", AppTests.rowText(rv, 0, R.id.item_follow_title_tv));
        // Rows of a typed search have their section header hidden.
        assertEquals(View.GONE, AppTests.row(rv, 0, R.id.item_title_layout).getVisibility());
        assertEquals("关注", AppTests.rowText(rv, 0, R.id.item_dynamic_has_follow_text_tv));
        AppTests.row(rv, 0, R.id.item_dynamic_follow_ll).performClick();
        AppTests.waitFor(() -> "已关注".equals(AppTests.rowText(rv, 0, R.id.item_dynamic_has_follow_text_tv)));
        // The follow is confirmed on the server, not only on the row.
        assertTrue(followedOnServer("佐藤"));
        openPosts(rv);

        // Clearing the box brings back the default list. It is now topped by the recent search
        // (type -1) with its header, a see-all action and the follow state carried over, and the
        // recommended section moves to row 1.
        search.findViewById(R.id.search_clear_iv).performClick();
        AppTests.waitFor(() -> results.getItem(0).getSearchType() == -1);
        assertEquals("最近搜索", AppTests.rowText(rv, 0, R.id.item_title));
        assertEquals("查看全部", AppTests.rowText(rv, 0, R.id.item_action));
        assertEquals("佐藤健二", AppTests.rowText(rv, 0, R.id.item_follow_title_tv));
        assertEquals("已关注", AppTests.rowText(rv, 0, R.id.item_dynamic_has_follow_text_tv));
        assertEquals("推荐", AppTests.rowText(rv, 1, R.id.item_title));
    }

    @Test
    public void theRecentListFollowsUnfollowsAndClearsAll() throws Exception {
        SocialTests.login();
        // User 2 is followed beforehand, so the first tap in the loop below is an unfollow.
        SocialTests.await(UserModel.getInstance().onFollow("2"));
        RecyclerView rv = open();
        type("李娜", 0);
        openPosts(rv);
        search.findViewById(R.id.search_clear_iv).performClick();
        AppTests.waitFor(() -> results.getItem(0).getSearchType() == -1);

        // The recent section's see-all action starts RecentlySearchActivity, which is then built
        // from that intent.
        AppTests.row(rv, 0, R.id.item_action).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        RecentlySearchActivity recent = Robolectric.buildActivity(RecentlySearchActivity.class, intent).setup().get();
        RecyclerView recentRv = recent.findViewById(R.id.recommend_rv);
        RecentlySearchAdapter recents = (RecentlySearchAdapter) recentRv.getAdapter();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.item_title_layout).getVisibility());
        assertEquals("李娜", AppTests.rowText(recentRv, 0, R.id.item_follow_title_tv));

        // unfollow, then follow again: the server, the store and the search screen's rows follow
        for (boolean follow : new boolean[]{false, true}) {
            // Each pass checks four copies of the follow state: the recent row, the server, the
            // item stored in SearchLocation, and every search-screen row for user id 2.
            AppTests.row(recentRv, 0, R.id.item_dynamic_follow_ll).performClick();
            AppTests.waitFor(() -> recents.getItem(0).isFollow() == follow);
            assertEquals(follow ? "已关注" : "关注", AppTests.rowText(recentRv, 0, R.id.item_dynamic_has_follow_text_tv));
            assertEquals(follow, followedOnServer("李娜"));
            assertEquals(follow, SearchLocation.getInstance().getDataItem(recent).get(0).isFollow());
            for (SearchFollowBean row : results.getData()) {
                if (row.getUser_id().equals("2")) {
                    assertEquals(follow, row.isFollow());
                }
            }
        }

        // an unfollow still on its way when the list is cleared lands on the user tapped
        AppTests.row(recentRv, 0, R.id.item_dynamic_follow_ll).performClick();
        // The clear is confirmed through the dialog's button right after the unfollow tap, before
        // that request has answered.
        recent.findViewById(R.id.item_action).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认", ((TextView) confirm.findViewById(R.id.cancle_botton)).getText().toString());
        confirm.findViewById(R.id.cancle_botton).performClick();
        // Clearing empties the adapter and the store at once, hides the header, and sets every
        // search-screen row to type -2.
        assertEquals(0, recents.getData().size());
        assertEquals(View.GONE, recent.findViewById(R.id.item_title_layout).getVisibility());
        assertTrue(SearchLocation.getInstance().getDataItem(recent).isEmpty());
        for (SearchFollowBean row : results.getData()) {
            assertEquals(-2, row.getSearchType());
        }
        AppTests.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        for (SearchFollowBean row : results.getData()) {
            if (row.getUser_id().equals("2")) {
                assertFalse(row.isFollow());
            }
        }
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() throws Exception {
        SocialTests.login();
        open();
        assertEquals(10, results.getData().size());
        String url = UrlConstants.Get_Search_List;
        UrlConstants.Get_Search_List = url + "Gone"; // no such route: the load-more fails
        try {
            search.onLoadMore(null);
            AppTests.waitFor(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlConstants.Get_Search_List = url;
        }
        // After the failure, the next load-more asks for page 2 again, so the list reaches 11
        // instead of skipping a page.
        search.onLoadMore(null);
        AppTests.waitFor(() -> results.getData().size() == 11);
    }

    @Test
    public void aBlankSearchIsTheEmptySearch() throws Exception {
        SocialTests.login();
        RecyclerView rv = open();
        type("王", 0);
        // Whitespace alone counts as an empty search: rows switch to type -2 and the recommended
        // list comes back instead of an empty result.
        type("  ", -2);
        assertEquals("推荐", AppTests.rowText(rv, 0, R.id.item_title));
        assertFalse(results.getData().isEmpty());
    }
}
