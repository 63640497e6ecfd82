/*
 * Binds each MatchComingBean into an item_match_coming_type_2 row of a BaseQuickAdapter list,
 * showing the channel logo, cover image, channel name, title, address and start time. There is no
 * countdown or state handling here; convert only copies fields, and both images fall back to
 * default_img while loading and on error.
 */
package com.solvorio.fight.home.match.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.home.match.model.MatchComingBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

public class MatchBackAdapter extends BaseQuickAdapter<MatchComingBean, BaseViewHolder> {

    public MatchBackAdapter() {
        // The base class inflates this layout for every row, so the view ids that convert looks up
        // must exist in it.
        super(R.layout.item_match_coming_type_2);
    }


    @Override
    protected void convert(BaseViewHolder helper, MatchComingBean item) {
        XImageLoader.getInstance().display(helper.getView(R.id.item_match_coming_channel_img_iv), item.getType_logo(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
        XImageLoader.getInstance().display(helper.getView(R.id.item_match_coming_cover_iv), item.getCover_image_url(), new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
        helper.setText(R.id.item_match_coming_channel_name_tv, item.getType_name());
        helper.setText(R.id.item_match_coming_title_tv, item.getTitle());
        helper.setText(R.id.item_match_coming_provider_tv, item.getAddress());
        helper.setText(R.id.item_match_coming_time_tv, item.getStart_time());
    }
}
