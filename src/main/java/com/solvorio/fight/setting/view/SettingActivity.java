/*
 * Runs the settings screen, whose layout comes from getLayoutID: onCreate styles the system bars,
 * looks up the rows and labels, then attaches an action to each row. The rows start the update
 * check, open the two agreement pages in WebActivity, empty the image loader's disk cache, log
 * out, or ask before removing the account. Logging out and a confirmed account removal take the
 * same path: toast, start LoginActivity, clear LoginModel's login state, then close this screen
 * and the home screen. The account-removal dialog is built once in initView and reused on every
 * tap, with this activity as its listener.
 */
package com.solvorio.fight.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.update.UpdateHelp;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.web.WebActivity;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.dialog.ConfirmDialog;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.util.ApplicationInfoUtils;

import java.io.File;

/**
 * Implements the dialog's listener so that confirm() and cancle() below receive the
 * account-removal dialog's result.
 */
public class SettingActivity extends BaseActivity implements ConfirmDialog.MyListener {


    private RelativeLayout mCheckVersionRl;
    private RelativeLayout mClearCacheRl;
    private RelativeLayout mPrivateProtocolRl;
    private RelativeLayout mUserProtocolRl;
    private RelativeLayout mUserCancelRl;

    private TextView mVersionNameTv;
    private TextView mCacheSizeTv;
    private TextView mLogoutTv;
    private CommonTitleView mTitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the screen full screen with black status and navigation bars before any view work
        // is done.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();

        // initView must run before initListener, because the listeners are set on the views and on
        // the dialog that initView looks up and creates.
        initView();
        initData();
        initListener();
    }

    /**
     * Static entry point so callers only need a Context; the Intent is started through IntentUtils
     * rather than directly.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Created in initView and reused by every tap on the cancel row, so it must exist before
     * initListener wires that row.
     */
    ConfirmDialog mCancelAccountDialog;

    private void initView() {

        mCheckVersionRl = findView(R.id.setting_checkVersion_rl);
        mClearCacheRl = findView(R.id.setting_clear_cache_rl);
        mPrivateProtocolRl = findView(R.id.setting_private_protol_rl);
        mUserProtocolRl = findView(R.id.setting_user_protol_rl);

        mVersionNameTv = findView(R.id.setting_version_name);
        mCacheSizeTv = findView(R.id.setting_cache_size_tv);
        mLogoutTv = findView(R.id.setting_logout_tv);
        mUserCancelRl = findView(R.id.setting_user_cancel);

        mTitle = findView(R.id.setting_title);

        // The login state is read once at creation, so the logout label keeps this visibility even
        // if the state changes while the screen stays open.
        if (LoginModel.getInstance().isLogin()) {
            mLogoutTv.setVisibility(View.VISIBLE);
        } else {
            mLogoutTv.setVisibility(View.GONE);
        }

        // Shows the app's version name with a "V" prefix; a version name of 1.2.0 shows as V1.2.0.
        mVersionNameTv.setText("V" + ApplicationInfoUtils.versionName(this));

        mCancelAccountDialog = new ConfirmDialog(this);
    }

    private void initListener() {
        mLogoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        mClearCacheRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        mTitle.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });


        mCheckVersionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateHelp.getInstance().checkUpdate(SettingActivity.this, false, true);
            }
        });

        mPrivateProtocolRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startSelf(SettingActivity.this, HtmlUrlConstants.Html_Private_Protrol, "隐私政策");
            }
        });

        mUserProtocolRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startSelf(SettingActivity.this, HtmlUrlConstants.Html_User_Protrol, "用户协议");
            }
        });


        mUserCancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, button texts and listener are set again on every tap before show; the
                // removal itself runs in cancle(), while confirm() only closes the dialog.
                mCancelAccountDialog.setTitle("确认注销账号？");
                mCancelAccountDialog.setConfirm("取消");
                mCancelAccountDialog.setCancle("确认");
                mCancelAccountDialog.setListener(SettingActivity.this);

                mCancelAccountDialog.show();


            }
        });
    }

    /**
     * 退出
     */
    private void logout() {
        // Order: toast, open the login screen, clear the login state, then finish this screen and
        // HomeActivity so the login screen is left on top; this relies on
        // HomeActivity.getInstance() returning the live home screen.
        ToastUtils.showToast("退出登录成功");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        LoginModel.getInstance().logout();
        finish();
        HomeActivity.getInstance().finish();
    }

    private void initData() {

    }

    private void clearCache() {
        // Only the image loader's disk-cache folder is deleted, with all it holds. If it does not
        // exist nothing is deleted, but the success toast still shows.
        File file = new File(XImageLoader.getInstance().getDiskCache());
        if (file.exists()) {
            delete(file);
        }
        ToastUtils.showToast("缓存已清除");
    }

    /**
     * Depth-first removal: children are deleted before their folder because a folder must be empty
     * to delete. listFiles gives null for a plain file or on an I/O error, so a file goes straight
     * to delete. For cache/a/b.jpg the order is b.jpg, a, cache. The delete results are ignored,
     * so failures are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Only closes the dialog; the account and the login state are left as they are.
     */
    @Override
    public void confirm() {
        mCancelAccountDialog.dismiss();
    }

    @Override
    public void cancle() {
        mCancelAccountDialog.dismiss();
        ToastUtils.showToast("注销成功");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        LoginModel.getInstance().logout();
        finish();
        HomeActivity.getInstance().finish();
    }
}
