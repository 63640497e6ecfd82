/*
 * Renders a system notice as the message text alone in the fixed color 0xfffee100, with no nick
 * prefix. A whole-text clickable span is attached, but onItemClick is overridden to do nothing, so
 * clicks by either route have no effect. It opts out of centered display. Builder parses a JSON
 * action string into SystemMsg and yields null when parsing gives null.
 */
package com.solvorio.fight.room.chatlist.item.sub;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.room.chatlist.item.UIMsg;
import com.solvorio.fight.room.chatlist.item.bean.SystemMsg;
import com.wj.base.analysis.json.JsonUtils;

public class UISystemMsg extends UIMsg<SystemMsg> {
    public UISystemMsg(SystemMsg data) {
        super(data);
    }

    @Override
    public void disPlayAvatar(RoundImageView avatarView) {
        super.disPlayAvatar(avatarView);
    }

    @Override
    public void displayText(TextView textView) {
        // The base call sets the click route before the text is set.
        super.displayText(textView);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMsgText());
        // The span's click calls the empty onItemClick below, so it triggers nothing.
        setSpannableClickListener(stringBuilder, new OnClickListener() {
            @Override
            public void onSpannableClick(View view) {
                onItemClick(view.getContext());
            }
        });
        textView.setText(stringBuilder);
    }

    private CharSequence buildMsgText() {
        SpannableString richText = new SpannableString(getData().getMsg());
        richText.setSpan(new ForegroundColorSpan(0xfffee100),
                0,
                richText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return richText;
    }

    @Override
    public boolean isSupportCenter() {
        return false;
    }

    /**
     * Left empty, unlike the chat item, so taps on a system notice never reach mListener.
     */
    @Override
    protected void onItemClick(Context context) {
    }

    public static class Builder implements UIMsg.Builder<UISystemMsg> {
        @Override
        public UISystemMsg build(String action) {
            SystemMsg data = JsonUtils.json2Obj(action, SystemMsg.class);
            // A failed parse returns null instead of an item with no data.
            if (data == null){
                return null;
            }
            return new UISystemMsg(data);
        }
    }
}
