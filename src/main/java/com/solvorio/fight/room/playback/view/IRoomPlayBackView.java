/*
 * Contract the playback presenter calls into: setFirst replaces the shown list and setMore appends
 * to it, as RoomPlayBackView implements them.
 */
package com.solvorio.fight.room.playback.view;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.room.playback.model.PlayBackBean;

import java.util.List;

public interface IRoomPlayBackView extends IView {

    void getPlayBackMore(int page, int size);

    void getPlayBackFirst(int page, int size);

    void setFirst(List<PlayBackBean> objects);

    void setMore(List<PlayBackBean> objects);
}
