/*
 * Key strings for SharedPreferences entries; Tolken and ACCID hold the keys "yunxin_token" and
 * "yunxin_accid".
 */
package com.solvorio.fight.base.constants;

/**
 * Description:SharePreference 的key
 */
public class SharePreferenceConstants {
    public static final String Has_Show_Guide_Key = "has_show_guide_key";
    public static final String Has_Show_Private_Protocal_Key = "has_show_private_protocal_key";
    public static final String Tolken = "yunxin_token";
    public static final String ACCID = "yunxin_accid";
    public static final String UserKey = "user_key";
    public static final String DeviceVolm = "DeviceVolm";
}
