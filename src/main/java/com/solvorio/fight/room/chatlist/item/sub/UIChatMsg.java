/*
 * Renders a user chat line as the sender's nick in the message's nick color, a space, then the
 * message text in 0xff323232. The whole line becomes a clickable span whose click goes through
 * onItemClick. Under the default base routing, a tap on the view reaches onItemClick directly.
 * onItemClick hands the sender's account and nick to the registered MsgItemClickListener. Builder
 * parses a JSON action string into ChatMsg and yields null when parsing gives null.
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
import com.solvorio.fight.room.chatlist.item.MsgItemClickListener;
import com.solvorio.fight.room.chatlist.item.UIMsg;
import com.solvorio.fight.room.chatlist.item.bean.ChatMsg;
import com.wj.base.analysis.json.JsonUtils;

public class UIChatMsg extends UIMsg<ChatMsg> {
    public UIChatMsg(ChatMsg data) {
        super(data);
    }

    @Override
    public void disPlayAvatar(RoundImageView avatarView) {
        super.disPlayAvatar(avatarView);
    }

    @Override
    public void displayText(TextView textView) {
        // The base call must come first: it sets the click route and clears fake bold before the
        // text is set.
        super.displayText(textView);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildNickText(getData().getNickName()));
        stringBuilder.append(" ");
        stringBuilder.append(buildMsgText());
        // Applied after both parts are appended, so the span covers the nick, the space and the
        // message.
        setSpannableClickListener(stringBuilder, new UIMsg.OnClickListener() {
            @Override
            public void onSpannableClick(View view) {
                onItemClick(view.getContext());
            }
        });
        textView.setText(stringBuilder);
    }

    private CharSequence buildMsgText() {
        SpannableString spannableString = new SpannableString(getData().getMsg());
        spannableString.setSpan(new ForegroundColorSpan(0xff323232), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onItemClick(Context context) {
        // With no listener registered, a click does nothing.
        if (mListener != null) {
            // The ClickInfo reads from getData() on each call rather than copying values when the
            // click happens.
            mListener.onClick(new MsgItemClickListener.ClickInfo() {
                @Override
                public String getAccount() {
                    return getData().getAccount();
                }

                @Override
                public String getNick() {
                    return getData().getNickName();
                }
            });
        }
    }

    @Override
    public boolean isSupportCenter() {
        // Chat lines opt out of the base default of centered display.
        return false;
    }

    public static class Builder implements UIMsg.Builder<UIChatMsg> {
        public UIChatMsg build(String action) {
            ChatMsg data = JsonUtils.json2Obj(action, ChatMsg.class);
            // A null from the JSON parser becomes a null item, so callers must handle null.
            if (data == null) {
                return null;
            }
            return new UIChatMsg(data);
        }
    }
}
