/*
 * Builds the list in code: one 50 dp white TextView per item in a light grey LinearLayout, with a
 * 1 px top margin between items so the grey shows as separator lines. The window is transparent,
 * full width and pinned to the bottom. The listener is read at tap time, so it may be set any time
 * before then.
 */
package com.solvorio.fight.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.base.utils.ScreenUtils;

/**
 * A list of choices at the bottom of the screen. A tap closes it and reports the 1-based position.
 */
public class SelectDialog extends Dialog {
    private OnSelectListener mListener;

    public interface OnSelectListener {
        void onSelect(int selected);
    }

    public SelectDialog(Context context, String... items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFDDDDDD);
        for (int i = 0; i < items.length; i++) {
            // Example: the first item reports 1, the third reports 3.
            final int selected = i + 1;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(0xFF222222);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(Color.WHITE);
            // Each row is full width and 50 dp tall, converted through ScreenUtils.dip2px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 50));
            // The gap above every row but the first shows the grey background as a 1 px line.
            lp.topMargin = i == 0 ? 0 : 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so the listener may open another dialog.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelect(selected);
                    }
                }
            });
            list.addView(item, lp);
        }
        setContentView(list);
        Window window = getWindow();
        // A transparent window background leaves only the list drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Full width and bottom gravity make a bottom sheet instead of a centred box.
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }
}
