/*
 * A title bar view that inflates its own layout, pads its top and reads optional XML attributes
 * for the title, left icon, right text or icon, colours, background and bottom line. Clicks on the
 * left icon and the right view go to one OnTitleClickListener. The right view is a TextView that
 * can carry text, a left-side drawable, or both. Public setters change each part after inflation.
 */
package com.solvorio.fight.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvorio.fight.base.R;
import com.wj.base.util.DensityUtils;

public class CommonTitleView extends RelativeLayout {

    private ImageView mLeftIcon;
    private TextView mRightIcon;
    private TextView mTitleTv;
    private RelativeLayout mTitleArea;
    private View mCutLine;
    private OnTitleClickListener mListener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setPadding(0, DensityUtils.getStatusBarHeight(getContext(), 17), 0, 0);
        setBackgroundResource(R.color.common_titleBar_bg);
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.commen_title, this, true);
        mTitleArea = view.findViewById(R.id.title_area);
        mLeftIcon = view.findViewById(R.id.btn_left);
        mRightIcon = view.findViewById(R.id.btn_right);
        mTitleTv = view.findViewById(R.id.title_tv);
        mCutLine = view.findViewById(R.id.cut_line);

        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set, or after it is set to null, do nothing.
                if (mListener != null)
                    mListener.onBackClick();
            }
        });

        mRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRightClick();
            }
        });

        // Without attributes (the one-argument constructor passes null), the inflated layout's
        // defaults stay and the right view keeps the visibility it has in the layout.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitle);
            String title = typedArray.getString(R.styleable.CommonTitle_title);
            String rightText = typedArray.getString(R.styleable.CommonTitle_rightText);
            // -1 marks a missing right icon. setRightIcon ignores negative ids, so passing -1 on
            // has no effect.
            int rightIcon = typedArray.getResourceId(R.styleable.CommonTitle_rightIcon, -1);
            int leftIcon = typedArray.getResourceId(R.styleable.CommonTitle_leftIcon, R.drawable.icon_back);
            int background = typedArray.getResourceId(R.styleable.CommonTitle_background, R.color.common_titleBar_bg);
            boolean lineShow = typedArray.getBoolean(R.styleable.CommonTitle_lineShow, false);
            // Boxed so that null can mean the attribute is absent, in which case the layout's
            // colour is kept. A plain int could not tell an absent attribute from a colour value
            // of 0.
            Integer rightTextColor = typedArray.hasValue(R.styleable.CommonTitle_rightTextColor) ? typedArray.getColor(R.styleable.CommonTitle_rightTextColor, 0) : null;
            Integer titleTextColor = typedArray.hasValue(R.styleable.CommonTitle_titleTextColor) ? typedArray.getColor(R.styleable.CommonTitle_titleTextColor, 0) : null;
            typedArray.recycle();

            mLeftIcon.setImageResource(leftIcon);
            setBackgroundResource(background);
            setTitle(title);
            setLineShow(lineShow);

            // Hidden only when neither an icon nor text is given. Otherwise both setters run:
            // setRightText also sets null text and setRightIcon skips -1, so text only, icon only
            // or both all work.
            if (rightIcon == -1 && TextUtils.isEmpty(rightText)) {
                mRightIcon.setVisibility(GONE);
            } else {
                mRightIcon.setVisibility(VISIBLE);
                setRightText(rightText);
                setRightIcon(rightIcon);
            }

            if (rightTextColor != null) {
                mRightIcon.setTextColor(rightTextColor);
            }

            if (titleTextColor != null) {
               mTitleTv.setTextColor(titleTextColor);
            }
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLineShow(boolean show) {
        mCutLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置右侧文本
     */
    public void setRightText(String text) {
        // Always makes the right view visible, even for empty or null text.
        mRightIcon.setVisibility(VISIBLE);
        mRightIcon.setText(text);
    }

    /**
     * 设置右侧图标
     */
    public void setRightIcon(int resId) {
        // Negative ids, such as the -1 used for a missing attribute, leave the view unchanged.
        if (resId < 0)
            return;
        mRightIcon.setVisibility(VISIBLE);
        // The drawable goes to the left of the text, 4 pixels from it, and any other compound
        // drawables are cleared.
        mRightIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
        mRightIcon.setCompoundDrawablePadding(4);
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    public void setTitleTextColor(int color) {
        mTitleTv.setTextColor(color);
    }

    /**
     * Only onBackClick must be implemented; onRightClick does nothing by default.
     */
    public static abstract class OnTitleClickListener {
        public abstract void onBackClick();

        public void onRightClick() {

        }
    }
}
