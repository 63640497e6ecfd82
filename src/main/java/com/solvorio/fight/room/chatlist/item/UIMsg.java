/*
 * Base for chat-list message items, each wrapping one parsed BaseMsg subclass. It renders that
 * message into a TextView and routes clicks back through onItemClick. displayText picks one of two
 * click routes: a plain view click listener by default, or span clicks through a shared
 * LinkMovementMethod when a subclass turns isProcessItemClickListener off. Subclasses build the
 * styled text, attach a whole-text ClickableSpan via setSpannableClickListener, and supply a
 * Builder that turns an action string into an item. mListener is set from outside and read by
 * subclass click handlers.
 */
package com.solvorio.fight.room.chatlist.item;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.room.chatlist.item.bean.BaseMsg;

public abstract class UIMsg<T extends BaseMsg> implements View.OnClickListener {
    private T mData;
    protected MsgItemClickListener mListener;

    public UIMsg(T mData) {
        this.mData = mData;
    }

    public final T getData() {
        return mData;
    }

    /**
     * The span covers only the text present at call time, so anything appended later is not
     * clickable. The empty updateDrawState leaves the paint untouched, so the text keeps its own
     * colors without link styling.
     */
    protected final void setSpannableClickListener(Spannable spannable, final OnClickListener listener) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                listener.onSpannableClick(widget);
            }
        }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setMsgItemClickListener(MsgItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否支持居中显示
     * @return
     */
    public boolean isSupportCenter() {
        return true;
    }

    /**
     * 展示数据
     * @param textView 需要显示的TextView
     */
    public void displayText(TextView textView) {
        // 统一去掉粗体
        textView.getPaint().setFakeBoldText(false);
        // With the default true, the movement method is cleared, so spans get no touch routing; a
        // tap anywhere on the view goes to onClick and then onItemClick.
        if (isProcessItemClickListener()) {
            textView.setMovementMethod(null);
            textView.setOnClickListener(this);
        } else {
            // Both branches set the listener, either to this or to null, so a recycled TextView
            // never keeps the previous item's route.
            textView.setMovementMethod(LinkMovementMethodHolder.getLinkMovementMethodInstanceImpl());
            textView.setOnClickListener(null);
        }
    }

    public void disPlayAvatar(RoundImageView avatarView) {

    }

    protected boolean isProcessItemClickListener() {
        return true;
    }

    protected CharSequence buildNickText(String name) {
        SpannableString spannableString = new SpannableString(name);
        // The whole name takes the data's nick color.
        spannableString.setSpan(new ForegroundColorSpan(getData().getNickColor()), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        onItemClick(v.getContext());
    }

    protected void onItemClick(Context context) {

    }

    /**
     * The nested holder class builds the shared instance only on first use, and every TextView
     * using span routing shares it.
     */
    private static class LinkMovementMethodHolder {

        static LinkMovementMethod instance = new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                try {
                    // Any exception in the custom handling falls back to the default Touch
                    // handling instead of propagating.
                    return processTouch(widget, buffer, event);
                } catch (Exception e) {
                    return Touch.onTouchEvent(widget, buffer, event);
                }
            }

            boolean processTouch(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                // Only down and up are checked for spans; moves and other actions go straight to
                // Touch.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point from view coordinates to layout coordinates by
                    // removing padding and adding the current scroll.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Finds clickable spans that cover the character nearest the touch.
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        // DOWN is consumed without firing, so the matching UP reaches this method,
                        // and the click fires only on UP.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
                return Touch.onTouchEvent(widget, buffer, event);
            }
        };

        static MovementMethod getLinkMovementMethodInstanceImpl() {
            return instance;
        }
    }

    /**
     * Creates an item from an action string; the shown builders return null when parsing fails.
     */
    public static interface Builder<T extends UIMsg> {
        T build(String action);
    }

    /**
     * 获取动画的类型，默认为-1
     * @return
     */
    public int getEffectsType(){
        // -1 is the default for items that set no effect type.
        return -1;
    }

    /**
     * 默认返回false
     *
     * @return
     */
    public boolean isRowWeightMsgTypeWithLast(){
        return false;
    }

    /**
     * 点击事件处理回调
     */
    public static interface OnClickListener {
        void onSpannableClick(View view);
    }

}
