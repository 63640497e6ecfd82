/*
 * LinearLayout that pads its top by the status bar height so that its content starts below the
 * status bar.
 */
package com.solvorio.fight.base.instatus.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wj.base.util.DensityUtils;

/**
 * 用于ACTION BAR带有 inStatusBar 的 LinearLayout.
 *
 */
public class TopLinearLayout extends LinearLayout {

	public TopLinearLayout(Context context) {
		this(context, null);
	}

	public TopLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int statusBarHeight = DensityUtils.getStatusBarHeight(context, 17);
		// This replaces any padding set by XML attributes, so left, right and bottom become 0.
		this.setPadding(0, statusBarHeight, 0, 0);
	}
}
