/*
 * Reports each fragment as an analytics page to MobclickAgent, starting on onResume and ending on
 * onPause. It also logs both events under the tag "UMLog". The page key is the runtime class name,
 * so every subclass counts as its own page.
 */
package com.solvorio.fight.base.ui;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.wj.logger.Logger;

public class UmengFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        Logger.t("UMLog").i("OnResume=" + this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        Logger.t("UMLog").i("OnPause=" + this.getClass().getName());
    }
}
