package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solvorio.fight.base.widgets.cornerimageview.RoundedImageView;

/**
 * The name the screens use for the rounded image view; the corners come from the riv_* attributes.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
