package com.solvorio.fight.room.encounter.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * The fighter of one corner of an encounter.
 */
public class ChildBean extends BaseBean {

    private String name;
    private String en_name;
    private String country_name;
    /**
     * Shown as text (e.g. "10-2-0"), so it must stay a String.
     */
    private String score_record;
    private String country_flag_url;
    private String avatar;
    private int win_type;//0 无 1 胜 2 KO 3 TKO 5 平 -1 无结果

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getScore_record() {
        return score_record;
    }

    public String getCountry_flag_url() {
        return country_flag_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getWin_type() {
        return win_type;
    }
}
