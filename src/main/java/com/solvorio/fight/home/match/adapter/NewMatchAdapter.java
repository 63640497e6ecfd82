/*
 * Binds MatchComingBean items into new_match_item rows laid out as a timeline. Each row has a left
 * column holding the month label and a card with the channel logo and name, a state badge picked
 * by getStatus, the title, address, short start time and cover. The left column is 70/375 of the
 * screen width measured in the constructor. convert compares each row's month with the data item
 * before it, using getData and the header count, so only adjacent rows with the same month share
 * one label.
 */
package com.solvorio.fight.home.match.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

public class NewMatchAdapter extends BaseQuickAdapter<MatchComingBean, BaseViewHolder> {

    /**
     * Screen width in pixels, read once in the constructor and used to scale the left column.
     */
    int width;
    int height;
    Context context;
    public NewMatchAdapter(Context ctx) {
        super(R.layout.new_match_item);
        width = ScreenUtils.getScreenWidth(ctx);
        height = (int) (width *80 * 1.0f / 375);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchComingBean item) {
        LinearLayout leftContent=helper.getView(R.id.left_content);
        final TextView leftTitle = helper.getView(R.id.date_title);
        LinearLayout contentLayout = helper.getView(R.id.item_content_layout);
        final ImageView itemMatchIcon = helper.getView(R.id.item_match_icon);
        final TextView itemTitle = helper.getView(R.id.item_match_title);
        final ImageView itemPlayStateIcon = helper.getView(R.id.item_play_state_icom);
        final TextView itemPlayStateText = helper.getView(R.id.item_play_state_text);
        final TextView matchTitle = helper.getView(R.id.match_title);
        final TextView matchAddress = helper.getView(R.id.match_address);
        final TextView matchTime = helper.getView(R.id.match_time);
        final ImageView matchImage = helper.getView(R.id.match_image);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftContent.getLayoutParams();
        // On a 1080 px wide screen the column gets (int) (1080 × 70 / 375) = (int) 201.6 = 201 px.
        // The params object of the recycled view is changed in place.
        layoutParams.width = (int) (width *70 * 1.0f / 375);


        leftTitle.setText(item.getStart_time_month());
        // The logo is fixed at 12dp tall and its width keeps the bitmap's aspect ratio, so a 36x12
        // bitmap gets 3 × dip2px(12) px. The target is the icon view, so a rebind cancels the row's
        // earlier load, and the placeholder and error images show in it.
        Glide.with(mContext).load(item.getType_logo()).asBitmap().placeholder(R.drawable.default_img).error(R.drawable.default_error).into(new BitmapImageViewTarget(itemMatchIcon) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int bw = resource.getWidth();
                int bh = resource.getHeight();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemMatchIcon.getLayoutParams();
                params.height = ScreenUtils.dip2px(mContext,12);
                params.width = (int) (ScreenUtils.dip2px(mContext,12) * bw * 1f / bh);

                itemMatchIcon.setImageBitmap(resource);
            }
        });
        itemTitle.setText(item.getType_name());
        // The badge follows getStatus. Status 0 hides the icon and text; 1 and 3 show a static
        // icon with text; 2 shows an animated GIF whose source data Glide caches on disk. Status 3
        // shows its badge only when there are playback URLs.
        switch (item.getStatus()){
            case 0:
                itemPlayStateIcon.setVisibility(View.GONE);
                itemPlayStateText.setVisibility(View.GONE);
                break;
            case 1:
                itemPlayStateIcon.setVisibility(View.VISIBLE);
                itemPlayStateText.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.yugao_icon).asBitmap().into(itemPlayStateIcon);
                itemPlayStateText.setText("预告");
                itemPlayStateText.setTextColor(Color.parseColor("#0580E7"));
                break;
            case 2:
                itemPlayStateIcon.setVisibility(View.VISIBLE);
                itemPlayStateText.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.living_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemPlayStateIcon);
                itemPlayStateText.setText("直播中");
                itemPlayStateText.setTextColor(Color.parseColor("#CC0B0E"));
                break;
            case 3:
                // An empty playback list hides the badge the same way status 0 does.
                if(UtilList.isEmpty(item.getPlayback_urls())){
                    itemPlayStateIcon.setVisibility(View.GONE);
                    itemPlayStateText.setVisibility(View.GONE);
                }else {
                    itemPlayStateIcon.setVisibility(View.VISIBLE);
                    itemPlayStateText.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.drawable.huifang_icon).asBitmap().into(itemPlayStateIcon);
                    itemPlayStateText.setText("回放");
                    itemPlayStateText.setTextColor(Color.parseColor("#0580E7"));
                }
                break;
        }

        matchTitle.setText(item.getTitle());
        matchAddress.setText(item.getAddress());
        matchTime.setText(item.getStart_time_simple());

        // The cover uses default_img while loading and default_error on failure.
        XImageLoader.getInstance().display(matchImage, item.getCover_image_url(), new XImageOptions.Builder().error(R.drawable.default_error).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
        // The first data row sits right after the header views, at adapter position
        // getHeaderLayoutCount(), and shows its month.
        if (helper.getAdapterPosition() == getHeaderLayoutCount()) {
            leftTitle.setVisibility(View.VISIBLE);
        } else {

            // Other rows map their adapter position back to a data index and compare their month
            // with the item before. With one header, adapter position 3 is data index 2 and is
            // compared with index 1. An equal month hides the label, so only the first of a run of
            // same-month rows shows it.
            if (item.getStart_time_month().equals(getData().get(helper.getAdapterPosition()-getHeaderLayoutCount()-1).getStart_time_month())) {
                leftTitle.setVisibility(View.GONE);
                Log.e("GONE","GONE");
            } else {
                Log.e("VISIBLE","VISIBLE");
                leftTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
