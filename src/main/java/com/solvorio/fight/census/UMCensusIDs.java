/*
 * String constants for sharing analytics: one event key, one map key, and four SHARE_VALUE
 * strings.
 */
package com.solvorio.fight.census;

//统计使用

public class UMCensusIDs {
    /*分享*/
    public static final String SHARE_KEY = "share_key";
    public static final String SHARE_MAP_KEY = "share_map_key";
    public static final String SHARE_VALUE_SINGLE_DYNAMIC = "share_value_single_dynamic";
    public static final String SHARE_VALUE_MAIN_DYNAMIC_RECOMMEND = "share_value_main_dynamic_recommend";
    public static final String SHARE_VALUE_MAIN_DYNAMIC_FOLLOW = "share_value_main_dynamic_follow";
    public static final String SHARE_VALUE_MATCH_DETAIL = "share_value_match_detail";
}
