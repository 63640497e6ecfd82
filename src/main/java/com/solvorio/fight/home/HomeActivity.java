/*
 * Hosts the main screen as a TabActivity whose four tabs each embed a separate activity, with a
 * custom radio group serving as the visible tab bar. onCreate sets the static instance and
 * registers with EventBus. It then sets the content and builds views, tabs and listeners in that
 * order before checking the first radio button. setPager turns radio checks into tab indices. A
 * sticky MatchEvent received on the main thread opens a room screen, and Back needs two presses
 * within two seconds to close every tracked activity.
 */
package com.solvorio.fight.home;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.velronex.update.UpdateHelp;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.NestRadioGroup;
import com.solvorio.fight.event.MatchEvent;
import com.solvorio.fight.home.discore.v.MyDiscoreActivity;
import com.solvorio.fight.home.dynamic.view.NewFollowActivity;
import com.solvorio.fight.home.match.view.NewMatchActivity;
import com.solvorio.fight.home.mine.view.MineActivity;
import com.solvorio.fight.room.view.RoomActivity;
import com.wj.base.util.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends TabActivity {

    AudioManager audioManager;

    private TabHost mTabHost;
    private NestRadioGroup mHomeTab;
    private TabWidget tabWidget;
    private long exitTime = 0;

    /**
     * Set in onCreate and returned by getInstance, so other code can reach the running home
     * screen. It holds whichever instance was created last.
     */
    static HomeActivity instance;

    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, HomeActivity.class));
    }

    protected int getLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .fullScreen(true)
                .navigationBarColor(R.color.black)
                .init();
        // The content view must be set before initView looks up the tab host and radio group.
        // initData adds the tabs before checkById runs, so any tab switch triggered by the check
        // has tabs to select.
        setContentView(getLayoutID());
        initView();
        initData();
        initListener();
        checkById(R.id.home_dynamic_tab_rb);

        UpdateHelp.getInstance().checkUpdate(this,true,false);
        //添加Activity到堆栈
        ActivityManager.getInstance().addActivity(this);
    }

    private void initView() {
        mTabHost = getTabHost();
        tabWidget = mTabHost.getTabWidget();
        mHomeTab = findViewById(R.id.homeTab);
        // In full-screen mode the content can extend under the system navigation bar. The tab bar
        // therefore gets a bottom margin equal to that bar's height, and the params object is
        // changed in place.
        if (ImmersionBar.hasNavigationBar(this)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHomeTab.getLayoutParams();
            lp.bottomMargin = ImmersionBar.getNavigationBarHeight(this);
        }
    }

    private void initListener() {
        mHomeTab.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                Log.e("onCheckedChanged", "" + checkedId);
                // Radio ids map to tab indices 0 to 3 in the order the tabs are added in initData.
                // Any other id is ignored.
                if (checkedId == R.id.home_dynamic_tab_rb) {
                    setPager(0);
                } else if (checkedId == R.id.home_find_tab_rb) {
                    setPager(1);
                } else if (checkedId == R.id.home_match_tab_rb) {
                    setPager(2);
                } else if (checkedId == R.id.home_mine_tab_rb) {
                    setPager(3);
                }
            }
        });
    }

    private void initData() {
        // Each tab's content is an Intent, so the TabHost runs the target activity inside this
        // one. Switching is done by index through setPager, so the tags and indicators here act
        // only as identifiers.
        mTabHost.addTab(mTabHost.newTabSpec("TAG1").setIndicator("0").setContent(new Intent(this, NewFollowActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("TAG2").setIndicator("1").setContent(new Intent(this, MyDiscoreActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("TAG3").setIndicator("2").setContent(new Intent(this, NewMatchActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("TAG4").setIndicator("3").setContent(new Intent(this, MineActivity.class)));
        setPager(0);

        // Reads the current music-stream volume once at startup and stores it under the key
        // DeviceVolm.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SharePreferenceUtils.saveInt(this, "DeviceVolm", currentVolume, 4);
    }

    private void checkById(int id) {
        // Failures such as a missing view, or a view that is not a RadioButton, are printed and
        // swallowed, so startup continues.
        try {
            ((RadioButton) findViewById(id)).setChecked(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPager(int id) {
        // Indices outside 0 to 3 match no case and leave the current tab unchanged.
        switch (id) {
            case 0:
                mTabHost.setCurrentTab(0);
                break;
            case 1:
                mTabHost.setCurrentTab(1);
                break;
            case 2:
                mTabHost.setCurrentTab(2);
                break;
            case 3:
                mTabHost.setCurrentTab(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the hint. For example, a press at
        // time T sets exitTime to T. A second press at T+1500 ms finishes this activity and every
        // activity tracked by ActivityManager, while a press at T+2500 ms only shows the hint
        // again and resets exitTime.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityManager.getInstance().finishAllActivity();
        }
    }

    public static HomeActivity getInstance() {
        return instance;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Sets the enter and exit animations for the transition that is pausing this screen.
        overridePendingTransition(R.anim.push_in_from_bottom,R.anim.push_out_to_bottom);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when the activity registers. Removing the event afterwards stops the same match from opening
     * the room again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MatchEvent event) {
        Log.e("onEventMainThread", "onEventMainThread");
        Log.e("onEventMainThread", "onEventMainThread event = " + event.getMatch_id());
        RoomActivity.startSelf(this, event.getMatch_id());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
