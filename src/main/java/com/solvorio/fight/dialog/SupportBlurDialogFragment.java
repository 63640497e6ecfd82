/*
 * Blurs the activity behind the dialog while it shows and takes the blur away when the dialog
 * goes. blur draws the decor view into a bitmap shrunk by the down-scale factor. When the action
 * bar is not blurred, it leaves out everything above the content view. It blurs the bitmap with
 * the two-pass box blur or RenderScript's intrinsic blur, then adds it as a full-size ImageView on
 * top of the decor. mBlurView is the shared state: onStart blurs only while it is null, and
 * removeBlur detaches it and sets it back to null, so the next start captures afresh.
 */
package com.solvorio.fight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A support DialogFragment that blurs the screen behind its dialog: when the dialog shows, the
 * activity's decor view is drawn into a bitmap shrunk by getDownScaleFactor(), blurred with a box
 * of getBlurRadius() px (or RenderScript's intrinsic blur when isRenderScriptEnable()), and laid
 * over the activity until the dialog is dismissed. Subclasses tune it through the overridable
 * settings below.
 */
public class SupportBlurDialogFragment extends DialogFragment {

    private static final String TAG = "SupportBlurDialog";

    private ImageView mBlurView;

    @Override
    public void onStart() {
        // Keeps to one overlay: a second start with no dismiss in between reuses the existing
        // blur.
        if (mBlurView == null) {
            blur();
        }
        super.onStart();
        Dialog dialog = getDialog();
        // Unless a subclass enables dimming, the window's dark layer is removed so the blurred
        // picture shows as it is.
        if (dialog != null && !isDimmingEnable()) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismiss and view destruction both call removeBlur; a second call does nothing because
        // mBlurView is already null.
        removeBlur();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeBlur();
    }

    private void blur() {
        Activity activity = getActivity();
        // With no activity there is nothing to capture; mBlurView stays null, so the next onStart
        // tries again.
        if (activity == null) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // Without blurring the action bar, everything above the content (status and action bar)
        // stays sharp.
        int top = 0;
        if (!isActionBarBlurred()) {
            int[] location = new int[2];
            activity.findViewById(android.R.id.content).getLocationInWindow(location);
            // top is the content view's y in the window, e.g. the status bar plus the action bar
            // height; the bitmap starts at that line.
            top = location[1];
        }
        // Factors below 1 are raised to 1, so the bitmap is never larger than the decor. Example:
        // a 1080x1920 decor with top 0 and factor 4 gives a 270x480 bitmap.
        float scale = Math.max(1f, getDownScaleFactor());
        int width = (int) (decor.getWidth() / scale);
        int height = (int) ((decor.getHeight() - top) / scale);
        // A decor not yet laid out, or a top at or below its bottom, gives no size, and blurring
        // is skipped, since Bitmap.createBitmap rejects a zero size.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / scale, 1 / scale);
        // Scaling comes before translating, so -top is in decor pixels: decor row top lands on
        // bitmap row 0 and everything shrinks by the factor.
        canvas.translate(0, -top);
        decor.draw(canvas);
        if (isRenderScriptEnable()) {
            renderScriptBlur(activity, bitmap, getBlurRadius());
        } else {
            boxBlur(bitmap, getBlurRadius());
        }
        mBlurView = new ImageView(activity);
        // FIT_XY stretches the small bitmap back over the full area below top.
        mBlurView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin leaves the area above the content uncovered, matching the part that was not
        // captured.
        params.topMargin = top;
        ((ViewGroup) decor).addView(mBlurView, params);
        if (isDebugEnable()) {
            Log.d(TAG, "blurred " + width + "x" + height + " radius " + getBlurRadius() + " in " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }

    private void removeBlur() {
        if (mBlurView != null) {
            ViewGroup parent = (ViewGroup) mBlurView.getParent();
            if (parent != null) {
                parent.removeView(mBlurView);
            }
            mBlurView = null;
        }
    }

    /** Two box passes (rows, then columns) over the bitmap's pixels, in place. */
    static void boxBlur(Bitmap bitmap, int radius) {
        // Radius 0 would average each pixel with itself only, so nothing is done below 1.
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows go from pixels into tmp, then columns go from tmp back into pixels, so the result
        // ends in the array that setPixels writes.
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Each pixel becomes the mean of the 2r+1 pixels around it on its row (or column); edges repeat. */
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean rows) {
        // A row is walked with step 1 from line * w; a column is walked with step w from line.
        // Example: with w 4, column 2 reads indices 2, 6, 10.
        int lines = rows ? h : w, length = rows ? w : h, step = rows ? 1 : w, n = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int first = rows ? line * w : line;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                // This primes the window with the 2r+1 pixels centred on index 0, clamping
                // positions before 0 to the first pixel; with r 2 that is pixel 0 three times plus
                // pixels 1 and 2.
                add(sum, src[first + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is divided by n, truncating, and packed back as ARGB.
                dst[first + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
                // This slides the window one step: the pixel entering at i+r+1 is added and the
                // one leaving at i-r is removed, both clamped to the line's ends.
                add(sum, src[first + clamp(i + r + 1, length) * step], 1);
                add(sum, src[first + clamp(i - r, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        // The unsigned shift gives an opaque alpha as 255 rather than a negative number.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    private static void renderScriptBlur(Activity activity, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(activity);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so the radius is clamped into 1..25.
        script.setRadius(Math.max(1, Math.min(25, radius)));
        script.setInput(input);
        script.forEach(output);
        // The result goes back into the same bitmap before the RenderScript context is destroyed.
        output.copyTo(bitmap);
        rs.destroy();
    }

    protected boolean isDebugEnable() {
        return false;
    }

    /** Whether the dialog window keeps its dim over the blurred picture. */
    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }
}
