/*
 * Shows one match room: a 16:9 video player on top, a countdown or info header, and a tabbed pager
 * of chat, matchup and rules views. onActivityCreated builds the views, asks the presenter to
 * connect chat and to fetch the match detail. setRoomDetail, the view callback for that detail,
 * picks live or playback URLs, sets the header and countdown by status, and builds the tabs.
 * Playback completion chains through playUrls, chat sends go through SendMsgDialog and the
 * presenter, and the activity forwards back presses and visibility into onBackPressed and isShow.
 */
package com.solvorio.fight.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPFragment;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.base.utils.UtilString;
import com.solvorio.fight.home.match.view.TimeUtils;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.room.bean.AddrBean;
import com.solvorio.fight.room.chatlist.view.ChatContainer;
import com.solvorio.fight.room.encounter.view.RoomEncounterView;
import com.solvorio.fight.room.matchrule.view.MatchRuleView;
import com.solvorio.fight.room.model.RoomDetail;
import com.solvorio.fight.room.presenter.OnPlayIngListener;
import com.solvorio.fight.room.presenter.RoomPresenter;
import com.solvorio.fight.room.presenter.VideoPlayerControllerSelf;
import com.solvorio.fight.user.model.UserModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.scheduler.IScheduler;
import com.wj.base.scheduler.ITask;
import com.wj.base.scheduler.Scheduler;
import com.wj.base.util.DensityUtils;
import com.wj.base.util.SetUtils;
import com.wj.base.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class RoomFragment extends MVPFragment<RoomPresenter> implements IRoomView, ChatContainer.SendClickListener {

    private VideoPlayer mPlayer;

    private TabLayout mRoomTab;
    private ViewPager mPager;
    private ViewPagerAdapter mPagerAdapter;

    private List<View> mViewList;
    private List<String> mTitleList;

    private ChatContainer mChatView;
    private RoomEncounterView roomEncounterView;
    private MatchRuleView mMatchRuleView;

    private LinearLayout mTimeLl;
    private TextView mTimeTv_hh;
    private TextView mTimeTv_mm;
    private TextView mTimeTv_ss;

    private LinearLayout mVideoInfoLl;
    private ImageView mVideoChannelIv;
    private TextView mVideoChannelNameTv;
    private TextView mVideoTitleTv;
    private TextView mVideoCountryNameTv;
    private TextView mVideoCountryTimeTv;

    private RoomDetail mRoomDetail;

    private long mCountDown;

    private Scheduler mScheduler;

    /**
     * Stays 0 until setRoomDetail sets it; the completion listener chains to the next playback URL
     * only when it is 2.
     */
    int from;//1：观看直播 2：观看回放

    private int mMatchId;

    /**
     * Overlay shown when nothing is playing after a completion, and hidden whenever playback
     * starts.
     */
    private RelativeLayout math_content;

    AudioManager mAudioManager;

    @Override
    protected RoomPresenter createPresenter() {
        mPresenter = new RoomPresenter(this);
        return mPresenter;
    }

    public static RoomFragment newInstance(int matchId) {
        RoomFragment fragment = new RoomFragment();
        Bundle args = new Bundle();
        args.putInt("match_id", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The match id comes from newInstance's arguments. The init steps run in this order
        // because initListener and initData use views and the player found in initView.
        mMatchId = getArguments().getInt("match_id");
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // The screen is drawn full screen with black bars, so the player needs the status-bar top
        // margin set below.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();

        mRoomTab = findView(R.id.room_tab);
        mPager = findView(R.id.room_pager);

        mChatView = new ChatContainer(getContext());//聊天列表
        roomEncounterView = new RoomEncounterView(getContext(),mMatchId);//对阵
        mMatchRuleView = new MatchRuleView(getContext());//赛事介绍

        mTimeLl = findView(R.id.room_time_ll);//时分秒
        mTimeTv_hh = findView(R.id.item_match_coming_big_time_tv_hh);
        mTimeTv_mm = findView(R.id.item_match_coming_big_time_tv_mm);
        mTimeTv_ss = findView(R.id.item_match_coming_big_time_tv_ss);

        mVideoInfoLl = findView(R.id.room_video_info_ll);//头部
        mVideoChannelIv = findView(R.id.room_channel_img_iv);
        mVideoChannelNameTv = findView(R.id.room_channel_name_tv);
        mVideoTitleTv = findView(R.id.room_title_tv);
        mVideoCountryNameTv = findView(R.id.room_country_tv);
        mVideoCountryTimeTv = findView(R.id.room_country_time_tv);

        math_content = findView(R.id.math_content);

        mPlayer = findView(R.id.video_player);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mPlayer.getLayoutParams();
        p.width = DensityUtils.getScreenWidth(getActivityImp());
        // The player fills the screen width at 16:9. For a 1080 px wide screen, the height is
        // 1080*9/16 = 607 with integer division.
        p.height = DensityUtils.getScreenWidth(getActivityImp()) * 9 / 16;
        // On API levels above 19, the player is pushed down by the status bar height so it is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT > 19) {
            p.topMargin = ImmersionBar.getStatusBarHeight(this);
        }
        mPlayer.setLayoutParams(p);

        // The pager's bottom margin is set to the navigation bar height; the params object is
        // changed in place.
        if (ImmersionBar.hasNavigationBar(this)) {
            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            p1.bottomMargin = ImmersionBar.getNavigationBarHeight(this);
        }
    }

    private void initListener() {
        // Chat connection is requested before the room detail is fetched; setRoomDetail requests
        // it again when the user and the room both have chat ids.
        mPresenter.connectIM();
        mChatView.setListener(this);
    }

    private void initData() {
        // The player is prepared before any URL is known; setRoomDetail supplies the URL later and
        // starts it for live rooms.
        mPresenter.initPlayer();
        // These lists must exist before setRoomDetail runs, because it fills them with pages and
        // titles.
        mViewList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        mPresenter.getRoomDetail(mMatchId);

        initAudioManager();
        if(mAudioManager != null){
            //获取当前音量
            int m_currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Stores the music-stream volume at entry under "DeviceVolm" in shared preferences.
            SharePreferenceUtils.saveInt(getContext(), "DeviceVolm", m_currentVolume, Context.MODE_MULTI_PROCESS);
        }

        // The player's controller must be a VideoPlayerControllerSelf, or this cast throws
        // ClassCastException.
        VideoPlayerControllerSelf controller = (VideoPlayerControllerSelf) mPlayer.getController();
        controller.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
                // Each completion resets the controller first, then decides whether to continue.
                mPlayer.getController().reset();
                if(from==2){
                    mPlayer.releasePlayer();
                    // In playback mode, the presenter's count is compared with the number of
                    // collected URLs. With three URLs and count 1, the player is released, rebuilt
                    // and started on playUrls.get(1); once count reaches 3, the overlay is shown
                    // instead. A live stream that completes always shows the overlay.
                    if(playUrls.size()>mPresenter.count){
                        mPresenter.initPlayer();
                        mPresenter.setVideoUrl(playUrls.get(mPresenter.count));
                        mPresenter.start();
                        math_content.setVisibility(View.GONE);
                    }else {
                        math_content.setVisibility(View.VISIBLE);
                    }
                }else {
                    math_content.setVisibility(View.VISIBLE);
                }
            }
        });
        controller.setOnPlayIngListener(new OnPlayIngListener() {
            @Override
            public void onPlaying() {
                // Every playing callback hides the overlay, on a first start and on later restarts
                // alike.
                math_content.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Pages are ready-made views held in a list, and titles sit in a parallel list read at the
     * same position, so both lists need matching size and order.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        //界面列表
        private List<View> mList;
        private List<String> mTitleList;

        public ViewPagerAdapter(List<View> mList, List<String> mTitleList) {
            this.mList = mList;
            this.mTitleList = mTitleList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view itself and returns it as the page key; isViewFromObject then
            // matches pages by identity.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so a data change creates
            // all pages again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Playback URLs are copied here in order by setRoomDetail; the completion listener reads them
     * by the presenter's count.
     */
    private List<String> playUrls = new ArrayList<>();

    @Override
    public void setRoomDetail(RoomDetail roomDetail) {
        // A null detail leaves the screen untouched.
        if (roomDetail == null) return;
        mRoomDetail = roomDetail;


        // The numeric chat room id is passed as a string; the callback may later rewrite the first
        // tab title with the online count.
        fetchRoomInfo(mRoomDetail.getYx_chatroom_id() + "");

        // This shows the logo with default placeholders. The Glide request below loads it again to
        // size the view by the image's aspect ratio.
        XImageLoader.getInstance().display(mVideoChannelIv, roomDetail.getType_logo(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
        mVideoChannelNameTv.setText(roomDetail.getType_name());
        mVideoTitleTv.setText(roomDetail.getTitle());
        mVideoCountryNameTv.setText(roomDetail.getAddress());
        mVideoCountryTimeTv.setText(roomDetail.getStart_time());
        mPresenter.setCover(roomDetail.getCover_image_url());

        //按图片宽高比设置频道图标尺寸
        Glide.with(this).load(roomDetail.getType_logo())
                .asBitmap()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_error)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The icon height is fixed at 12 dp in pixels and the width is scaled by
                        // the bitmap's aspect ratio. A 200x100 logo gets a width twice its height.
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mVideoChannelIv.getLayoutParams();
                        layoutParams1.height = ScreenUtils.dip2px(getContext(), 12);
                        // Float math keeps width/height from truncating before it is multiplied.
                        layoutParams1.width = (int) (ScreenUtils.dip2px(getContext(), 12) * width * 1.0f / height);
                        mVideoChannelIv.setImageBitmap(resource);
                    }
                });

        mMatchRuleView.setRuleUrl(roomDetail.getIntroduction());

        // A non-empty playback list means replay mode (2); otherwise the room plays its live URL
        // (1).
        if (UtilList.isNotEmpty(roomDetail.getPlayback_urls())) {
            from = 2;
        } else {
            from = 1;
        }

        if (from == 1) {
            mPresenter.setVideoUrl(roomDetail.getPlay_url());
        } else {
            List<String> playbackUrls = roomDetail.getPlayback_urls();
            if (!SetUtils.isEmpty(playbackUrls)) {
                // Playback URLs are appended to playUrls and the first one is queued; the
                // completion listener plays the rest.
                playUrls.addAll(playbackUrls);
                mPresenter.setVideoUrl(playbackUrls.get(0));
            } else {
                mPresenter.setVideoUrl(roomDetail.getPlay_url());
            }
        }

        // Status 2 (live) starts playback and hides the header and countdown. Status 3 (finished)
        // shows the header without playing. Status 1 shows a countdown. Any other status leaves
        // visibility as the layout set it.
        if (roomDetail.getStatus() == 2) {
            //直播中
            mPresenter.start();
            mTimeLl.setVisibility(View.GONE);
            mVideoInfoLl.setVisibility(View.GONE);
        } else if (roomDetail.getStatus() == 3) {
            //已完结
            mVideoInfoLl.setVisibility(View.VISIBLE);
            mTimeLl.setVisibility(View.GONE);
        } else if (roomDetail.getStatus() == 1) {
            //未开始
            long countDown = roomDetail.getDuration_time_for_start();
            // A negative start duration means the start time has passed: the header shows and any
            // running countdown is cancelled.
            if (countDown < 0) {
                mVideoInfoLl.setVisibility(View.VISIBLE);
                mTimeLl.setVisibility(View.GONE);
                getScheduler().cancel();
            } else {
                mCountDown = countDown;
                // Ticks every 1000 ms on the UI thread with no initial delay. The duration is in
                // seconds, as the conversion to milliseconds shows. The first tick decrements
                // before showing, so a start value of 10 first shows 9, and a start value of 0
                // drops to -1 and ends the countdown.
                getScheduler().schedule(new ITask() {
                    @Override
                    protected void run() {
                        mCountDown--;
                        if (mCountDown < 0) {
                            mTimeLl.setVisibility(View.GONE);
                            mVideoInfoLl.setVisibility(View.VISIBLE);
                            getScheduler().cancel();
                        } else {
                            mTimeLl.setVisibility(View.VISIBLE);
                            mVideoInfoLl.setVisibility(View.VISIBLE);
                            String lackTime = TimeUtils.formatTimeToStr(mCountDown * 1000);
                            // When the formatted text has a colon, its first three colon-separated
                            // parts fill the hour, minute and second fields; text without a colon
                            // hides the countdown row.
                            if (lackTime.contains(":")) {
                                String[] data = lackTime.split(":");
                                mTimeTv_hh.setText(data[0]);
                                mTimeTv_mm.setText(data[1]);
                                mTimeTv_ss.setText(data[2]);
                            } else {
                                mTimeLl.setVisibility(View.GONE);
                            }
                        }
                    }
                }, 0, 1000, IScheduler.ThreadType.UI);
            }
        }

        //如果有云信id
        if(!UtilString.isBlank(LoginModel.getInstance().getWyCid()) && roomDetail.getYx_chatroom_id() != 0){
            // With a chat account and a nonzero room id, the chat view becomes page 0 and three
            // titles are added; otherwise only two titles are added. The matchup and rules views
            // are appended after in both cases, so titles and views stay aligned.
            mViewList.add(mChatView);
            mTitleList.add("聊天");
            mTitleList.add("对阵");
            mTitleList.add("赛事介绍");
            //连接云信
            mPresenter.connectIM();
        }else {
            mTitleList.add("对阵");
            mTitleList.add("赛事介绍");
        }

        mViewList.add(roomEncounterView);
        mViewList.add(mMatchRuleView);

        // The adapter reads the same lists, so when fetchRoomInfo edits a title, the tabs show it
        // once they are rebuilt.
        mPagerAdapter = new ViewPagerAdapter(mViewList, mTitleList);
        mPager.setAdapter(mPagerAdapter);
        mRoomTab.setupWithViewPager(mPager);
    }

    /**
     * Asks the chat service for room info by id; the result arrives in the callback, and failures
     * or exceptions are only logged.
     */
    public void fetchRoomInfo(String id){
        // 获取聊天室信息
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(id).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
              Log.e("onSuccess", "param = " + param);
                // The chat tab, when it is the first page, shows the online count, for example
                // "聊天(25)". Re-running setupWithViewPager rebuilds the tabs from the new titles.
                if (mViewList.indexOf(mChatView) != 0) return;
                mTitleList.set(0, "聊天(" + param.getOnlineUserCount() + ")");
                mRoomTab.setupWithViewPager(mPager);
            }

            @Override
            public void onFailed(int code) {
                Log.e("TAG", "fetch room info failed:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("TAG", "fetch room info exception:" + exception);
            }
        });
    }

    @Override
    public void setAddress(AddrBean location) {
    }

    @Override
    public void showVideoInfo() {
        mVideoInfoLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoInfo() {
        mVideoInfoLl.setVisibility(View.GONE);
    }

    @Override
    public VideoPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public void setMessage(final ChatRoomMessage message) {
        // Incoming chat messages are handed straight to the chat list.
        mChatView.onMessageIn(message);
    }

    @Override
    public void onConnectSuc(String roomId) {
        // Announces the user's arrival: a text message "coming" whose extension map carries the
        // action and the user name, with unread counting turned off.
        final ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "coming");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "coming");
        map.put("user", UserModel.getInstance().getUserName());
        chatRoomMessage.setRemoteExtension(map);
        CustomMessageConfig customMessageConfig = new CustomMessageConfig();
        customMessageConfig.enableUnreadCount = false;
        chatRoomMessage.setConfig(customMessageConfig);

        // The message is added to the local chat list only after the send succeeds; on failure it
        // is only logged and nothing is shown.
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.e("sendMessage onSuccess", "onSuccess");
                        mChatView.onMessageIn(chatRoomMessage);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e("sendMessage onFailed", "onFailed code = " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e("sendMessage onException", "onException exception = " + exception.getMessage());
                    }
                });
    }

    private SendMsgDialog mCommentDialog;

    @Override
    public void onSend() {
        // When the user is not logged in, this returns without opening the dialog.
        if(!LoginModel.getInstance().isLogin(true)) return;
        // The dialog is created once and reused; its listener is replaced on every call.
        if(mCommentDialog == null) mCommentDialog = new SendMsgDialog(getContext());
        mCommentDialog.setmListener(new SendMsgDialog.SendMsgListener() {
            @Override
            public void sendMsg(String msg) {
                // Empty text sends nothing and only clears and closes the dialog; non-empty text
                // goes to the presenter before the dialog is cleared and closed.
                if (TextUtils.isEmpty(msg)) {
                    if (mCommentDialog != null && mCommentDialog.isShowing()) {
                        mCommentDialog.reset();
                        mCommentDialog.dismiss();
                    }
                    return;
                }
                mPresenter.sendMsg(msg);
                if (mCommentDialog != null && mCommentDialog.isShowing()) {
                    mCommentDialog.reset();
                    mCommentDialog.dismiss();
                }
            }
        });
        mCommentDialog.show();
    }

    public boolean onBackPressed() {
        // True means the presenter consumed the back press, so the activity does not finish.
        if (mPresenter.onBackPressed()) {
            return true;
        }
        return false;
    }

    private Scheduler getScheduler() {
        // Created lazily, so rooms that never count down never create a scheduler.
        if (mScheduler == null) {
            mScheduler = new Scheduler();
        }
        return mScheduler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticks so they no longer touch views once the fragment is destroyed.
        if (mScheduler != null) {
            mScheduler.cancel();
        }
        if (mAudioManager != null) {
            // Gives back the focus initAudioManager took, so other apps play again.
            mAudioManager.abandonAudioFocus(null);
        }
    }

    //获取音频管理器并请求音频焦点
    private void initAudioManager(){
        // Runs only once. Focus is requested with a null listener, so later focus changes are not
        // reported here; onDestroy abandons it.
        if(mAudioManager == null){
            //获取系统音量控制器
            mAudioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            //请求音频焦点
            if(mAudioManager != null){
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, //Music audio stream
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }


    public void isShow(boolean isShow) {
        if (isShow) {
            // On return, only a player that has left the idle state is restarted; an idle one is
            // left alone.
            if (mPlayer.getCurrentState() != ConstantKeys.CurrentState.STATE_IDLE) {
                mPlayer.restart();
            }
        } else {
            // Pauses only while playing or preparing; a paused or completed player is not touched.
            if (mPlayer.isPlaying() || mPlayer.isPreparing()) {
                mPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released together with the view that holds it.
        mPlayer.release();
    }
}
