/*
 * Callbacks a room screen gives its presenter: showing or hiding the video info header, handing
 * out the player and activity, delivering chat messages, reporting a chat connection, and taking
 * match detail and address data.
 */
package com.solvorio.fight.room.view;

import android.app.Activity;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.room.bean.AddrBean;
import com.solvorio.fight.room.model.RoomDetail;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public interface IRoomView extends IView {

    void showVideoInfo();

    void hideVideoInfo();

    VideoPlayer getPlayer();

    Activity getActivity();

    void setMessage(ChatRoomMessage message);

    void onConnectSuc(String roomId);

    void setRoomDetail(RoomDetail roomDetail);

    void setAddress(AddrBean bean);
}
