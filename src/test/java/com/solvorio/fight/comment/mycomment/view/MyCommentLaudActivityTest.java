/*
 * Checks the screen that pages between the user's own comments and the comments they liked, using
 * data created on the server through CommentModel before the activity is built. The helpers find a
 * tab's fragment in the support FragmentManager, then its RecyclerView, then the size of its
 * BaseQuickAdapter data. Load-more is driven by calling a fragment's onLoadMore(null) directly. A
 * failing request is produced by pointing a static UrlConstants field at a missing route, and the
 * field is restored in finally so later tests keep the real route.
 */
package com.solvorio.fight.comment.mycomment.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class MyCommentLaudActivityTest {

    /**
     * Returns the first attached fragment of the requested class. It throws an AssertionError
     * rather than returning null, so a missing tab fails with a clear message instead of a
     * NullPointerException later.
     */
    private static <T extends Fragment> T tab(MyCommentLaudActivity activity, Class<T> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return tab.cast(f);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    private static RecyclerView list(MyCommentLaudActivity activity, Class<? extends Fragment> tab) {
        // Both tabs use the id my_comment_rvt, so the lookup goes through the fragment's own view.
        // A search from the activity could not tell the two lists apart.
        return tab(activity, tab).getView().findViewById(R.id.my_comment_rvt);
    }

    private static int data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void myCommentsAndMyLikesListTheUsersOwn() throws Exception {
        String me = SocialTests.login();
        // nanoTime makes the text unique, so the row can only match the comment this run just
        // sent.
        String text = "我的评论" + System.nanoTime();
        CommentBean mine = SocialTests.await(new CommentModel().sendComment(1, 5, text));
        // The user likes their own new comment, which is why the likes tab shows the same text and
        // the user's own name.
        SocialTests.await(new CommentModel().onLike(3, mine.getComment_id()));

        MyCommentLaudActivity activity = Robolectric.buildActivity(MyCommentLaudActivity.class).setup().get();
        RecyclerView comments = list(activity, MyCommentFragment.class);
        RecyclerView likes = list(activity, MyLaudFragment.class);
        // Both lists fill asynchronously after setup. Requiring exactly one row in each also shows
        // that nothing else landed in them.
        AppTests.waitFor(() -> data(comments) == 1 && data(likes) == 1);
        assertEquals(text, AppTests.rowText(comments, 0, R.id.item_my_comment_content_tv));
        assertEquals(me, AppTests.rowText(comments, 0, R.id.item_my_comment_name_tv));
        assertEquals(me, AppTests.rowText(likes, 0, R.id.item_my_laud_name_tv));
        assertEquals(text, AppTests.rowText(likes, 0, R.id.item_my_laud_original_content_tv));

        // the next page is the next page: nothing more for a new user
        tab(activity, MyCommentFragment.class).onLoadMore(null);
        // No event marks the arrival of an empty page, so the test waits a fixed second and then
        // checks that the list still holds its single row.
        long answered = System.currentTimeMillis() + 1000;
        AppTests.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, data(comments));

        // Tapping the likes header moves the pager to page 1 and swaps which underline is visible.
        activity.findViewById(R.id.my_laud_ll).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.my_comment_laud_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_laud_line).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_comment_line).getVisibility());
    }

    @Test
    public void aFailedLoadMoreOfMyLikesAsksForThatPageAgain() throws Exception {
        SocialTests.login();
        // Eleven likes are one more than the first page's 10 rows, so a second page with one row
        // exists.
        for (int content = 1; content <= 11; content++) {
            SocialTests.await(new CommentModel().onLike(1, content));
        }
        MyCommentLaudActivity activity = Robolectric.buildActivity(MyCommentLaudActivity.class).setup().get();
        RecyclerView likes = list(activity, MyLaudFragment.class);
        AppTests.waitFor(() -> data(likes) == 10);

        String url = UrlConstants.Get_My_Laud_List;
        UrlConstants.Get_My_Laud_List = url + "Gone"; // no such route: the load-more fails
        try {
            tab(activity, MyLaudFragment.class).onLoadMore(null);
            // The toast shows the failed request has been answered before the URL is restored in
            // finally.
            AppTests.waitFor(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlConstants.Get_My_Laud_List = url;
        }
        // With the route restored, this load-more must ask for page 2 again rather than page 3;
        // the count reaching 11 proves it.
        tab(activity, MyLaudFragment.class).onLoadMore(null);
        AppTests.waitFor(() -> data(likes) == 11);
    }
}
