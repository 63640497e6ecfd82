/*
 * RelativeLayout counterpart of TopLinearLayout that adds the status bar height as top padding.
 */
package com.solvorio.fight.base.instatus.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wj.base.util.DensityUtils;

public class TopRelativeLayout extends RelativeLayout {

	public TopRelativeLayout(Context context) {
		this(context, null);
	}

	public TopRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int statusBarHeight = DensityUtils.getStatusBarHeight(context, 17);
		// Overwrites any XML padding, leaving the other three sides at zero.
		this.setPadding(0, statusBarHeight, 0, 0);
	}
}
