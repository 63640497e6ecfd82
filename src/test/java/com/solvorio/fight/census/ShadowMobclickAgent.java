package com.solvorio.fight.census;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the events the app counts through MobclickAgent, as "id map". Tests that use it run
 * with instrumentedPackages = "com.umeng.analytics".
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> EVENTS = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + " " + new HashMap<>(map));
    }
}
