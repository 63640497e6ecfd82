/*
 * Builds the ViewPager pages for a list of MatchComingBean items. Each page shows the cover, a
 * channel logo sized to 12dp height, the name, title, address, start time and viewer count, plus
 * either a countdown or the live badge. instantiateItem inflates the page and creates a Scheduler
 * for it, stored both as the view's tag and in schedulers; it returns the view itself as the page
 * key, and destroyItem reads the tag back to cancel and drop that scheduler. The countdown starts
 * at getDuration_time_for_start and drops by one per 1000 ms tick on the UI thread until it goes
 * below zero. Clicking a page opens RoomActivity with the item's match id.
 */
package com.solvorio.fight.home.match.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.view.TimeUtils;
import com.solvorio.fight.room.view.RoomActivity;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.scheduler.IScheduler;
import com.wj.base.scheduler.ITask;
import com.wj.base.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter for the header cards. Every page gets its own Scheduler for its countdown,
 * cancelled when the page is destroyed; the live ones are kept in schedulers so destroy() can
 * cancel them all together.
 */
public class HeaderAdapter extends PagerAdapter {

    /**
     * Read by getCount and instantiateItem, with null meaning no pages. The list is held as given,
     * so changes made to it reach the pager only after setMatchList or notifyDataSetChanged.
     */
    List<MatchComingBean> dataList;
    Context mContext;

    /**
     * Every call to instantiateItem adds a scheduler here, kept also as its page's tag, and
     * destroyItem cancels and removes it.
     */
    List<Scheduler> schedulers = new ArrayList<>();

    /**
     * dataList stays null with this constructor, so getCount() returns 0 until setMatchList
     * supplies data.
     */
    public HeaderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public HeaderAdapter(List<MatchComingBean> list, Context context) {
        this.dataList = list;

        this.mContext = context;
    }

    @Override
    public int getCount() {

        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view as the key object, so a page and its key are
        // the same instance.
        return view == o;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The tag is the Scheduler set in instantiateItem. Cancelling it stops that page's
        // countdown once the page leaves the pager, and removing it from the list keeps destroy()
        // from reaching it again.
        Scheduler scheduler = (Scheduler) ((View) object).getTag();
        scheduler.cancel();
        schedulers.remove(scheduler);
    }

