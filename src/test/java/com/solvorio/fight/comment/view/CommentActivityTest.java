/*
 * Exercises the comment screen, opened for a content id passed in the item_id extra: sending,
 * replying, copying, liking, paging and the logged-out path. open() builds the activity and blocks
 * until its CommentAdapter has rows, so every test starts from loaded data. Opening the same
 * content again reads the server's state instead of the adapter's, and the tests use that as their
 * check of what was stored. send from AppTests fills in and submits the input dialog and returns
 * it. operate() taps a row or a reply to get its operation dialog and then taps one of its
 * actions.
 */
package com.solvorio.fight.comment.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.comment.adapter.CommentAdapter;
import com.solvorio.fight.comment.model.CommentModel;
import com.solvorio.fight.home.dynamic.adapter.DynamicAdapter;
import com.solvorio.fight.home.dynamic.view.NewFollowActivity;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.util.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solvorio.fight.AppTests.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CommentActivityTest {
    /** Contents of the stand-in server (data.json) that have comments. */
    private static final int CONTENT = 4, OTHER_CONTENT = 9, PAGED_CONTENT = 20;

    /**
     * Because of the wait for a non-empty list, open() only gets past setup for contents that
     * already have comments, which is why the three content ids are fixed.
     */
    private static CommentActivity open(int itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("item_id", itemId);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        AppTests.waitFor(() -> adapter(activity).getData().size() > 0);
        return activity;
    }

    private static CommentAdapter adapter(CommentActivity activity) {
        return (CommentAdapter) ((RecyclerView) activity.findViewById(R.id.comment_rv)).getAdapter();
    }

    private static RecyclerView list(CommentActivity activity) {
        return activity.findViewById(R.id.comment_rv);
    }

    /** Opens the operation dialog of a row or a reply and taps one of its actions. */
    private static void operate(View target, int action) {
        // getLatestDialog is the operation dialog only because nothing else opens a dialog between
        // this click and the lookup.
        target.performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    @Test
    public void aSentCommentShowsFirstInTheListAndOnTheServer() throws Exception {
        SocialTests.login();
        CommentActivity activity = open(CONTENT);
        // CONTENT also collects comments from other tests, so the unique text is what ties row 0
        // to this send.
        String text = "评论" + System.nanoTime();
        activity.findViewById(R.id.do_comment_ll).performClick();
        Dialog input = send(text);
        AppTests.waitFor(() -> text.equals(adapter(activity).getItem(0).getContent()));
        // A successful send closes the input dialog.
        assertFalse(input.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(text, AppTests.rowText(list(activity), 0, R.id.item_comment_content_tv));

        // Reopening the input after a send checks that the box starts empty, so the previous text
        // is not offered again.
        activity.findViewById(R.id.do_comment_ll).performClick();
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_comment_input_et)).getText().toString());

        // A second screen for the same content loads from the server, which shows the comment was
        // stored and sorts first.
        CommentActivity again = open(CONTENT);
        assertEquals(text, adapter(again).getItem(0).getContent());
    }

    @Test
    public void repliesAndLikesChangeTheRow() throws Exception {
        String me = SocialTests.login();
        CommentActivity activity = open(OTHER_CONTENT);
        RecyclerView rv = list(activity);
        activity.findViewById(R.id.do_comment_ll).performClick();
        String text = "评论" + System.nanoTime();
        send(text);
        AppTests.waitFor(() -> text.equals(adapter(activity).getItem(0).getContent()));

        // a reply to the comment, then a reply to that reply: the newest shows, the other folds
        operate(AppTests.row(rv, 0), R.id.operation_comment_reply_tv);
        // Row 0 is the comment this test just sent, so the replies attach to its own comment.
        send("回复一");
        // The reply container of row 0 is fetched once; the later checks read its children again
        // after each change.
        LinearLayout replies = AppTests.row(rv, 0, R.id.item_comment_reply_ll);
        AppTests.waitFor(() -> replies.getChildCount() == 1);
        assertEquals("回复一", AppTests.text(replies.getChildAt(0), R.id.item_comment_reply_content_tv));

        // Copy places the reply's text on the system clipboard, which is read back as the first
        // item of the primary clip.
        operate(replies.getChildAt(0), R.id.operation_comment_copy_tv);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("回复一", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Replying to a reply gives the new reply a prefix naming the user replied to, here the
        // logged-in user. The older reply folds behind the more-replies line, which carries a
        // count of 1.
        operate(replies.getChildAt(0), R.id.operation_comment_reply_tv);
        send("回复二");
        AppTests.waitFor(() -> adapter(activity).getItem(0).getReply_list().size() == 2);
        assertEquals("回复@" + me + "  回复二", AppTests.text(replies.getChildAt(0), R.id.item_comment_reply_content_tv));
        assertEquals("—— 查看之前的回复 (1)", AppTests.rowText(rv, 0, R.id.item_comment_more_reply_tv));

        // like, then unlike
        TextView likes = AppTests.row(rv, 0, R.id.item_comment_laud_num_tv);
        // Before any like, the count view shows a label instead of a number; after one like it
        // shows 1.
        assertEquals("赞", likes.getText().toString());
        AppTests.row(rv, 0, R.id.item_comment_laud_ll).performClick();
        AppTests.waitFor(() -> "1".equals(likes.getText().toString()));
        // The like is confirmed on a newly opened screen. The unlike then goes through the first
        // screen's row, whose views are still attached.
        CommentActivity again = open(OTHER_CONTENT);
        assertTrue(adapter(again).getItem(0).getIs_lick());
        assertEquals("回复二", adapter(again).getItem(0).getReply_list().get(0).getContent());
        AppTests.row(rv, 0, R.id.item_comment_laud_ll).performClick();
        AppTests.waitFor(() -> "赞".equals(likes.getText().toString()));
        assertFalse(adapter(open(OTHER_CONTENT)).getItem(0).getIs_lick());
    }

    @Test
    public void aReplyToACommentWrittenInTheSameVisitShowsOnceWhileTheFeedIsOpen() throws Exception {
        SocialTests.login();
        // Following user 3 fills the feed with the three cards waited for below. The comment
        // screen is opened on the first card's content.
        SocialTests.await(UserModel.getInstance().onFollow("3"));
        ActivityController<NewFollowActivity> feed = Robolectric.buildActivity(NewFollowActivity.class).setup();
        try {
            DynamicAdapter cards = (DynamicAdapter) ((RecyclerView) feed.get().findViewById(R.id.recommend_rv)).getAdapter();
            AppTests.waitFor(() -> cards.getData().size() == 3);
            CommentActivity activity = open(cards.getData().get(0).getContent_id());
            activity.findViewById(R.id.do_comment_ll).performClick();
            send("期待下一场比赛");
            AppTests.waitFor(() -> "期待下一场比赛".equals(adapter(activity).getItem(0).getContent()));
            operate(AppTests.row(list(activity), 0), R.id.operation_comment_reply_tv);
            send("先回一句");
            AppTests.waitFor(() -> !SetUtils.isEmpty(adapter(activity).getItem(0).getReply_list()));
            assertEquals(1, adapter(activity).getItem(0).getReply_list().size());
            // The feed card's own copy of the comment must also hold the reply exactly once,
            // although the feed stays open while the comment screen adds it.
            assertEquals(1, cards.getData().get(0).getComment_list().get(0).getReply_list().size());
        } finally {
            // The feed is paused, stopped and destroyed in finally, so it does not outlive this
            // test even when an assertion fails.
            feed.pause().stop().destroy();
        }
    }

    @Test
    public void pagesLoadUntilAnEmptyOneEndsTheList() throws Exception {
        SocialTests.login();
        // Eleven comments make a full first page of 10 and a second page of 1. PAGED_CONTENT is
        // used only here, so the counts are exact.
        for (int i = 0; i < 11; i++) {
            SocialTests.await(new CommentModel().sendComment(1, PAGED_CONTENT, "第" + i + "条"));
        }
        CommentActivity activity = open(PAGED_CONTENT);
        CommentAdapter adapter = adapter(activity);
        assertEquals(10, adapter.getData().size());
        activity.onLoadMore(null);
        AppTests.waitFor(() -> adapter.getData().size() == 11);
        // The third page comes back empty, which ends loading: the adapter gains a footer with a
        // message and the count stays at 11.
        activity.onLoadMore(null);
        AppTests.waitFor(() -> adapter.getFooterLayout() != null && adapter.getFooterLayout().getChildCount() > 0);
        assertEquals(11, adapter.getData().size());
        assertEquals("没有更多了", ((TextView) adapter.getFooterLayout().getChildAt(0)).getText().toString());

        // A refresh starts again from page 1, so the list drops to 10 rows, headed by the last
        // comment sent (i = 10).
        activity.onRefresh(null);
        AppTests.waitFor(() -> adapter.getData().size() == 10);
        assertEquals("第10条", adapter.getItem(0).getContent());
    }

    @Test
    public void loggedOutTheCommentBarOpensLogin() throws Exception {
        // There is no login in this test, unlike all the others.
        CommentActivity activity = open(CONTENT);
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.do_comment_ll).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The latest dialog is the same object as before the tap, so no input dialog opened; only
        // LoginActivity was started.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        SocialTests.login();
        CommentActivity activity = open(CONTENT);
        int count = adapter(activity).getData().size();
        activity.findViewById(R.id.do_comment_ll).performClick();
        Dialog input = send("");
        AppTests.waitFor(() -> true);
        // Empty text is refused with a toast. The input dialog stays open, and the list size does
        // not change.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        assertEquals(count, adapter(activity).getData().size());
    }
}
