package com.solvorio.fight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvorio.fight.home.dynamic.model.DynamicBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share inside Robolectric's sandbox. */
public final class AppTests {
    private AppTests() {
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The text of the TextView with this id under parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id in the row of a data position (see row). */
    public static String rowText(RecyclerView list, int position, int id) throws Exception {
        return text(row(list, position), id);
    }

    /**
     * The row of a data position of a quick adapter's list (headers come first), once laid out;
     * scrolled to when it is not.
     */
    public static View row(RecyclerView list, int position) throws Exception {
        int at = position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        if (list.findViewHolderForAdapterPosition(at) == null) {
            list.scrollToPosition(at);
        }
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    public static <T extends View> T row(RecyclerView list, int position, int id) throws Exception {
        return row(list, position).findViewById(id);
    }

    /** Types text into the comment input dialog that is showing and sends it; gives the dialog. */
    public static Dialog send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_comment_input_et)).setText(text);
        input.findViewById(R.id.input_comment_send_tv).performClick();
        return input;
    }

    /**
     * Writes a comment on a feed card (data position of a DynamicAdapter list) through its comment
     * box, which opens empty; then the box is closed, the card leads with the comment and both of
     * its counts have risen by one.
     */
    public static void comment(RecyclerView list, int position, String text) throws Exception {
        DynamicBean post = (DynamicBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
        int count = Integer.parseInt(post.getComment_num());
        row(list, position, R.id.item_dynamic_publish_comment_tv).performClick();
        assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.input_comment_input_et));
        Dialog input = send(text);
        waitFor(() -> !post.getComment_list().isEmpty() && text.equals(post.getComment_list().get(0).getContent()));
        assertFalse(input.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rowText(list, position, R.id.item_dynamic_comment_content_tv).endsWith("  " + text));
        assertEquals(String.valueOf(count + 1), rowText(list, position, R.id.item_dynamic_comment_count_tv));
        assertEquals("共" + (count + 1) + "条评论", rowText(list, position, R.id.item_dynamic_comment_total_tv));
    }

    /**
     * Pulls up at the end of the list once for each size, waiting for the list to hold that many
     * rows and settle; then an empty page has ended paging: a last pull starts no load.
     */
    public static void pullUpToTheEnd(SmartRefreshLayout layout, RecyclerView list, int... sizes) throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int size : sizes) {
            assertTrue(pullUp(layout, list));
            waitFor(() -> adapter.getData().size() == size && list.getTranslationY() == 0);
        }
        assertFalse("an empty page ends paging", pullUp(layout, list));
    }

    /**
     * A finger pull-up at the end of the list, as a user starts a load-more; true when it started
     * one (the list moved up to show the spinner).
     */
    private static boolean pullUp(SmartRefreshLayout layout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        float[] ys = {y, y - 60, y - 460, y - 460};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        return list.getTranslationY() < 0;
    }
}
