package com.cyrarex.tiviewlib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.tiviewlib.view.model.tiexpandabletextview.app.StatusType;

/**
 * Shows content cut to at most epMaxLine lines, ending in "..." and a clickable expand word.
 * A tap on the word shows the whole content and tells the listener. With needExpend false the
 * whole content is shown.
 * It reads no layout attributes: aapt cannot give the committed R's attr ids (attr must be the
 * first type), so the setters configure it.
 */
public class TiExpandableTextView extends TextView {
    private static final String ELLIPSIS = "...";
    private static final int EXPAND_COLOR = 0xFF3F6FD8;

    private String mContent;
    private String mExpandString = "展开";
    private int mMaxLine = 4;
    private boolean mNeedExpend = true;
    private OnExpandOrContractOperateListener mListener;

    public interface OnExpandOrContractOperateListener {
        void onClick(StatusType statusType);

        /**
         * Called when the expand word is drawn, to change its paint.
         */
        void onUpdateDrawStateListener(StatusType statusType, TextPaint tp);
    }

    public TiExpandableTextView(Context context) {
        this(context, null);
    }

    public TiExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setExpandString(String expandString) {
        mExpandString = expandString;
    }

    public void setEpMaxLine(int maxLine) {
        mMaxLine = maxLine;
    }

    public void setNeedExpend(boolean needExpend) {
        mNeedExpend = needExpend;
        render();
    }

    public void setContent(String content) {
        mContent = content;
        render();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractOperateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mContent != null && mNeedExpend) {
            // the cut depends on the width; set the text outside of this layout pass
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void render() {
        if (mContent == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!mNeedExpend || width <= 0) {
            // before the first layout the whole text stands; onSizeChanged cuts it
            setText(mContent);
            return;
        }
        setText(collapse(width));
    }

    private CharSequence collapse(int width) {
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(mContent, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (mMaxLine <= 0 || layout.getLineCount() <= mMaxLine) {
            return mContent;
        }
        int start = layout.getLineStart(mMaxLine - 1);
        String last = mContent.substring(start, layout.getLineEnd(mMaxLine - 1));
        int newline = last.indexOf('\n');
        if (newline >= 0) {
            last = last.substring(0, newline);
        }
        // keep as much of the last line as leaves room for "... " and the expand word
        float room = width - paint.measureText(ELLIPSIS + " " + mExpandString);
        int keep = room > 0 ? paint.breakText(last, true, room, null) : 0;
        SpannableStringBuilder text = new SpannableStringBuilder(mContent, 0, start)
                .append(last, 0, keep).append(ELLIPSIS).append(" ");
        int spanStart = text.length();
        text.append(mExpandString);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setText(mContent);
                if (mListener != null) {
                    mListener.onClick(StatusType.STATUS_EXPAND);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(EXPAND_COLOR);
                ds.setUnderlineText(false);
                if (mListener != null) {
                    mListener.onUpdateDrawStateListener(StatusType.STATUS_EXPAND, ds);
                }
            }
        }, spanStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
