/*
 * Clips an AppCompatImageView's drawing to a rounded rectangle with per-corner radii taken from
 * XML attributes. The constructor resolves the radii once, onLayout caches the view size, and
 * onDraw builds a path from both and clips the canvas before the image is drawn.
 */
package com.solvorio.fight.base.widgets.cornerimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.solvorio.fight.base.R;

public class RoundedImageView extends android.support.v7.widget.AppCompatImageView {

    public static final float DEFAULT_RADIUS = 0f;
    /**
     * Pixel radii, ordered top-left, top-right, bottom-right, bottom-left, which is also the order
     * the path visits the corners.
     */
    private final float[] mCornerRadii = new float[]{0, 0, 0, 0};

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedImageView, defStyleAttr, 0);

        // -1 marks an absent attribute, and any negative result is treated as unset below.
        float cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius,
                -1);
        mCornerRadii[0] = a.getDimensionPixelSize(
                R.styleable.RoundedImageView_riv_corner_radius_top_left, -1);
        mCornerRadii[1] = a.getDimensionPixelSize(
                R.styleable.RoundedImageView_riv_corner_radius_top_right, -1);
        mCornerRadii[2] = a.getDimensionPixelSize(
                R.styleable.RoundedImageView_riv_corner_radius_bottom_right, -1);
        mCornerRadii[3] = a.getDimensionPixelSize(
                R.styleable.RoundedImageView_riv_corner_radius_bottom_left, -1);


        // true once any single corner radius was given
        boolean anyCornerSet = false;

        // Unset corners become 0, but an explicit 0 still counts as set. Example: if only top_left
        // is 8px, the radii are {8,0,0,0} and the shared radius is ignored.
        for (int i = 0, length = mCornerRadii.length; i < length; i++) {
            if (mCornerRadii[i] < 0) {
                mCornerRadii[i] = 0;
            } else {
                anyCornerSet = true;
            }
        }

        // The shared radius, or 0 if it is absent, fills every corner only when no corner was
        // given individually.
        if (!anyCornerSet) {
            if (cornerRadius < 0) {
                cornerRadius = DEFAULT_RADIUS;
            }

            for (int i = 0, length = mCornerRadii.length; i < length; i++) {
                mCornerRadii[i] = cornerRadius;
            }
        }

        a.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not hardware-accelerated before API 18, so older devices draw this
        // view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private float width, height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are cached for onDraw, and both stay 0 until the first layout.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the top-left radius is checked. Before the first layout the height is 0, so nothing
        // is clipped.
        if (width >= mCornerRadii[0] && height > mCornerRadii[0]) {
            Path path = new Path();
            path.moveTo(mCornerRadii[0], 0);
            path.lineTo(width - mCornerRadii[1], 0);
            // Each corner is a quadratic curve whose control point is the corner itself, which
            // approximates a circular arc.
            path.quadTo(width, 0, width, mCornerRadii[1]);
            path.lineTo(width, height - mCornerRadii[2]);
            path.quadTo(width, height, width - mCornerRadii[2], height);
            path.lineTo(mCornerRadii[3], height);
            path.quadTo(0, height, 0, height - mCornerRadii[3]);
            path.lineTo(0, mCornerRadii[0]);
            path.quadTo(0, 0, mCornerRadii[0], 0);
            // Clipping happens before super.onDraw so that the image itself is painted inside the
            // path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
