/*
 * Hosts the discover list in fragment_container and handles back presses. On the list, a first
 * press shows a toast, and a second press within 2000 ms finishes this activity and calls
 * ActivityManager's finishAllActivity. When a tag page is on top, back pops that page.
 */
package com.solvorio.fight.home.discore.v;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solvorio.fight.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.ui.BaseActivity;

public class MyDiscoreActivity extends BaseActivity {

    private long exitTime = 0L;

    @Override
    protected boolean sliderEnable() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mydiscore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, so a recreated activity does not stack a second list
        // fragment over the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new DynamicListFragment()).addToBackStack(null).commit();
        }

    }

    @Override
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currentFragment != null) {
            if (currentFragment instanceof DynamicListFragment) {
                // exitTime starts at 0, so the first press always shows the toast. Presses at 0 ms
                // and 1500 ms exit; a second press at 2500 ms only toasts again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    ActivityManager.getInstance().finishAllActivity();
                }
            } else if (currentFragment instanceof TagsFragment) {
                getSupportFragmentManager().popBackStack();
            }
        }

    }
}
