/*
 * Hosts MatchFragment as this activity's only fragment and turns the back key into a two-press
 * exit.
 */
package com.solvorio.fight.home.match.view;

import android.widget.Toast;

import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.ui.BaseFragment;
import com.solvorio.fight.base.ui.EmptyActivity;

public class MatchActivity extends EmptyActivity {

    @Override
    protected BaseFragment createFragment() {
        return MatchFragment.newInstance();
    }

    @Override
    protected boolean sliderEnable() {
        return false;
    }

    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the stamped time shows the hint and restamps it. Because
        // exitTime starts at 0, the first press always does this, and a second press within 2000
        // ms exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MatchActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityManager.getInstance().finishAllActivity();
        }
    }
}
