/*
 * A placeholder LinearLayout that inflates an image, a progress bar and a tip text, then toggles
 * which of these children are visible for each state. show() both reveals the view and selects the
 * empty state. show(Type) only switches the children and leaves the view's own visibility
 * untouched.
 */
package com.solvorio.fight.base.widgets.nodata.nodata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvorio.fight.base.R;

public class NoDataView extends LinearLayout implements INoDataView {
    private ImageView mSrc;
    private ProgressBar mProgressBar;
    private TextView mTv;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children are added into this LinearLayout before
        // the findViewById calls below look them up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, this, true);
        mSrc = findViewById(R.id.view_img);
        mProgressBar = findViewById(R.id.view_progress);
        mTv = findViewById(R.id.view_tip);
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
        show(Type.empty);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show(Type type) {
        if (type == Type.loading) {
            mProgressBar.setVisibility(VISIBLE);
            mSrc.setVisibility(GONE);
            mTv.setVisibility(GONE);
        } else if (type == Type.empty) {
            mProgressBar.setVisibility(GONE);
            mSrc.setVisibility(VISIBLE);
            mTv.setVisibility(VISIBLE);
        }else{
            mProgressBar.setVisibility(GONE);
            mSrc.setVisibility(VISIBLE);
            mTv.setVisibility(VISIBLE);
        }
    }
}
