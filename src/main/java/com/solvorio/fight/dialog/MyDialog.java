/*
 * Previews one discover item in a dialog. setdata first sizes the media area from the item's
 * aspect ratio and then fills either the picture pager or the video player. For a picture item,
 * showPictures builds a PhotoPagerAdapter over a copy of the resource list, and showIndex
 * refreshes the index text on each page change. Any other item goes to showVideo, which sets up a
 * ListVideoPlayerController with the cover image and points the player at the first video url.
 * mHasVideo, set by showVideo, ties that setup to the lifecycle: onStart plays only if it is
 * already true, and onStop releases the player.
 */
package com.solvorio.fight.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.room.presenter.ListVideoPlayerController;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.preview.PhotoPagerAdapter;
import com.wj.base.util.SetUtils;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.util.ArrayList;

/**
 * Preview of one discover item over the blurred grid, as wide as the screen and as high as the
 * item's aspect ratio: the pictures of an image item as a swipeable carousel with a "1/3" index
 * (a tap on a picture closes it), or the video of a landscape item, playing while the dialog shows.
 */
public class MyDialog extends BaseDialog {

    private View mMediaLayout;
    private ViewPager mPager;
    private TextView mIndex;
    private VideoPlayer mVideoPlayer;
    /**
     * True only when showVideo found at least one video url; it keeps a picture item, or a video
     * item without urls, from starting or releasing a player that was never set up.
     */
    private boolean mHasVideo;

    public MyDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discover_item;
    }

    @Override
    protected void bindView() {
        mMediaLayout = findView(R.id.dialog_media_layout);
        mPager = findView(R.id.dialog_pager);
        mIndex = findView(R.id.dialog_index);
        mVideoPlayer = findView(R.id.dialog_video_player);
    }

    @Override
    protected void bindListener() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean canceledOnTouchOutside) {
        super.configAttrs(lp, window, canceledOnTouchOutside);
        // Full width with wrap-content height makes the dialog as tall as the media layout whose
        // height setdata fixes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    public void setdata(MyDynamicBean data) {
        DynamicBean bean = data.getBean();
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = width;
        // Without both sizes positive the area stays square; otherwise the height follows the
        // ratio, capped at three quarters of the screen height. Example: width 1080 and resource
        // 1920x1080 give 1080*1080/1920 = 607; resource 1080x1920 gives 1920, capped to 1755 on a
        // 2340 px screen.
        if (bean.getResource_width() > 0 && bean.getResource_height() > 0) {
            height = Math.min(width * bean.getResource_height() / bean.getResource_width(), ScreenUtils.getScreenHeight(getContext()) * 3 / 4);
        }
        ViewGroup.LayoutParams params = mMediaLayout.getLayoutParams();
        params.height = height;
        mMediaLayout.setLayoutParams(params);
        // Only TYPE_BANNER takes the picture path; every other type takes the video path, so an
        // item without video urls shows just the cover in the controller.
        if (bean.getItemType() == DynamicBean.TYPE_BANNER) {
            showPictures(bean);
        } else {
            showVideo(bean);
        }
    }

    private void showPictures(DynamicBean bean) {
        // A null or empty resource list becomes an empty list, giving zero pages, and showIndex
        // then hides the index.
        ArrayList<String> pictures = SetUtils.isEmpty(bean.getResources()) ? new ArrayList<String>() : new ArrayList<>(bean.getResources());
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getContext(), pictures);
        adapter.setPhotoViewClickListener(new PhotoPagerAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v2) {
                dismiss();
            }
        });
        mPager.setVisibility(View.VISIBLE);
        mPager.setAdapter(adapter);
        // setAdapter does not fire onPageSelected for the first page, so the index is set here by
        // hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Needs the adapter that showPictures sets; the page listener only fires once pages exist.
        int count = mPager.getAdapter().getCount();
        // The index shows only with two or more pages. The position is zero-based, so the second
        // of three pages passes 2 and 3 to the format.
        mIndex.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        mIndex.setText(getContext().getString(R.string.preview_image_index, position + 1, count));
    }

    private void showVideo(DynamicBean bean) {
        mVideoPlayer.setVisibility(View.VISIBLE);
        ListVideoPlayerController controller = new ListVideoPlayerController(getContext());
        mVideoPlayer.setController(controller);
        controller.setTopVisibility(false);
        XImageLoader.getInstance().display(controller.imageView(), bean.getCover_image(), new XImageOptions.Builder()
                .error(R.drawable.default_error)
                .placeholder(R.drawable.default_img)
                .build());
        // With no video url the player is never set up, and onStart and onStop leave it alone.
        mHasVideo = !SetUtils.isEmpty(bean.getResource_videos());
        if (mHasVideo) {
            mVideoPlayer.setUp(bean.getResource_videos().get(0), null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHasVideo) {
            mVideoPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHasVideo) {
            // Releasing on stop frees the player when the dialog hides, so playback does not go on
            // behind the activity.
            mVideoPlayer.release();
        }
    }
}
