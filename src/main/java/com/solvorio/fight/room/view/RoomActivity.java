/*
 * Hosts one room fragment for a single match. startSelf packs the match id into the intent.
 * createFragment reads the id back and keeps the fragment, so back presses and pause/resume can be
 * forwarded to it.
 */
package com.solvorio.fight.room.view;

import android.content.Context;
import android.content.Intent;

import com.solvorio.fight.base.ui.BaseFragment;
import com.solvorio.fight.base.ui.EmptyActivity;
import com.solvorio.fight.base.utils.IntentUtils;

public class RoomActivity extends EmptyActivity {

    private int mMatchId;

    private RoomFragment mFragment;

    public static void startSelf(Context context, int matchId) {
        Intent intent = new Intent(context, RoomActivity.class);
        // The key must match the one createFragment reads; when the extra is missing, the match id
        // becomes -1.
        intent.putExtra("match_id", matchId);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected BaseFragment createFragment() {
        mMatchId = getIntent().getIntExtra("match_id", -1);
        mFragment = RoomFragment.newInstance(mMatchId);
        return mFragment;
    }

    @Override
    protected boolean sliderEnable() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back press; the activity handles it normally
        // only when the fragment declines.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the fragment's player while the activity is hidden; onResume lets it restart.
        mFragment.isShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragment.isShow(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
