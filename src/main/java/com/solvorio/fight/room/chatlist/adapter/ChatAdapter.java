/*
 * Shows chat room messages in a RecyclerView as two kinds of row. A title row shows only the
 * sender's nick and is used for messages whose remote extension has action "coming"; every other
 * message gets a body row with the nick, a colon and the content in dark grey. getItemViewType
 * decides the kind, onCreateViewHolder inflates the layout for it, and onBindViewHolder fills the
 * holder according to its class. Messages are added only through addItem, which redraws the whole
 * list.
 */
package com.solvorio.fight.room.chatlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.UtilString;
import com.solvorio.fight.room.chatlist.item.MsgItemClickListener;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int TITLE = 1001;

    public static final int BODY = 1002;
    private MsgItemClickListener mClickListener;
    /**
     * Backing list in display order; the newest message is last.
     */
    private List<ChatRoomMessage> mMsgBeans = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than BODY gets the title layout.
        if (viewType == BODY) {
            return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_bottom_chat_item, parent, false));
        }
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_bottom_chat_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChatRoomMessage item = mMsgBeans.get(position);
        // The holder's class, fixed by onCreateViewHolder from getItemViewType, picks the binding
        // branch.
        if (holder instanceof BodyViewHolder) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            // Incoming messages take the nick from the chat room extension. Outgoing ones read the
            // "user" remote extension entry, which must be a String; without an extension the nick
            // is empty.
            String nick = (item.getDirect() == MsgDirectionEnum.In) ? item.getChatRoomMessageExtension().getSenderNick() : item.getRemoteExtension() == null ? "" : (String) item.getRemoteExtension().get("user");
            span.append(nick);
            span.append(": ");
            span.append(buildMsgText(item.getContent()));
            ((BodyViewHolder) holder).text.setText(span);
        } else {
            // Title rows take the nick as body rows do, reading the "user" entry for outgoing
            // messages.
            String nick = (item.getDirect() == MsgDirectionEnum.In) ? item.getChatRoomMessageExtension().getSenderNick() : (String) item.getRemoteExtension().get("user");
            ((TitleViewHolder) holder).nickTxt.setText(nick);
        }

    }

    protected CharSequence buildNickText(String nickname) {
        Spannable nick = new SpannableString(nickname);

        nick.setSpan(new ForegroundColorSpan(0xFF999999), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nick;
    }

    private CharSequence buildMsgText(String msgContent) {
        // Blank content yields an empty string, so the row shows just the nick and the colon.
        if (UtilString.isBlank(msgContent)) {
            return "";
        }
        Spannable strContent = new SpannableString(msgContent);
        // Colors the whole content; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
        // edge from taking the color.
        strContent.setSpan(new ForegroundColorSpan(0xFF323232), 0, strContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strContent;
    }

    /**
     * Appends at the end whether or not the list is empty, then reports a full data change so that
     * every visible row is rebound.
     */
    public void addItem(ChatRoomMessage chatRoomMessage) {
        ChatRoomMessage lastMsg = getLastMsg();
        if (lastMsg != null) {

            mMsgBeans.add(chatRoomMessage);
        } else {

            mMsgBeans.add(chatRoomMessage);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMsgBeans.size();
    }

    /**
     * Returns null when the list is empty.
     */
    public ChatRoomMessage getLastMsg() {
        if (mMsgBeans.isEmpty()) {
            return null;
        }
        return mMsgBeans.get(mMsgBeans.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        ChatRoomMessage msg = mMsgBeans.get(position);
        Map<String, Object> ext = msg.getRemoteExtension();
        // Without a remote extension, or with an action that is absent, not a String or not
        // "coming", the row is a body row.
        if (ext != null) {
            Object action = ext.get("action");
            if (action instanceof String && ((String) action).equals("coming")) {
                return TITLE;
            }
        }
        return BODY;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView nickTxt;

        public TitleViewHolder(View itemView) {
            super(itemView);
            nickTxt = itemView.findViewById(R.id.nickTxt);
        }
    }

    static class BodyViewHolder extends RecyclerView.ViewHolder {
        View parent;
        TextView text;

        public BodyViewHolder(View itemView) {
            super(itemView);
            this.parent = itemView;
            this.text = itemView.findViewById(R.id.mChatMsg);
        }
    }
}
