/*
 * Shows an about screen with the app's version name and a title bar whose back button closes the
 * screen. Other screens open it through startSelf, which builds an explicit intent and hands it to
 * IntentUtils together with the caller's context.
 */
package com.solvorio.fight.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.wj.base.util.ApplicationInfoUtils;

public class AboutActivity extends BaseActivity {
    private TextView mVersionTv;
    private CommonTitleView mTitleView;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the screen full-screen and paints both the status bar and the navigation bar
        // black.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.black).navigationBarColor(R.color.black).init();
        mVersionTv = findView(R.id.about_version_tv);
        // Prefixes the version name with "V", so a version name of 1.0 is shown as V1.0.
        mVersionTv.setText("V" + ApplicationInfoUtils.versionName(this));
        mTitleView = findView(R.id.about_title);
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about;
    }
}
