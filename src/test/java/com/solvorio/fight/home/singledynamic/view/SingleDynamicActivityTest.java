/*
 * Tests SingleDynamicActivity, the feed of one user's posts. Each test calls open() to build the
 * screen for user 5 and wait for the three posts, and close() walks the controller down after each
 * test. Follow, like and comment clicks go through DynamicAdapter's rows and are checked twice: in
 * the adapter's beans, and on the server through DynamicModel or FollowHomeModel. Comments and
 * replies made on other screens arrive as EventBus events posted from the test thread.
 */
package com.solvorio.fight.home.singledynamic.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.event.CommentEvent;
import com.solvorio.fight.event.ReplyEvent;
import com.solvorio.fight.home.dynamic.adapter.DynamicAdapter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicModel;
import com.solvorio.fight.home.dynamic.model.FollowHomeModel;
import com.solvorio.fight.login.view.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SingleDynamicActivityTest {
    /**
     * Kept so that close() can finish the lifecycle; it stays null when a test never called
     * open().
     */
    private ActivityController<SingleDynamicActivity> controller;
    private SingleDynamicActivity activity;
    private RecyclerView list;
    private DynamicAdapter adapter;

    /** Opens one user's posts (user 5 has three, the newest one with comments). */
    private void open() throws Exception {
        // The user id travels as a String extra, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDynamicActivity.class).putExtra("userId", "5");
        controller = Robolectric.buildActivity(SingleDynamicActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.single_dynamic_rv);
        adapter = (DynamicAdapter) list.getAdapter();
        // The adapter stays empty until the load returns, so the wait must come before any row is
        // read.
        AppTests.waitFor(() -> adapter.getData().size() == 3);
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the rest of the lifecycle so this activity is destroyed before the next test
            // builds another.
            controller.pause().stop().destroy();
        }
    }

    private View card(int position) throws Exception {
        // Views are fetched again each time, because rebinding after a change can give the
        // position a different view.
        return AppTests.row(list, position);
    }

    @Test
    public void followAndLikeFromTheUsersPostsReachTheServer() throws Exception {
        SocialTests.login();
        open();
        for (DynamicBean post : adapter.getData()) {
            assertEquals("5", post.getUser_info().getUser_id());
        }
        card(0).findViewById(R.id.item_dynamic_follow_ll).performClick();
        // One follow click marks the author followed on every one of their posts, so the test
        // waits on the last post and also checks the middle one.
        AppTests.waitFor(() -> adapter.getData().get(2).getUser_info().getIs_follow());
        assertTrue(adapter.getData().get(1).getUser_info().getIs_follow());
        // Running pending main-thread work rebinds card 0 with the followed label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已关注", text(card(0), R.id.item_dynamic_has_follow_text_tv));
        // User 5 heading the follow list shows the follow reached the server.
        assertEquals(5, SocialTests.await(new FollowHomeModel().getFollowList(0, 0)).get(0).getUser_id());

        int likes = adapter.getData().get(0).getLike_num();
        card(0).findViewById(R.id.item_dynamic_land_ll).performClick();
        AppTests.waitFor(() -> adapter.getData().get(0).getIs_like());
        assertEquals(String.valueOf(likes + 1), text(card(0), R.id.item_dynamic_land_count_tv));
        // Reloading user 5's posts from the server shows the like count went up by exactly one.
        assertEquals(likes + 1, SocialTests.await(new DynamicModel().getSingleData(0, 0, "5")).get(0).getLike_num());

        activity.findViewById(R.id.single_dynamic_close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likesAnsweredAfterTheCardScrolledAwayShowWhenItComesBack() throws Exception {
        SocialTests.login();
        open();
        DynamicBean post = adapter.getData().get(0);
        int likes = post.getLike_num(), commentLikes = post.getComment_list().get(0).getLike_num();
        card(0).findViewById(R.id.item_dynamic_land_ll).performClick();
        // Scrolling far down moves card 0 off screen before the like's answer arrives, so the
        // count must come from the bean when the card is bound again.
        list.scrollBy(0, 10000);
        AppTests.waitFor(post::getIs_like);
        assertEquals(String.valueOf(likes + 1), text(card(0), R.id.item_dynamic_land_count_tv));
        card(0).findViewById(R.id.item_dynamic_comment_land_ll).performClick();
        list.scrollBy(0, 10000);
        // The same check for a like on the post's first comment.
        AppTests.waitFor(() -> post.getComment_list().get(0).getIs_lick());
        assertEquals(String.valueOf(commentLikes + 1), text(card(0), R.id.item_dynamic_comment_land_num_iv));
    }

    @Test
    public void followOnAPostWithoutUserInfoDoesNothing() throws Exception {
        open();
        // Clearing the author and rebinding row 0 leaves the follow handler without user info.
        adapter.getData().get(0).setUser_info(null);
        adapter.notifyItemChanged(0);
        card(0).findViewById(R.id.item_dynamic_follow_ll).performClick();
        // Not even login opens, although no one is logged in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void commentsOnTwoPostsReachTheirOwnPosts() throws Exception {
        SocialTests.login();
        open();
        // Commenting on two rows checks that each comment is attached to its own post on the
        // server.
        AppTests.comment(list, 0, "好拳");
        AppTests.comment(list, 1, "漂亮");
        List<DynamicBean> server = SocialTests.await(new DynamicModel().getSingleData(0, 0, "5"));
        assertEquals("好拳", server.get(0).getComment_list().get(0).getContent());
        assertEquals("漂亮", server.get(1).getComment_list().get(0).getContent());
        // The locally shown comment count must match the server's count for the second post.
        assertEquals(adapter.getData().get(1).getComment_num(), server.get(1).getComment_num());
    }

    @Test
    public void likeWhileLoggedOutOpensLoginAndChangesNothing() throws Exception {
        open();
        card(0).findViewById(R.id.item_dynamic_land_ll).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The sleep and idle give any request sent despite the login redirect time to finish, so a
        // stray like would show in the bean.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.getData().get(0).getIs_like());
    }

    @Test
    public void aCommentMadeElsewhereBecomesTheFirstCommentOfAPostWithoutComments() throws Exception {
        open();
        // The last post has no comments, so the event must create its first entry.
        int last = adapter.getData().size() - 1;
        assertTrue(adapter.getData().get(last).getComment_list().isEmpty());
        CommentEvent event = new CommentEvent();
        event.setItem_id(adapter.getData().get(last).getContent_id());
        event.setBean(new Gson().fromJson("{\"comment_id\":1,\"user_name\":\"阿杰\",\"content\":\"好\",\"contentCN\":\"好\"}", CommentBean.class));
        EventBus.getDefault().post(event);
        // The assertions right after post() expect the adapter to be updated already, with no
        // looper idling in between.
        assertEquals(1, adapter.getData().get(last).getComment_list().size());
        View comment = card(last).findViewById(R.id.item_dynamic_comment_content_tv);
        assertEquals(View.VISIBLE, comment.getVisibility());
        // The author's name and the content are joined by two spaces.
        assertEquals("阿杰  好", ((TextView) comment).getText().toString());
        assertEquals("共1条评论", text(card(last), R.id.item_dynamic_comment_total_tv));
    }

    @Test
    public void eachReplyMadeElsewhereLeadsTheFirstCommentsReplies() throws Exception {
        open();
        // Two replies go to the same comment in turn; the later one must lead.
        for (String name : new String[]{"阿杰", "小明"}) {
            ReplyEvent event = new ReplyEvent();
            event.setItem_id(adapter.getData().get(0).getContent_id());
            event.setComment_id(adapter.getData().get(0).getComment_list().get(0).getComment_id());
            event.setCommentReplyBean(new Gson().fromJson("{\"user_name\":\"" + name + "\",\"content\":\"好\"}", CommentReplyBean.class));
            EventBus.getDefault().post(event);
        }
        assertEquals(2, adapter.getData().get(0).getComment_list().get(0).getReply_list().size());
        shadowOf(Looper.getMainLooper()).idle();
        // The card shows the later reply, the one by the second name.
        assertEquals("小明  好", text(card(0), R.id.item_dynamic_reply_tv));
    }
}
