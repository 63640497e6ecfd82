/*
 * Binds a mixed list of MatchComingBean items into two layouts chosen by item type. Big items get
 * the cover, logo, texts and a countdown; normal items get the logo, texts and cover only. All big
 * rows share one lazily created Scheduler and one mCountDown field. Each big bind with a start of
 * zero or more cancels whatever was counting and restarts from its own item, so only the most
 * recently bound big row keeps ticking. destroy() cancels that shared scheduler from outside the
 * adapter.
 */
package com.solvorio.fight.home.match.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.solvorio.fight.home.match.view.TimeUtils;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.scheduler.IScheduler;
import com.wj.base.scheduler.ITask;
import com.wj.base.scheduler.Scheduler;

import java.util.List;

public class MatchComingAdapter extends BaseMultiItemQuickAdapter<MatchComingBean, BaseViewHolder> {
    /**
     * Created on first use by getScheduler and shared by every TYPE_BIG row.
     */
    private Scheduler mScheduler;
    /**
     * Remaining count for the one row currently ticking; each tick lowers it by one.
     */
    private long mCountDown;

    public MatchComingAdapter(List<MatchComingBean> data) {
        super(data);
        addItemType(MatchComingBean.TYPE_BIG, R.layout.item_match_coming_type_1);
        addItemType(MatchComingBean.TYPE_NORMAL, R.layout.item_match_coming_type_2);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MatchComingBean item) {

        // The view type comes from addItemType, so the ids looked up in each case belong to that
        // case's layout.
        switch (helper.getItemViewType()) {
            case MatchComingBean.TYPE_BIG:
                XImageLoader.getInstance().display(helper.getView(R.id.item_match_big_iv), item.getCover_image_url(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
                XImageLoader.getInstance().display(helper.getView(R.id.item_match_coming_channel_img_iv), item.getType_logo(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
                helper.setText(R.id.item_match_coming_channel_name_tv, item.getType_name());
                helper.setText(R.id.item_match_coming_title_tv, item.getTitle());
                helper.setText(R.id.item_match_coming_provider_tv, item.getAddress());
                helper.setText(R.id.item_match_coming_time_tv, item.getStart_time());
                //播放时间
                long duration = item.getDuration_time_for_start();
                // setGone(id, false) hides a view and setGone(id, true) shows it. A negative start
                // therefore hides the time views, shows the start icon and stops the shared
                // countdown, which may belong to another big row.
                if (duration < 0) {
                    helper.setGone(R.id.item_match_coming_big_time_tv, false);
                    helper.setGone(R.id.item_match_coming_big_time_ll, false);
                    helper.setGone(R.id.item_match_coming_big_start_iv, true);
                    getScheduler().cancel();
                } else {
                    // This overwrites the shared count, so a big row bound later takes over the
                    // countdown from any earlier one.
                    mCountDown = item.getDuration_time_for_start();
                    getScheduler().cancel();
                    // The task runs at once and then every 1000 ms on the UI thread. It writes
                    // through the captured helper, so it updates whatever row that holder is
                    // showing at the time.
                    getScheduler().schedule(new ITask() {

                        @Override
                        protected void run() {
                            // The count is decremented before it is shown, so a start of 60 first
                            // displays 59, and a start of 0 ends on the first tick.
                            mCountDown--;
                            if (mCountDown < 0) {
                                helper.setGone(R.id.item_match_coming_big_time_tv, false);
                                helper.setGone(R.id.item_match_coming_big_time_ll, false);
                                helper.setGone(R.id.item_match_coming_big_start_iv, true);
                                getScheduler().cancel();
                            } else {
                                helper.setGone(R.id.item_match_coming_big_time_tv, true);
                                helper.setGone(R.id.item_match_coming_big_time_ll, true);
                                helper.setGone(R.id.item_match_coming_big_start_iv, false);

                                // The count is multiplied by 1000 for formatting, and the text is
                                // split on colons into hours, minutes and seconds.
                                String formatTimeToStr = TimeUtils.formatTimeToStr(mCountDown * 1000);
                                if (formatTimeToStr.contains(":")) {
                                    String[] split = formatTimeToStr.split(":");
                                    helper.setText(R.id.item_match_coming_big_time_tv_ss, split[2]);
                                    helper.setText(R.id.item_match_coming_big_time_tv_mm, split[1]);
                                    helper.setText(R.id.item_match_coming_big_time_tv_hh, split[0]);
                                } else {
                                    // Without a colon only the time text view is hidden, and the
                                    // task keeps running.
                                    helper.setGone(R.id.item_match_coming_big_time_tv, false);
                                }
                            }
                        }
                    }, 0, 1000, IScheduler.ThreadType.UI);
                }
                break;
            case MatchComingBean.TYPE_NORMAL:
                XImageLoader.getInstance().display(helper.getView(R.id.item_match_coming_channel_img_iv), item.getType_logo(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
                helper.setText(R.id.item_match_coming_channel_name_tv, item.getType_name());
                helper.setText(R.id.item_match_coming_title_tv, item.getTitle());
                helper.setText(R.id.item_match_coming_provider_tv, item.getAddress());
                helper.setText(R.id.item_match_coming_time_tv, item.getStart_time());
                XImageLoader.getInstance().display(helper.getView(R.id.item_match_coming_cover_iv), item.getCover_image_url(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
                break;
        }
    }

    /**
     * Creates the single scheduler on first call and returns the same instance to all big rows
     * after that.
     */
    private Scheduler getScheduler() {
        if (mScheduler == null) {
            mScheduler = new Scheduler();
        }
        return mScheduler;
    }

    /**
     * Cancels the shared countdown if a scheduler was ever created. The scheduler is kept, so a
     * later bind can schedule on it again.
     */
    public void destroy() {
        if (mScheduler != null) {
            mScheduler.cancel();
        }
    }
}
