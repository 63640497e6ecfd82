/*
 * Robolectric tests of NewFollowActivity, the feed of followed users. Each test logs in and
 * follows users through UserModel, waiting for each call. open then builds the activity and waits
 * until the adapter has its header row and the expected number of posts. The fields open sets
 * serve the helpers card and assertOpened, and close tears the activity down after each test.
 * Results are checked in the views and, through FollowHomeModel, against what the server returns
 * afterwards.
 */
package com.solvorio.fight.home.dynamic.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.comment.view.CommentActivity;
import com.solvorio.fight.event.ReplyEvent;
import com.solvorio.fight.follow.searchfollow.view.SearchFollowActivity;
import com.solvorio.fight.home.dynamic.adapter.AttentionHeaderAdapter;
import com.solvorio.fight.home.dynamic.adapter.DynamicAdapter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.FollowHomeModel;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.user.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.solvorio.fight.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NewFollowActivityTest {
    /**
     * Null until a test builds the activity, so close skips teardown when setup never ran.
     */
    private ActivityController<NewFollowActivity> controller;
    private NewFollowActivity activity;
    private RecyclerView list;
    private DynamicAdapter adapter;

    /** Opens the feed tab once the data has come: the header row and `posts` cards. */
    private void open(int posts) throws Exception {
        controller = Robolectric.buildActivity(NewFollowActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recommend_rv);
        adapter = (DynamicAdapter) list.getAdapter();
        // Waits for both the header and the posts. With posts 0 it waits for the header and an
        // empty list.
        AppTests.waitFor(() -> adapter.getHeaderLayoutCount() == 1 && adapter.getData().size() == posts);
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs after every test, passed or failed, so each activity is paused, stopped and
            // destroyed before the next test starts.
            controller.pause().stop().destroy();
        }
    }

    private View card(int position) throws Exception {
        return AppTests.row(list, position);
    }

    @Test
    public void feedShowsTheFollowedAuthorAndALikeReachesTheServer() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("5")); // newest post: under 10000 likes, shown as a number
        open(3);
        RecyclerView header = adapter.getHeaderLayout().findViewById(R.id.home_attention_header_rv);
        assertEquals(2, header.getAdapter().getItemCount()); // the followed user and "add"
        // Only user 5 is followed, so every post must be theirs.
        for (DynamicBean post : adapter.getData()) {
            assertEquals("5", post.getUser_info().getUser_id());
        }
        // Like count before the tap. The card's count text and the server's like_num must both
        // rise by exactly one.
        int likes = adapter.getData().get(0).getLike_num();
        card(0).findViewById(R.id.item_dynamic_land_ll).performClick();
        AppTests.waitFor(() -> adapter.getData().get(0).getIs_like());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), text(card(0), R.id.item_dynamic_land_count_tv));
        DynamicBean first = firstPostOnServer();
        assertTrue(first.getIs_like());
        assertEquals(likes + 1, first.getLike_num());

        // A second tap unlikes the post and restores the original count.
        card(0).findViewById(R.id.item_dynamic_land_ll).performClick();
        AppTests.waitFor(() -> !adapter.getData().get(0).getIs_like());
        assertEquals(String.valueOf(likes), text(card(0), R.id.item_dynamic_land_count_tv));
    }

    @Test
    public void unfollowFromOneCardSwitchesEveryCardOfTheAuthor() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3"));
        open(3);
        assertEquals("已关注", text(card(0), R.id.item_dynamic_has_follow_text_tv));
        // Posts 0 to 2 share author 3. The unfollow on card 0 must clear the follow flag in all
        // three, and the wait checks the last one.
        card(0).findViewById(R.id.item_dynamic_follow_ll).performClick();
        AppTests.waitFor(() -> !adapter.getData().get(2).getUser_info().getIs_follow());
        assertFalse(adapter.getData().get(1).getUser_info().getIs_follow());
        // Lets the posted rebind run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关注", text(card(0), R.id.item_dynamic_has_follow_text_tv));
        // The server's follow list is now empty.
        assertTrue(SocialTests.await(new FollowHomeModel().getFollowList(0, 0)).isEmpty());
    }

    @Test
    public void cardAndHeaderOpenTheirScreens() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3"));
        open(3);
        RecyclerView header = adapter.getHeaderLayout().findViewById(R.id.home_attention_header_rv);
        // Cell 0 is the followed user and cell 1 the add cell; on the add cell, the inner layout
        // takes the click.
        header.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3", assertOpened(SingleDynamicActivity.class).getStringExtra("userId"));
        header.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_attention_header_last_rl).performClick();
        assertOpened(SearchFollowActivity.class);
        card(0).findViewById(R.id.item_dynamic_head_iv).performClick();
        assertEquals("3", assertOpened(SingleDynamicActivity.class).getStringExtra("userId"));
        card(0).findViewById(R.id.item_dynamic_go_comment_detail_ll).performClick();
        // The comment screen receives the post's content id as item_id.
        assertEquals(adapter.getData().get(0).getContent_id(), assertOpened(CommentActivity.class).getIntExtra("item_id", 0));

        View cell = header.findViewHolderForAdapterPosition(0).itemView;
        AttentionHeaderAdapter users = (AttentionHeaderAdapter) header.getAdapter();
        users.setFollowList(users.getFollowList()); // renewed, as by a refresh; not laid out yet
        // The old cell is clicked before the renewed list is laid out, and no screen may start.
        cell.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstCommentLikeAndNewCommentsOnTwoCardsReachTheServer() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3")); // newest post has comments
        open(3);
        // Liking the first comment of post 0 must raise both its shown count and the server's
        // count by one.
        int likes = adapter.getData().get(0).getComment_list().get(0).getLike_num();
        card(0).findViewById(R.id.item_dynamic_comment_land_ll).performClick();
        AppTests.waitFor(() -> adapter.getData().get(0).getComment_list().get(0).getIs_lick());
        assertEquals(String.valueOf(likes + 1), text(card(0), R.id.item_dynamic_comment_land_num_iv));
        CommentBean comment = firstPostOnServer().getComment_list().get(0);
        assertTrue(comment.getIs_lick());
        assertEquals(likes + 1, comment.getLike_num());

        // Posts a comment on cards 0 and 1. On the server, each new comment then comes first in
        // its post's list, and the comment counts shown must match the server's.
        AppTests.comment(list, 0, "好拳");
        AppTests.comment(list, 1, "漂亮");
        List<DynamicBean> server = SocialTests.await(new FollowHomeModel().getData(0, 0));
        assertEquals("好拳", server.get(0).getComment_list().get(0).getContent());
        assertEquals("漂亮", server.get(1).getComment_list().get(0).getContent());
        assertEquals(adapter.getData().get(0).getComment_num(), server.get(0).getComment_num());
        assertEquals(adapter.getData().get(1).getComment_num(), server.get(1).getComment_num());
    }

    @Test
    public void aReplyMadeElsewhereLeadsTheRepliesTheFirstCommentHas() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3")); // newest post: its first comment has a reply
        open(3);
        CommentBean comment = adapter.getData().get(0).getComment_list().get(0);
        int replies = comment.getReply_list().size();
        ReplyEvent event = new ReplyEvent();
        event.setItem_id(adapter.getData().get(0).getContent_id());
        event.setComment_id(comment.getComment_id());
        event.setCommentReplyBean(new Gson().fromJson("{\"user_name\":\"阿杰\",\"content\":\"好\"}", CommentReplyBean.class));
        // The event names post 0 and its first comment. The reply is appended to that same
        // CommentBean object at once, before any idle. After the rebind, the card's reply line
        // shows the name, two spaces and the text.
        EventBus.getDefault().post(event);
        assertEquals(replies + 1, comment.getReply_list().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阿杰  好", text(card(0), R.id.item_dynamic_reply_tv));
    }

    private static DynamicBean firstPostOnServer() throws Exception {
        // First post of the first follow-feed page, as the server returns it now.
        return SocialTests.await(new FollowHomeModel().getData(0, 0)).get(0);
    }

    private Intent assertOpened(Class<?> screen) {
        // Consumes the started intent, so each call checks the next screen that was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pullingUpLoadsAfterTheLastPostUntilAnEmptyPage() throws Exception {
        SocialTests.login();
        // Eight authors with 22 posts in all give pages of 10, 10 and 2, then an empty page that
        // ends the feed.
        for (int user = 1; user <= 8; user++) {
            SocialTests.await(UserModel.getInstance().onFollow(String.valueOf(user)));
        }
        open(10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.recommend_smart);
        AppTests.pullUpToTheEnd(refresh, list, 20, 22, 22); // the empty page ended the feed
        List<Integer> shown = new ArrayList<>();
        for (DynamicBean post : adapter.getData()) {
            shown.add(post.getContent_id());
        }
        assertEquals(22, new HashSet<>(shown).size()); // every post of the 8 authors, none twice
    }

    @Test
    public void headerScrolledToItsEndLoadsTheNextFollowedUsers() throws Exception {
        SocialTests.login();
        // Eleven follows, while the header shows a single page of 10.
        for (int user : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 101, 102, 103}) {
            SocialTests.await(UserModel.getInstance().onFollow(String.valueOf(user)));
        }
        controller = Robolectric.buildActivity(NewFollowActivity.class).setup();
        adapter = (DynamicAdapter) ((RecyclerView) controller.get().findViewById(R.id.recommend_rv)).getAdapter();
        AppTests.waitFor(() -> adapter.getHeaderLayoutCount() == 1);
        RecyclerView header = adapter.getHeaderLayout().findViewById(R.id.home_attention_header_rv);
        AttentionHeaderAdapter users = (AttentionHeaderAdapter) header.getAdapter();
        assertEquals(10, users.getFollowList().size()); // a page
        // Scrolling to the last cell loads the next page, which holds the one remaining follow.
        header.smoothScrollToPosition(users.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTests.waitFor(() -> users.getFollowList().size() == 11);
        assertEquals(1, users.getFollowList().get(10).getUser_id()); // the first follow comes last
    }

    @Test
    public void feedOfNobodyFollowedKeepsTheHeaderAboveTheEmptyView() throws Exception {
        SocialTests.login();
        open(0);
        // With no posts, the adapter shows only the header row and the empty view at position 1.
        assertEquals(2, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        View empty = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((ViewGroup) empty).getChildAt(0) instanceof NoDataView);
    }

    @Test
    public void firstVideoPlaysAndABrokenOneIsReported() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3")); // newest post: a video
        open(3);
        VideoPlayer player = card(0).findViewById(R.id.video_player);
        // After 500 ms of looper time, the first card's video is preparing or playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPreparing() || player.isPlaying());

        // Paused while the video list is replaced and the first post's row, just after the header,
        // is rebound. After resume, the broken video must report its error within 5 s.
        controller.pause();
        adapter.getData().get(0).setResource_videos(Collections.singletonList("broken"));
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTests.waitFor(() -> "视频播放错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void originalTextToggleIsResetWhenTheCardIsBoundAgain() throws Exception {
        SocialTests.login();
        SocialTests.await(UserModel.getInstance().onFollow("3")); // newest post needs a translation
        open(3);
        // Post 0 has both a title and a translation. Comparing their first four characters shows
        // that the card first displays the translation.
        DynamicBean post = adapter.getData().get(0);
        View original = card(0).findViewById(R.id.item_dynamic_look_original_tv);
        View translated = card(0).findViewById(R.id.item_dynamic_look_cn_tv);
        assertTrue(text(card(0), R.id.item_dynamic_des_tv).startsWith(post.getTitleCN().substring(0, 4)));
        // Look-original swaps in the original text and switches which button is visible.
        original.performClick();
        assertTrue(text(card(0), R.id.item_dynamic_des_tv).startsWith(post.getTitle().substring(0, 4)));
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, translated.getVisibility());

        // Rebinding through the activity must reset the card to the translation and restore its
        // buttons.
        activity.notifyItemChanged(adapter.getHeaderLayoutCount(), post); // as after a comment is sent
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(card(0), R.id.item_dynamic_des_tv).startsWith(post.getTitleCN().substring(0, 4)));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.item_dynamic_look_original_tv).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.item_dynamic_look_cn_tv).getVisibility());
    }
}
