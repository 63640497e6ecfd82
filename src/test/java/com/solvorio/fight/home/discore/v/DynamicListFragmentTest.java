/*
 * Robolectric tests of the discover screen. open() builds MyDiscoreActivity, advances the main
 * looper and waits until the grid holds its first 10 posts with at least four tiles laid out. The
 * helpers then find tiles by content id, settle scrolls, tap tags and open the picture dialog.
 * Paging is measured through two static fields shared by every test in the class. FEED_REQUESTS is
 * raised by an interceptor that countFeedRequests adds once to the RxHttp instance, and sHold is
 * joined by that interceptor before each request, so a test can keep a page in flight. Counting
 * tests compare only differences of the counter.
 */
package com.solvorio.fight.home.discore.v;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.RxHttp;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.R;
import com.solvorio.fight.dialog.MyDialog;
import com.solvorio.fight.dialog.SampleSupportDialogFragment;
import com.solvorio.fight.follow.searchfollow.view.SearchFollowActivity;
import com.solvorio.fight.home.discore.adapter.NewDiscoverAdapter;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: the grid from the stand-in server, its paging, tags, tiles and dialog. */
@RunWith(AppTestRunner.class)
public class DynamicListFragmentTest {

    /**
     * Counts feed-list requests across all tests of the class. Tests read it before an action and
     * expect exactly one more afterwards, so counts left over from earlier tests do no harm.
     */
    private static final AtomicInteger FEED_REQUESTS = new AtomicInteger();
    /**
     * Set once the interceptor is in. Without it, each call of countFeedRequests would add another
     * interceptor, and one request would raise the counter more than once.
     */
    private static boolean sCounting;
    /** Every request waits for this before it goes out. */
    private static volatile CompletableFuture<Void> sHold = CompletableFuture.completedFuture(null);

    @Test
    public void theGridLoadsAndPagesUntilTheServerHasNoMore() throws Exception {
        // Installed before open, so the first page's request already passes through the counter
        // and the hold.
        countFeedRequests();
        MyDiscoreActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recommend_rv);
        NewDiscoverAdapter adapter = (NewDiscoverAdapter) grid.getAdapter();
        RecyclerView tags = activity.findViewById(R.id.tagListView);
        // The tag strip fills from its own request; seven tags are expected from the server's
        // data.
        AppTests.waitFor(() -> tags.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, tags.getVisibility());

        // pictures take one cell, a landscape video 2x2, a portrait video one column by two rows
        View pictures = tile(grid, 1), landscape = tile(grid, 2), portrait = tile(grid, 3);
        // Equal width and height for the picture tile and the landscape video, together with a
        // landscape width of more than double the picture width, show a 2x2 span rather than a
        // stretched single cell.
        assertEquals(pictures.getWidth(), pictures.getHeight());
        assertEquals(landscape.getWidth(), landscape.getHeight());
        assertTrue(landscape.getWidth() > 2 * pictures.getWidth());
        assertEquals(pictures.getWidth(), portrait.getWidth());
        assertTrue(portrait.getHeight() > 2 * pictures.getHeight());
        // Content 4 has no badge: its badge view stays in the layout but is INVISIBLE.
        assertBadge(pictures, R.drawable.image_group);
        assertEquals(View.INVISIBLE, tile(grid, 4).findViewById(R.id.isgroup).getVisibility());
        assertBadge(portrait, R.drawable.video_group);

        // Pages start from 10 posts. The first scroll brings 10 more (20) and the second the last
        // 2 (22). The third still sends one request but gets an empty page, so the size stays 22
        // and the feed then counts as ended.
        int[] sizes = {20, 22, 22};
        for (int size : sizes) {
            // Read inside the loop so that each scroll is checked for exactly one new request, not
            // two from a doubled load.
            int asked = FEED_REQUESTS.get();
            scroll(grid);
            AppTests.waitFor(() -> FEED_REQUESTS.get() == asked + 1 && adapter.getData().size() == size);
        }
        // at the end a settled scroll asks no more; a pull to refresh starts over and pages again
        int asked = FEED_REQUESTS.get();
        // This scroll and the refresh together may add only one request, the refresh's, which the
        // assert after the wait checks.
        scroll(grid);
        ((DynamicListFragment) current(activity)).onRefresh();
        // The refresh replaces the 22 posts with the first page of 10 instead of appending to
        // them.
        AppTests.waitFor(() -> adapter.getData().size() == 10);
        assertEquals(asked + 1, FEED_REQUESTS.get());
        // Paging works again after the refresh, so the end-of-feed state was cleared.
        scroll(grid);
        AppTests.waitFor(() -> adapter.getData().size() == 20);

