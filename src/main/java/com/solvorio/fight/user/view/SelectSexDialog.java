/*
 * Bottom-anchored, full-width dialog with two choices that reports a gender code through
 * OnSelectSexListener: 0 for the first option and 1 for the second. With no listener set, taps do
 * nothing. BaseDialog calls the overridden hooks to get the layout, bind views and listeners, and
 * adjust window attributes.
 */
package com.solvorio.fight.user.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.wj.base.util.DensityUtils;

public class SelectSexDialog extends BaseDialog {
    
    private TextView mNanTv;
    private TextView mNvTv;

    public SelectSexDialog(Context context) {
        super(context);
    }
    
    /**
     * Gets the numeric code of the tapped option. PersonInfoActivity shows 0 as "男" and any other
     * value as "女".
     */
    public interface OnSelectSexListener{
        void onSelect(int gender);
    }
    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnSelectSexListener mListener;
    
    public void setListener(OnSelectSexListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void bindView() {
        mNanTv = findView(R.id.select_sex_nan);
        mNvTv = findView(R.id.select_sex_nv);
    }

    @Override
    protected void bindListener() {
        mNanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onSelect(0);
                }
            }
        });
        mNvTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onSelect(1);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_sex;
    }

    /**
     * The base attributes are applied first, and the bottom gravity and screen-wide width set here
     * then replace them. The dim amount of 0.5 darkens the content behind the dialog by half.
     */
    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean fullScreen) {
        super.configAttrs(lp, window, fullScreen);
        lp.gravity = Gravity.BOTTOM;
        window.setDimAmount(0.5f);
        lp.width=DensityUtils.getScreenWidth(getContext());
    }
}
