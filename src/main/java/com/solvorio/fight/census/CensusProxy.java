package com.solvorio.fight.census;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Forwards events to MobclickAgent unchanged, with the same context, id and map.
 */
public class CensusProxy {
    /**
     * 统计Event（label）
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId){
        MobclickAgent.onEvent( context,eventId );
    }

    /**
     * 统计Event（key-value）
     * @param context
     * @param eventId
     * @param map
     */
    public static void onEvent(Context context, String eventId, Map map){
        MobclickAgent.onEvent( context,eventId,map );
    }
}