        activity.findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchFollowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStopWhileAPageLoadsAsksForNoOther() throws Exception {
        countFeedRequests();
        MyDiscoreActivity activity = open();
        // The main feed's second page takes it from 10 to 20 posts. The tag's list below has 11
        // posts in all, so its one extra page holds a single post.
        stopTwiceWhileAPageLoads(activity.findViewById(R.id.recommend_rv), 20);
        stopTwiceWhileAPageLoads(openTag(activity, "综合格斗").getView().findViewById(R.id.recommend_rv), 11);
    }

    @Test
    public void aPicturePostWithNoPicturesShowsTheErrorImage() throws Exception {
        RecyclerView grid = open().findViewById(R.id.recommend_rv);
        // Content 1, a picture post, gets an empty resource list and is rebound. The idle below
        // runs the rebind, so the tile shows default_error instead of a picture.
        int at = grid.getChildAdapterPosition(tile(grid, 1));
        ((NewDiscoverAdapter) grid.getAdapter()).getData().get(at).getBean().setResources(new ArrayList<>());
        grid.getAdapter().notifyItemChanged(at);
        shadowOf(Looper.getMainLooper()).idle();
        // The tile is looked up again because the rebind may have bound a different view.
        ImageView picture = tile(grid, 1).findViewById(R.id.textview);
        assertEquals(R.drawable.default_error, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedScreenKeepsOneFeed() {
        // recreate() destroys and rebuilds the activity from its saved state. Exactly one
        // back-stack entry and one DynamicListFragment must remain afterwards.
        MyDiscoreActivity activity = Robolectric.buildActivity(MyDiscoreActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DynamicListFragment).count());
    }

    @Test
    public void picturesAndLandscapeVideosOpenTheBlurDialogPortraitVideosTheVideoScreen() throws Exception {
        MyDiscoreActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recommend_rv);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Children of the decor view before the dialog opens. The blur image is expected as the
        // next child and must be gone after dismiss.
        int layers = decor.getChildCount();

        MyDialog dialog = openDialog(activity, grid, 1);
        ImageView blur = (ImageView) decor.getChildAt(layers);
        assertNotNull(blur.getDrawable());
        android.support.v4.view.ViewPager pager = dialog.findViewById(R.id.dialog_pager);
        // Content 1 has three pictures. The index label is one-based, so pager item 2 reads 3/3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) dialog.findViewById(R.id.dialog_index)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) dialog.findViewById(R.id.dialog_index)).getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(layers, decor.getChildCount());

        // Content 2, a landscape video, opens the same dialog with the video player and the pager
        // hidden.
        dialog = openDialog(activity, grid, 2);
        VideoPlayer player = dialog.findViewById(R.id.dialog_video_player);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_pager).getVisibility());
        // Playback starts only after a delay, so 400 ms of main-looper time pass before isPlaying
        // is checked; dismissing must then stop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(player.isPlaying());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        // Content 3, a portrait video, skips the dialog and starts VideoPlayActivity with the post
        // under DATABEAN.
        tile(grid, 3).findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((MyDynamicBean) next.getParcelableExtra("DATABEAN")).getBean().getContent_id());
    }

    @Test
    public void aTagOpensItsListOverTheFeedAndBackReturns() throws Exception {
        MyDiscoreActivity activity = open();
        RecyclerView tags = activity.findViewById(R.id.tagListView);
        AppTests.waitFor(() -> tags.getChildCount() > 0);
        // a touch on the strip turns pull-to-refresh off until it ends, lifted or cancelled
        View refresh = activity.findViewById(R.id.recommend_smart);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            // Touches at x 10, two pixels above the strip's bottom edge, which is inside its
            // bounds.
            MotionEvent e = MotionEvent.obtain(0, 0, action, 10, tags.getHeight() - 2, 0);
            tags.dispatchTouchEvent(e);
            e.recycle();
            assertEquals(action == MotionEvent.ACTION_CANCEL, refresh.isEnabled());
        }
        // This tag's list holds contents 13 and 20, in that order, under the tag name as its
        // title.
        View root = openTag(activity, "摔跤").getView();
        assertEquals("摔跤", ((TextView) root.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView grid = root.findViewById(R.id.recommend_rv);
        NewDiscoverAdapter adapter = (NewDiscoverAdapter) grid.getAdapter();
        AppTests.waitFor(() -> adapter.getData().size() == 2);
        assertEquals(13, adapter.getData().get(0).getBean().getContent_id());
        assertEquals(20, adapter.getData().get(1).getBean().getContent_id());

        // The first back pops the tag list off the fragment container. The second back, on the
        // feed, only shows the toast and leaves the activity open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof DynamicListFragment);
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static MyDiscoreActivity open() throws Exception {
        // Every test except the recreate one uses this. The 600 ms let delayed start-up work run,
        // and more than three laid-out tiles give tile() views to search.
        MyDiscoreActivity activity = Robolectric.buildActivity(MyDiscoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView grid = activity.findViewById(R.id.recommend_rv);
        AppTests.waitFor(() -> ((NewDiscoverAdapter) grid.getAdapter()).getData().size() == 10 && grid.getChildCount() > 3);
        return activity;
    }

    /** Taps the tag with this name in the strip; gives its list once it is shown. */
    private static TagsFragment openTag(MyDiscoreActivity activity, String name) throws Exception {
        // Only laid-out tag views are searched, so the tag must be on screen. If two tags share
        // the name, the last one wins; finding none fails the test.
        RecyclerView tags = activity.findViewById(R.id.tagListView);
        AppTests.waitFor(() -> tags.getChildCount() > 0);
        TextView found = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = tags.getChildAt(i).findViewById(R.id.tagTitle);
            if (tag.getText().toString().equals(name)) {
                found = tag;
            }
        }
        assertNotNull(found);
        found.performClick();
        // Lets the fragment transaction run before the container's fragment is cast to
        // TagsFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return (TagsFragment) current(activity);
    }

    /**
     * Two settled scrolls while the next page is on its way ask for it once: the grid grows to
     * size, without the page twice.
     */
    private static void stopTwiceWhileAPageLoads(RecyclerView grid, int size) throws Exception {
        NewDiscoverAdapter adapter = (NewDiscoverAdapter) grid.getAdapter();
        // Waits for the first page, so both scrolls below start from 10 posts.
        AppTests.waitFor(() -> adapter.getData().size() == 10 && grid.getChildCount() > 3);
        int asked = FEED_REQUESTS.get();
        // A new unfinished future makes the interceptor block the next request. The page asked for
        // by the first scroll is therefore still pending during the second scroll.
        sHold = new CompletableFuture<>();
        scroll(grid);
        scroll(grid);
        // Completing it releases the held request. Later requests pass straight through, since
        // join on a completed future returns at once.
        sHold.complete(null);
        AppTests.waitFor(() -> adapter.getData().size() == size);
        // Both scrolls together must have caused exactly one request.
        assertEquals(asked + 1, FEED_REQUESTS.get());
    }

    private static MyDialog openDialog(MyDiscoreActivity activity, RecyclerView grid, int contentId) {
        tile(grid, contentId).findViewById(R.id.textview).performClick();
        // Runs the posted fragment transaction, so the dialog fragment can be found under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SampleSupportDialogFragment fragment = (SampleSupportDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("blur_sample");
        MyDialog dialog = (MyDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns whatever sits in fragment_container: the feed's DynamicListFragment or, after a tag
     * tap, a TagsFragment.
     */
    private static Fragment current(MyDiscoreActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View tile(RecyclerView grid, int contentId) {
        // Searches only attached children, mapping each to its data through its adapter position.
        // Content scrolled off screen therefore fails with an AssertionError instead of returning
        // null.
        NewDiscoverAdapter adapter = (NewDiscoverAdapter) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (adapter.getData().get(grid.getChildAdapterPosition(child)).getBean().getContent_id() == contentId) {
                return child;
            }
        }
        throw new AssertionError("no tile for content " + contentId);
    }

    private static void assertBadge(View tile, int drawable) {
        ImageView badge = tile.findViewById(R.id.isgroup);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(drawable, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    /** A fling that settles: the grid's scroll state goes back to idle. */
    private static void scroll(RecyclerView grid) {
        // Scrolls 300 px down, then gives 2000 ms of looper time so the animation finishes before
        // the caller checks requests.
        grid.smoothScrollBy(0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static void countFeedRequests() {
        if (!sCounting) {
            sCounting = true;
            RxHttp.getInstance().addInterceptor(chain -> {
                // Every request passes here, not only feed ones. Only paths containing
                // /content/lists are counted, but all requests wait on sHold.
                if (chain.request().url().encodedPath().contains("/content/lists")) {
                    FEED_REQUESTS.incrementAndGet();
                }
                // Reads the volatile field on each request, so a hold that a test sets later
                // applies to every request made after it.
                sHold.join();
                return chain.proceed(chain.request());
            });
        }
    }
}
