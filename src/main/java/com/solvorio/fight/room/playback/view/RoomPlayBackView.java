/*
 * A LinearLayout that shows room playback videos as a vertical list. The constructor creates the
 * presenter, inflates the layout and sets a linear layout manager; init then attaches the
 * PlayBackAdapter with an empty view and a recycler listener. Rows come either from setPlayUrls,
 * one row per URL with a shared cover, or from the presenter through setFirst and setMore. When a
 * recycled row holds the player that VideoPlayerManager reports as current, that player is
 * released, so playback does not carry into a reused row.
 */
package com.solvorio.fight.room.playback.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.room.playback.adapter.PlayBackAdapter;
import com.solvorio.fight.room.playback.model.PlayBackBean;
import com.solvorio.fight.room.playback.presenter.RoomPlayBackPresenter;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 直播间回放
 */
public class RoomPlayBackView extends LinearLayout implements IRoomPlayBackView {

    private RecyclerView mPlayBackRv;

    private RoomPlayBackPresenter mPresenter;
    private PlayBackAdapter mAdapter;

    private List<String> playUrls;//视频播放地址
    private String coverImageUrl;//视频封面

    public RoomPlayBackView(Context context) {
        super(context);
        mPresenter = new RoomPlayBackPresenter(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_back, this);
        mPlayBackRv = findViewById(R.id.play_back_rv);
        mPlayBackRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // init must run after mPlayBackRv is found, since it attaches the adapter to it; mAdapter
        // stays null until then.
        init();

    }

    public void setPlayUrls(List<String> play_urls, String cover_image_url) {
        playUrls = play_urls;
        coverImageUrl = cover_image_url;
        List<PlayBackBean> listSet = new ArrayList<>();
        // When the list is empty the adapter is not touched and earlier rows remain; e.g. two URLs
        // give two rows that both show coverImageUrl.
        if (UtilList.isNotEmpty(play_urls)) {
            for (String play_url : play_urls) {
                PlayBackBean playBackBean = new PlayBackBean();
                playBackBean.setImg(coverImageUrl);
                playBackBean.setUrl(play_url);
                listSet.add(playBackBean);
            }
            mAdapter.replaceData(listSet);
        }
    }

    private void init() {
        mAdapter = new PlayBackAdapter();
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mPlayBackRv.setAdapter(mAdapter);
        // Only the current player is released, so recycling an idle row leaves a playing video
        // alone.
        mPlayBackRv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast holds because this adapter's holders are BaseViewHolder instances.
                VideoPlayer videoPlayer = ((BaseViewHolder) holder).getView(R.id.video_player);
                if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });

    }

    /**
     * Does nothing; this view's rows come from setPlayUrls, setFirst and setMore.
     */
    @Override
    public void getPlayBackMore(int page, int size) {

    }

    @Override
    public void getPlayBackFirst(int page, int size) {
    }

    @Override
    public void setFirst(List<PlayBackBean> playBackBeans) {
        // replaceData drops all current rows, placeholders included.
        mAdapter.replaceData(playBackBeans);
    }

    @Override
    public void setMore(List<PlayBackBean> playBackBeans) {
        // addData appends after the rows already shown.
        mAdapter.addData(playBackBeans);
    }
}
