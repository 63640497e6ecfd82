/*
 * Plays one video post and shows its author, publish time, country, source and its like, follow,
 * share and comment controls. startSelf passes the post as a Parcelable extra, and onCreate then
 * runs initView, initData and initListener in that order. initData reads the post, sets up the
 * player and its controller, fills the views, wires the clicks and starts playback after a short
 * delay. Like and follow taps go to the presenter, and the VideoPlayView success callbacks update
 * the icons and the post's stored flags, then post EventBus events. The lifecycle methods suspend,
 * resume and release the shared player through VideoPlayerManager, and audio focus is taken in
 * initData and given up in onDestroy.
 */
package com.solvorio.fight.home.discore.v;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.frame.third.library.share.IShareListener;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.base.widgets.ShareDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.census.CensusProxy;
import com.solvorio.fight.comment.view.CommentActivity;
import com.solvorio.fight.event.FollowEvent;
import com.solvorio.fight.event.LikeEvent;
import com.solvorio.fight.home.discore.p.VideoPlayPresenter;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicShareBean;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.singledynamic.view.SingleDynamicActivity;
import com.solvorio.fight.room.presenter.ListVideoPlayerController;
import com.solvorio.fight.room.presenter.VideoPlayErrorListener;
import com.solvorio.fight.utils.SearchLocation;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.SetUtils;
import com.wj.base.util.SharePreferenceUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoPlayActivity extends MVPActivity<VideoPlayPresenter> implements VideoPlayView{
    /**
     * Extra key under which startSelf stores the post and initData reads it back.
     */
    private static String DATABEAN="DATABEAN";
    private VideoPlayer videoPlayer;
    private RoundImageView userHeader;
    private TextView userName;
    private LinearLayout itemDynamicFollowLl;
    private ImageView itemDynamicHasFollowTipIv;
    private TextView itemDynamicHasFollowTextTv;
    private TextView userTime;
    private ImageView userCountyImage;
    private TextView userCountyName;
    private TextView userFrom;
    /**
     * Post taken from the launching intent; its inner DynamicBean becomes item.
     */
    MyDynamicBean bean;
    /**
     * Every view and click handler reads this post, and the success callbacks change its like and
     * follow flags in place, so the next tap sends the opposite request.
     */
    DynamicBean item;
    AudioManager mAudioManager;
    private ImageView userCommentImage;
    private ShareDialog mShareDialog;
    private ImageView userShareImage;
    private ImageView userLikeImage;

    /**
     * The post is put into the intent as a Parcelable under DATABEAN, and the launch goes through
     * IntentUtils.
     */
    public static void startSelf(Context activity, MyDynamicBean bean){
        Intent intent=new Intent(activity,VideoPlayActivity.class);
        intent.putExtra(DATABEAN,bean);
        IntentUtils.startActivity(activity,intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses videoPlayer and the other views
        // that initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        Parcelable parcelableExtra = getIntent().getParcelableExtra(DATABEAN);
        // Only a MyDynamicBean extra is taken; a missing extra or one of another type leaves bean
        // unset.
        if(parcelableExtra instanceof MyDynamicBean){
            bean= (MyDynamicBean) parcelableExtra;
        }
        // The audio service and focus are obtained before the delayed start below, which sets the
        // volume through mAudioManager.
        initAudioManager();
        // The controller is attached first, because the next lines reach its image view through
        // videoPlayer.getController().
        ListVideoPlayerController controller=new ListVideoPlayerController(this);
        videoPlayer.setController(controller);
        // Playback is told not to continue from a last position; it runs at normal speed on the
        // IJK player type.
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setSpeed( 1.0f);
        videoPlayer.setPlayerType(ConstantKeys.IjkPlayerType.TYPE_IJK);
        videoPlayer.getController().imageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        item = bean.getBean();
        XImageOptions xImageOptions = new XImageOptions.Builder()
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .skipMemoryCache(false)
                .build();
        // The post's cover is shown in the controller's image view before playback, with
        // default_img as the placeholder and the error image, and the memory cache stays on.
        XImageLoader.getInstance().display(videoPlayer.getController().imageView(),item.getCover_image(),xImageOptions);
        // Only the first entry of resource_videos is given to the player; when the list is empty
        // no source is set.
        if(!SetUtils.isEmpty(item.getResource_videos()))
            videoPlayer.setUp(item.getResource_videos().get(0), null);
        //设置顶部标题栏是否显示
        controller.setTopVisibility(false);
        //设置标题
        controller.setTitle("");
        controller.setLength("");
        //正常播放情况下中间播放按钮是否显示
        controller.setCenterPlayer(false,0);
        //自动重试
        controller.setAutoRetry(true);
        //中间播放按钮点击操作
        controller.setOnMyClickListener(new ListVideoPlayerController.MyClickListener() {
            @Override
            public void click() {

            }
        });
        // When playback fails, the presenter is sent this post's content id through
        // contentFeedback.
        controller.setPlayErrorListener(new VideoPlayErrorListener() {
            @Override
            public void onPlayError() {
                mPresenter.contentFeedback(item.getContent_id());
            }
        });
        // Volume and start run 500 ms after this setup. The volume comes from the "DeviceVolm"
        // preference with a default of 7, and a stored 0 is also raised to 7, so that value never
        // mutes playback. The volume is only set when the audio service was obtained. Nothing
        // happens once the screen is destroyed.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if(mAudioManager!=null){
                    int volume= SharePreferenceUtils.getInt(VideoPlayActivity.this,"DeviceVolm",7,4);
                    if(volume==0){
                        volume=7;
                    }
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                }
                videoPlayer.start();
            }
        },500);

        // The follow and like widgets start from the post's own flags.
        setFollow(item.getUser_info().getIs_follow());
        setLikeInfo(item.getIs_like());
        userLikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is chosen from the post's current flag, which changes only in the
                // success callbacks. A tap made before the reply arrives sends the same request
                // again.
                if(item.getIs_like()){
                    mPresenter.unLike(item.getContent_id());
                }else {
                    mPresenter.onLike(item.getContent_id());
                }
            }
        });
        itemDynamicFollowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the like button, using the author's follow flag and user id.
                if (item.getUser_info().getIs_follow()) {
                    mPresenter.unFollow(item.getUser_info().getUser_id());
                } else {
                    mPresenter.onFollow(item.getUser_info().getUser_id());
                }
            }
        });
        userName.setText(item.getUser_info().getUser_name());
        // The avatar falls back to default_head while loading and when loading fails.
        Glide.with(this).load(item.getUser_info().getUser_avatar()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(userHeader);
        setFollow(item.getUser_info().getIs_follow());
        setLikeInfo(item.getIs_like());
        userTime.setText(item.getPublish_time());
        Glide.with(this).load(item.getCountry_flag_url()).placeholder(R.drawable.default_img).error(R.drawable.default_error).into(userCountyImage);
        // A middle dot is put before the country name so that it follows the flag image.
        userCountyName.setText("·"+item.getCountry_name());
        userFrom.setText(item.getSource_str());


        userShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(item);
            }
        });

        userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens SingleDynamicActivity for the author's user id.
                SingleDynamicActivity.startSelf(VideoPlayActivity.this,item.getUser_info().getUser_id());
            }
        });

        // Despite its id, this image opens the comments for this content.
        userCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentActivity.startSelf(VideoPlayActivity.this,item.getContent_id());

            }
        });
    }

    private void initView() {
        View statusBar = findView(R.id.topView);
        // Above KITKAT the topView spacer is given the status bar's height, so the content sits
        // below the bar. The cast requires that spacer's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        }
        // Any earlier bar settings are reset, then the status and navigation bars are painted
        // black.
        ImmersionBar.with(this).reset()
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        videoPlayer = findView(R.id.video_player);
        userHeader=findView(R.id.userHeader);
        userName=findView(R.id.userName);
        userCountyImage=findView(R.id.userCountyImage);
        userCountyName=findView(R.id.userCountyName);
        userTime=findView(R.id.userTime);
        userFrom=findView(R.id.userFrom);
        itemDynamicFollowLl=findView(R.id.item_dynamic_follow_ll);
        itemDynamicHasFollowTipIv=findView(R.id.item_dynamic_has_follow_tip_iv);
        itemDynamicHasFollowTextTv=findView(R.id.item_dynamic_has_follow_text_tv);
        userLikeImage=findView(R.id.userLikeImage);
        userCommentImage=findView(R.id.userFollowImage);
        userShareImage=findView(R.id.userShareImage);
    }

    @Override
    protected VideoPlayPresenter createPresenter() {
        return new VideoPlayPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_player;
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only the tip icon's visibility and the label change between the two states; the text colour
     * and background are the same in both.
     */
    void setFollow(boolean isHasFollow) {

        if (isHasFollow) {
            itemDynamicHasFollowTipIv.setVisibility(View.VISIBLE);
            itemDynamicHasFollowTextTv.setTextColor(Color.parseColor("#ffffff"));
            itemDynamicHasFollowTextTv.setText("已关注");
            itemDynamicFollowLl.setBackground(getResources().getDrawable(R.drawable.bg_d8_stroke_r4));
        } else {
            itemDynamicHasFollowTipIv.setVisibility(View.GONE);
            itemDynamicHasFollowTextTv.setTextColor(Color.parseColor("#ffffff"));
            itemDynamicHasFollowTextTv.setText("关注");
            itemDynamicFollowLl.setBackground(getResources().getDrawable(R.drawable.bg_d8_stroke_r4));
        }

    }

    /**
     * Swaps the like icon between its liked and not-liked drawables.
     */
    void setLikeInfo(boolean isHasLike) {
        if (isHasLike) {
            userLikeImage.setImageResource(R.drawable.icon_item_dynamic_land);
        } else {
            userLikeImage.setImageResource(R.drawable.icon_item_dynamic_comment_land_un_white);
        }
    }
    private void initListener() {

    }
    /**
     * The service is fetched only once. Focus is requested with no listener, so later focus
     * changes are not handled here; onDestroy gives it up.
     */
    private void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // VideoPlayerManager holds the current player as a singleton: it is resumed here,
        // suspended in onPause and released in onDestroy.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the delayed start in initData does not run, because it returns once
        // isDestroyed() is true.
        VideoPlayerManager.instance().releaseVideoPlayer();
        if (mAudioManager != null) {
            // Gives up the focus that initAudioManager requested with the same null listener.
            mAudioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The dialog is built on first use and reused after that, always with mShareListener. Nothing
     * is shown when the post or its share_info is null.
     */
    private void showShare(DynamicBean topicBean){
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setShareListener(mShareListener);
        }
        if (topicBean != null) {
            DynamicShareBean shareBean = topicBean.getShare_info();
            if (shareBean != null) {
                mShareDialog.show(shareBean.getTitle(),shareBean.getDesc(), shareBean.getImage(), shareBean.getUrl());
            }
        }
    }

    /**
     * Share results are only reported to the user by toast. A success also sends a "share_key"
     * census event with a fixed key and value. The start and end callbacks do nothing.
     */
    private IShareListener mShareListener=new IShareListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            ToastUtils.showToast( "分享成功");
            HashMap<String, String> map = new HashMap<>();
            map.put("share_map_key", "share_value_main_dynamic_follow");
            CensusProxy.onEvent(VideoPlayActivity.this, "share_key", map);
        }

        @Override
        public void onError(int type, String error) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * After a confirmed follow, the button, the post's follow flag (so the next tap unfollows) and
     * the SearchLocation entry for the user are updated. A FollowEvent with like set to 1 is then
     * posted for other subscribers.
     */
    @Override
    public void followSuccess(String userId) {
        setFollow(true);
        item.getUser_info().setIs_follow(1);
        SearchLocation.getInstance().updataItem(this, userId, true);
        FollowEvent followEvent = new FollowEvent();
        followEvent.setLike(1);
        followEvent.setUserID(userId);
        EventBus.getDefault().post(followEvent);
    }

    /**
     * Mirror of followSuccess with the flag, the cache entry and the event all set to not-followed
     * (0).
     */
    @Override
    public void unFollowSuccess(String userId) {
        setFollow(false);
        item.getUser_info().setIs_follow(0);
        SearchLocation.getInstance().updataItem(this, userId, false);
        FollowEvent followEvent = new FollowEvent();
        followEvent.setLike(0);
        followEvent.setUserID(userId);
        EventBus.getDefault().post(followEvent);
    }

    /**
     * After a confirmed like, the icon and the post's like flag are updated, and a LikeEvent with
     * like 1 is posted for this content id.
     */
    @Override
    public void onLikeSuccess(int content_id) {
        setLikeInfo(true);
        item.setIs_like(1);
        LikeEvent likeEvent = new LikeEvent();
        likeEvent.setContent_id(content_id);
        likeEvent.setLike(1);
        EventBus.getDefault().post(likeEvent);
    }

    /**
     * Mirror of onLikeSuccess, with the icon, the flag and the event value all set to 0.
     */
    @Override
    public void unLikeSuccess(int content_id) {
        setLikeInfo(false);
        item.setIs_like(0);
        LikeEvent likeEvent = new LikeEvent();
        likeEvent.setContent_id(content_id);
        likeEvent.setLike(0);
        EventBus.getDefault().post(likeEvent);
    }


    /**
     * Receives String actions posted on EventBus, delivered on the main thread; eventBusEnable
     * returns true for this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String action) {
        if ("login".equals(action)) {

        } else if ("userInfoUpdate".equals(action)) {

        }
    }
}