    /**
     * Every page is built again on notifyDataSetChanged, so it shows the item now at its position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_coming_type_1, null);
        final MatchComingBean item = dataList.get(position);

        // A one-element array lets the anonymous task change the remaining count while the
        // captured variable stays final.
        final long[] countDown = new long[1];
        final Scheduler mScheduler = new Scheduler();
        schedulers.add(mScheduler);
        view.setTag(mScheduler);

        ImageView itemMatchBigIv = view.findViewById(R.id.item_match_big_iv);
        final ImageView itemMatchComingBigStartIv = view.findViewById(R.id.item_match_coming_big_start_iv);
        RelativeLayout clickLayout = view.findViewById(R.id.item_click_layout);


        final LinearLayout mIsComingVisib = view.findViewById(R.id.is_coming);
        final TextView hoursTv = view.findViewById(R.id.item_match_coming_big_time_tv_hh);
        final TextView minutesTv = view.findViewById(R.id.item_match_coming_big_time_tv_mm);
        final TextView secondsTv = view.findViewById(R.id.item_match_coming_big_time_tv_ss);
        final LinearLayout mIsLivingVisib = view.findViewById(R.id.is_living);
        final ImageView mLiveImage = view.findViewById(R.id.liveing_image);

        final ImageView channelLogoIv = view.findViewById(R.id.item_match_coming_channel_img_iv);
        final TextView channelName = view.findViewById(R.id.item_match_coming_channel_name_tv);
        final TextView title = view.findViewById(R.id.item_match_coming_title_tv);
        final TextView desc = view.findViewById(R.id.item_match_coming_provider_tv);
        final TextView time = view.findViewById(R.id.item_match_coming_time_tv);
        final LinearLayout onlineCountLayout = view.findViewById(R.id.onlinecountLayout);
        final TextView onlinecountText = view.findViewById(R.id.onlinecountText);
        // 设置数据
        XImageLoader.getInstance().display(itemMatchBigIv, item.getCover_image_url(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());


        // The logo is loaded as a Bitmap into the icon's target so its size is known before
        // display; the placeholder and error images show in the icon. Height is fixed at 12dp and
        // width keeps the aspect ratio; a 40x20 bitmap gets 2 × dip2px(12) px.
        Glide.with(mContext).load(item.getType_logo()).asBitmap().
                placeholder(R.drawable.default_img).
                error(R.drawable.default_error).
                into(new BitmapImageViewTarget(channelLogoIv) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        int bw = resource.getWidth();
                        int bh = resource.getHeight();

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) channelLogoIv.getLayoutParams();

                        params.height = ScreenUtils.dip2px(mContext, 12);
                        params.width = (int) (ScreenUtils.dip2px(mContext, 12) * bw * 1f / bh);


                        channelLogoIv.setImageBitmap(resource);
                    }
                });

        channelName.setText(item.getType_name());
        title.setText(item.getTitle());
        desc.setText(item.getAddress());
        time.setText(item.getStart_time());
        //播放时间
        final long duration = item.getDuration_time_for_start();
        countDown[0] = item.getDuration_time_for_start();

        onlinecountText.setText(item.getYx_online_user_count() + "人观看");
        Integer imgid = R.drawable.living_icon1;
        // A negative start duration opens the page in the live state: the countdown is hidden, the
        // live GIF and start icon are shown, and no countdown task is scheduled.
        if (duration < 0) {
            mIsComingVisib.setVisibility(View.GONE);
            mIsLivingVisib.setVisibility(View.VISIBLE);
            onlineCountLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgid).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLiveImage);
            itemMatchComingBigStartIv.setVisibility(View.VISIBLE);
            mScheduler.cancel();
        } else {
            mIsComingVisib.setVisibility(View.VISIBLE);
            onlineCountLayout.setVisibility(View.VISIBLE);
            mIsLivingVisib.setVisibility(View.GONE);
            mScheduler.cancel();
            // The task runs at once (delay 0) and then every 1000 ms on the UI thread, so run()
            // can change the views directly.
            mScheduler.schedule(new ITask() {
                @Override
                protected void run() {
                    // The count is decremented before it is shown, so the first tick already shows
                    // one less than the start. With a start of 90 the first display is for 89, and
                    // a start of 0 goes live on the first tick.
                    countDown[0] = countDown[0] - 1;
                    Integer imgid = R.drawable.living_icon1;
                    // Below zero the page switches to the live state and the task cancels its own
                    // scheduler, so it runs no more.
                    if (countDown[0] < 0) {
                        mIsComingVisib.setVisibility(View.GONE);
                        mIsLivingVisib.setVisibility(View.VISIBLE);
                        onlineCountLayout.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(imgid).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLiveImage);
                        itemMatchComingBigStartIv.setVisibility(View.VISIBLE);
                        mScheduler.cancel();
                    } else {
                        mIsComingVisib.setVisibility(View.VISIBLE);
                        mIsLivingVisib.setVisibility(View.GONE);
                        onlineCountLayout.setVisibility(View.GONE);
                        itemMatchComingBigStartIv.setVisibility(View.GONE);

                        // The remaining count is multiplied by 1000 before formatting. The result
                        // is expected as three colon-separated fields, hours first, which fill the
                        // hour, minute and second views.
                        String formatTimeToStr = TimeUtils.formatTimeToStr(countDown[0] * 1000);
                        if (formatTimeToStr.contains(":")) {
                            String[] split = formatTimeToStr.split(":");
                            secondsTv.setText(split[2]);
                            minutesTv.setText(split[1]);
                            hoursTv.setText(split[0]);
                        } else {
                            // When the formatted text has no colon, the live badge is shown but
                            // the start icon stays hidden, and the task keeps running.
                            mIsComingVisib.setVisibility(View.GONE);
                            mIsLivingVisib.setVisibility(View.VISIBLE);
                            onlineCountLayout.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(imgid).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLiveImage);
                            itemMatchComingBigStartIv.setVisibility(View.GONE);
                        }
                    }
                }
            }, 0, 1000, IScheduler.ThreadType.UI);
        }
        // The whole card is the click target. It opens the room for the match id of the item
        // captured when this page was built.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomActivity.startSelf(mContext, item.getMatch_id());
            }
        });
        // This block runs after the countdown was set up and overrides it for items with status 2.
        // A start of zero or less is shown live with the start icon. Otherwise the live badge and
        // start icon are hidden and the countdown is cancelled, leaving the coming layout set
        // above. With a start of exactly 0 the branch above scheduled a task, which this block
        // cancels.
        if (item.getStatus() == 2) {
            if (item.getDuration_time_for_start() <= 0) {
                mIsComingVisib.setVisibility(View.GONE);
                mIsLivingVisib.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imgid).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLiveImage);
                itemMatchComingBigStartIv.setVisibility(View.VISIBLE);
                mScheduler.cancel();
            } else {
                itemMatchComingBigStartIv.setVisibility(View.GONE);
                mIsLivingVisib.setVisibility(View.GONE);
                mScheduler.cancel();
            }
        }
        // The page is added to the container before it is returned, and destroyItem removes this
        // same view.
        container.addView(view);
        return view;
    }

    /**
     * Cancels the scheduler of every page still shown. The list is not cleared, so a second call
     * cancels the same schedulers again.
     */
    public void destroy() {
        if (schedulers != null && !schedulers.isEmpty()) {
            for (Scheduler mScheduler : schedulers) {
                mScheduler.cancel();
            }
        }
    }

    /**
     * The pages shown are destroyed and built again for the new items (see getItemPosition).
     */
    public void setMatchList(List<MatchComingBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

}
