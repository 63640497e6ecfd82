package com.solvorio.fight.room.encounter.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.room.encounter.model.ChildBean;
import com.solvorio.fight.room.encounter.model.EncounterBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

/**
 * Each row shows one EncounterBean, with the red player on the left and the blue player on the
 * right.
 */
public class EncounterAdapter extends BaseQuickAdapter<EncounterBean, BaseViewHolder> {

    public EncounterAdapter() {
        super(R.layout.item_encounter);
    }

    @Override
    protected void convert(BaseViewHolder helper, EncounterBean item) {
        // A null item returns early. The recycled row keeps whatever the previous binding showed.
        if (item == null) {
            return;
        }
        helper.setText(R.id.encounter_name_tv, item.getTitle());

        TextView typeTv = helper.getView(R.id.encounter_des_tv);
        // This builds "weight/type" and trims a leading or trailing slash. Both present gives
        // "A/B", weight only gives "A", type only gives "B", and neither gives an empty string.
        // With neither, the lone "/" is stripped by startsWith, and endsWith then sees an empty
        // string.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.getWeight_level_name())) {
            sb.append(item.getWeight_level_name());
        }
        sb.append("/");
        if (!TextUtils.isEmpty(item.getFight_type_name())) {
            sb.append(item.getFight_type_name());
        }
        String desContent = sb.toString();
        if (desContent.startsWith("/")){
            desContent = desContent.substring(1);
        }
        if (desContent.endsWith("/")){
            desContent = desContent.substring(0,desContent.length() - 1);
        }
        typeTv.setText(desContent);

        //设置红方
        ChildBean redPlayer = item.getRed_player();
        // A null player skips the whole side, so its views keep the previous binding's values.
        if (redPlayer != null) {
            // When is_divide_player is 1, the names take their side's color, and any other value
            // uses opaque black.
            if (item.getIs_divide_player() == 1) {
                helper.setTextColor(R.id.encounter_left_name_tv, 0xFFCC0B0E);
            } else {
                helper.setTextColor(R.id.encounter_left_name_tv, 0xFF000000);
            }
            helper.setText(R.id.encounter_left_name_tv, redPlayer.getName());
            helper.setText(R.id.encounter_left_en_name_tv, redPlayer.getEn_name());
            helper.setText(R.id.encounter_country_left_tv, redPlayer.getCountry_name());
            helper.setText(R.id.encounter_left_score_tv, redPlayer.getScore_record());
            // Flags use default_img and avatars use default_head, both as placeholder and as error
            // image. The memory cache stays enabled.
            XImageLoader.getInstance().display(helper.getView(R.id.encounter_country_left_iv), redPlayer.getCountry_flag_url(),
                    new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
            XImageLoader.getInstance().display(helper.getView(R.id.encounter_left_head_iv), redPlayer.getAvatar(),
                    new XImageOptions.Builder().error(R.drawable.default_head).placeholder(R.drawable.default_head).skipMemoryCache(false).build());

            // The win_type mapping is: 0 hides the side and center icons; 1, 2 and 3 show the side
            // icon as win, KO or TKO; 5 shows the center result icon; -1 shows the center
            // no-result icon. Any other value leaves these views as the recycled row last had
            // them.
            if (redPlayer.getWin_type() == 0) {
                helper.setGone(R.id.item_encounter_left_result_iv, false);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (redPlayer.getWin_type() == 1) {
                helper.setGone(R.id.item_encounter_left_result_iv, true);
                helper.setImageResource(R.id.item_encounter_left_result_iv, R.drawable.icon_win);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (redPlayer.getWin_type() == 2) {
                helper.setGone(R.id.item_encounter_left_result_iv, true);
                helper.setImageResource(R.id.item_encounter_left_result_iv, R.drawable.icon_ko);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (redPlayer.getWin_type() == 3) {
                helper.setGone(R.id.item_encounter_left_result_iv, true);
                helper.setImageResource(R.id.item_encounter_left_result_iv, R.drawable.icon_tko);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (redPlayer.getWin_type() == 5) {
                helper.setGone(R.id.item_encounter_center_result_iv, true);
                helper.setGone(R.id.item_encounter_left_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if(redPlayer.getWin_type()==-1){
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_left_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, true);
            }
        }


        //设置蓝方
        ChildBean bluePlayer = item.getBlue_player();
        if (bluePlayer != null) {
            if (item.getIs_divide_player() == 1) {
                helper.setTextColor(R.id.encounter_right_name_tv, 0xFF1E51AC);
            } else {
                helper.setTextColor(R.id.encounter_right_name_tv, 0xFF000000);
            }
            helper.setText(R.id.encounter_right_name_tv, bluePlayer.getName());
            helper.setText(R.id.encounter_right_en_name_tv, bluePlayer.getEn_name());
            helper.setText(R.id.encounter_country_right_tv, bluePlayer.getCountry_name());
            helper.setText(R.id.encounter_right_score_tv, bluePlayer.getScore_record());
            XImageLoader.getInstance().display(helper.getView(R.id.encounter_country_right_iv), bluePlayer.getCountry_flag_url(),
                    new XImageOptions.Builder().error(R.drawable.default_img).placeholder(R.drawable.default_img).skipMemoryCache(false).build());
            XImageLoader.getInstance().display(helper.getView(R.id.encounter_right_head_iv), bluePlayer.getAvatar(),
                    new XImageOptions.Builder().error(R.drawable.default_head).placeholder(R.drawable.default_head).skipMemoryCache(false).build());
            // The blue side is bound after the red side and writes the same center icons. Where
            // the two win_type values disagree about center visibility, the blue side's choice is
            // what shows.
            if (bluePlayer.getWin_type() == 0) {
                helper.setGone(R.id.item_encounter_right_result_iv, false);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (bluePlayer.getWin_type() == 1) {
                helper.setGone(R.id.item_encounter_right_result_iv, true);
                helper.setImageResource(R.id.item_encounter_right_result_iv, R.drawable.icon_win);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (bluePlayer.getWin_type() == 2) {
                helper.setGone(R.id.item_encounter_right_result_iv, true);
                helper.setImageResource(R.id.item_encounter_right_result_iv, R.drawable.icon_ko);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (bluePlayer.getWin_type() == 3) {
                helper.setGone(R.id.item_encounter_right_result_iv, true);
                helper.setImageResource(R.id.item_encounter_right_result_iv, R.drawable.icon_tko);
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            } else if (bluePlayer.getWin_type() == 5) {
                helper.setGone(R.id.item_encounter_center_result_iv, true);
                helper.setGone(R.id.item_encounter_right_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, false);
            }else if(bluePlayer.getWin_type()==-1){
                helper.setGone(R.id.item_encounter_center_result_iv, false);
                helper.setGone(R.id.item_encounter_right_result_iv, false);
                helper.setGone(R.id.item_encounter_center_no_result_iv, true);
            }
        }

    }
}
