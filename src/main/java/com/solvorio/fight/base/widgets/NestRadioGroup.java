/*
 * Once inflation finishes, every RadioButton at any depth is given the same listener. On a check
 * it records the new id, unchecks the previously checked button found by id, then tells the
 * outside listener. Buttons need distinct ids, since the previous one is looked up by id. Buttons
 * added after inflation are not bound.
 */
package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts: checking one unchecks the
 * others and reports the checked id.
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * Starts as NO_ID; if several buttons are checked in the layout, the last in depth-first order
     * wins.
     */
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Skipping uncheck events also ends the chain started by unchecking the old button,
            // whose listener fires with isChecked false.
            if (!isChecked || button.getId() == mCheckedId) {
                return;
            }
            int previous = mCheckedId;
            mCheckedId = button.getId();
            // findViewById searches this group's whole tree, so the previous button is found at
            // any depth.
            View old = previous == View.NO_ID ? null : findViewById(previous);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
            if (mListener != null) {
                // Called after the old button is unchecked, so the listener sees one checked
                // button.
                mListener.onCheckedChanged(NestRadioGroup.this, mCheckedId);
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after inflation, when all child views exist to be searched.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(View view) {
        // RadioButton is tested before ViewGroup, so buttons are bound and groups are searched.
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.isChecked()) {
                mCheckedId = button.getId();
            }
            // CompoundButton keeps one such listener, so this replaces any the button had.
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
