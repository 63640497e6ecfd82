/*
 * Login screen offering phone-and-code login and third-party weChat authorization, both forwarded
 * to LoginPresenter, which reports back through the ILoginView callbacks. onCreate shows a privacy
 * dialog, then finds the views, creates the Scheduler and ConfirmDialog, and wires the listeners,
 * which dereference those views. Requesting a code starts a once-per-second countdown on the UI
 * thread that keeps the code button disabled until it runs out, and onDestroy cancels it. A hidden
 * button rewrites the static URL constants for another server and re-initialises HTTP.
 */
package com.solvorio.fight.login.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.frame.third.library.login.ILoginListener;
import com.android.frame.third.library.login.LoginAuthBean;
import com.android.frame.third.library.login.LoginType;
import com.android.frame.third.library.login.LoginUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.constants.SharePreferenceConstants;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.http.constants.UrlDomain;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.web.WebActivity;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.dialog.ConfirmDialog;
import com.solvorio.fight.home.HomeActivity;
import com.solvorio.fight.home.PrivateProtocalDialog;
import com.solvorio.fight.login.presenter.LoginPresenter;
import com.wj.base.errorprocess.ErrorUtils;
import com.wj.base.scheduler.IScheduler;
import com.wj.base.scheduler.ITask;
import com.wj.base.scheduler.Scheduler;
import com.wj.base.util.SharePreferenceUtils;
import com.wj.base.util.TextUtils;

public class LoginActivity extends MVPActivity<LoginPresenter> implements ILoginView {

    private EditText mPhoneNumEt;
    private TextView mGetCodeTv;
    private EditText mCodeEt;
    private TextView mLoginTv;
    private LinearLayout mLoginWXLl;
    private View mClearPhoneNumIv;
    private LinearLayout mProtocolLl;
    private PrivateProtocalDialog mDialog;
    /**
     * Seconds left before the code button is re-enabled; getCode sets it to 60 and the scheduled
     * task counts it down.
     */
    private int mCountDown;
    /**
     * Runs the countdown task; created in initData or lazily by getScheduler, and stopped as a
     * whole by cancel().
     */
    private Scheduler mScheduler;
    /**
     * Environment-switch button; initView hides it, so its listener runs only if it is made
     * visible.
     */
    private Button selectPath;
    /**
     * Environment chooser, created in initData and rebuilt by the click handler if it is null.
     */
    ConfirmDialog confirmDialog;

    @Override
    protected LoginPresenter createPresenter() {
        mPresenter = new LoginPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown on each creation of this screen, over the login views set up below.
        mDialog = new PrivateProtocalDialog(this);
        mDialog.show();
        mDialog.setListener(new PrivateProtocalDialog.OnPrivateProtocalListener() {
            @Override
            public void disAgree() {
                // Declining closes the dialog, this activity and every activity ActivityManager
                // tracks.
                mDialog.dismiss();
                LoginActivity.this.finish();
                ActivityManager.getInstance().finishAllActivity();
            }

            @Override
            public void aggree() {
                // Agreeing stores 1 under the shown-protocol key in private preferences and only
                // closes the dialog.
                SharePreferenceUtils.saveInt(LoginActivity.this, SharePreferenceConstants.Has_Show_Private_Protocal_Key, 1, Context.MODE_PRIVATE);
                mDialog.dismiss();
            }
        });
        // initView must run before initListener, which attaches listeners to the views found here.
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    private void initView() {
        // Full-screen layout with black status and navigation bars.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.black).navigationBarColor(R.color.black).init();
        mPhoneNumEt = findView(R.id.login_phone_num_et);
        mGetCodeTv = findView(R.id.login_get_code_tv);
        mCodeEt = findView(R.id.login_code_et);
        mLoginTv = findView(R.id.login_login_tv);
        mLoginWXLl = findView(R.id.login_in_wx_ll);
        mClearPhoneNumIv = findView(R.id.login_clear_phone_num_iv);
        mProtocolLl = findView(R.id.login_private_protorl_ll);
        selectPath = findView(R.id.selectPath);
        // Removed from layout, so the environment switch cannot be reached from the screen.
        selectPath.setVisibility(View.GONE);

    }

    private void initData() {
        mScheduler = new Scheduler();
        confirmDialog = new ConfirmDialog(this);
    }

    private void initListener() {
        mLoginWXLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading stays up during authorization; mLoginListener's error and cancel paths,
                // or loginSuccess and loginFail after the presenter's request, close it.
                LoadingUtils.showLoading(LoginActivity.this);
                LoginUtils.login(LoginActivity.this, LoginType.weChat, mLoginListener);
            }
        });

        mPhoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: exactly 11 characters enables login with the red
                // background, while 10 or 12 leave it disabled with a translucent white ARGB
                // background.
                if (s.toString().length() == 11) {
                    mLoginTv.setEnabled(true);
                    mLoginTv.setBackgroundColor(getResources().getColor(R.color.common_red));
                } else {
                    mLoginTv.setBackgroundColor(0x40FFFFFF);
                    mLoginTv.setEnabled(false);
                }
                // The clear icon shows for any non-empty text and hides when the field is empty.
                if (s.toString().length() > 0) {
                    mClearPhoneNumIv.setVisibility(View.VISIBLE);
                } else {
                    mClearPhoneNumIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mClearPhoneNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which disables login and hides this
                // icon.
                mPhoneNumEt.setText("");
            }
        });

        mGetCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();

            }
        });

        mProtocolLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in the in-app web view.
                WebActivity.startSelf(LoginActivity.this, HtmlUrlConstants.Html_Private_Protrol, "隐私政策");
            }
        });
        // Hidden switch between test and production API environments
        selectPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(LoginActivity.this);
                }
                // The texts and listener are set on every click, so the dialog always carries the
                // current handlers.
                confirmDialog.setTitle("选择环境");
                confirmDialog.setConfirm("测试环境");
                confirmDialog.setCancle("正式环境");
                confirmDialog.setListener(new ConfirmDialog.MyListener() {
                    @Override
                    public void confirm() {
                        // The constants are rewritten before initHttp is called, so it runs with
                        // the test base URL; the log prints the base now in use.
                        useTestServer();
                        BaseApplication.instance().initHttp();
                        Log.e("confirm","" +  UrlDomain.ApiBaseUrl);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void cancle() {
                        // Same sequence as confirm, but for the production base URL.
                        useProductionServer();
                        BaseApplication.instance().initHttp();
                        Log.e("cancle","" +  UrlDomain.ApiBaseUrl);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    // Points all API URLs at the test server
    public static void useTestServer() {
        // ApiBaseUrl is assigned first because every following constant is built from it; for
        // example Get_Tag_List becomes the base followed by tag/lists.
        UrlDomain.ApiBaseUrl = "http://203.0.113.10:8899/";
        UrlConstants.UrlUpdate = UrlDomain.ApiBaseUrl + "common/startup";
        // TOKEN_HEAD has the same value in both environments.
        UrlConstants.TOKEN_HEAD = "Bearer ";
        UrlConstants.UrlLoginByWx = UrlDomain.ApiBaseUrl + "user/LoginForWx";
        UrlConstants.Get_Login_Code = UrlDomain.ApiBaseUrl + "user/sendCode";
        UrlConstants.Login_By_Phone = UrlDomain.ApiBaseUrl + "user/loginForMobile";
        // Several constants, like this one, get the bare base URL with no path appended.
        UrlConstants.GET_USER_INFO = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Follow_List = UrlDomain.ApiBaseUrl + "auth/followUserList";
        UrlConstants.Modify_Name_Head = UrlDomain.ApiBaseUrl + "auth/modifyUserInfo";
        UrlConstants.Get_Certify_Code = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Bind_Phone = UrlDomain.ApiBaseUrl + "auth/bindMobile";
        UrlConstants.Get_Dynamic_Recommend = UrlDomain.ApiBaseUrl + "content/lists";
        UrlConstants.Get_Dynamic_Follow = UrlDomain.ApiBaseUrl + "auth/followList";
        UrlConstants.On_Or_Un_Follow = UrlDomain.ApiBaseUrl + "auth/follow";
        UrlConstants.On_Or_Un_Like = UrlDomain.ApiBaseUrl + "auth/like";
        UrlConstants.Get_Buy_Vip_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Vip_Order_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Match_Encounter = UrlDomain.ApiBaseUrl + "match/versusList";
        UrlConstants.Get_Play_Back = ""+ UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Match_Detail = UrlDomain.ApiBaseUrl + "match/info";
        UrlConstants.Send_Comment = UrlDomain.ApiBaseUrl + "auth/comment";
        UrlConstants.Get_Comment_List = UrlDomain.ApiBaseUrl + "comment/lists";
        UrlConstants.Get_Coming_Match = UrlDomain.ApiBaseUrl + "match/unEndMatchList";
        UrlConstants.Get_Back_Match = UrlDomain.ApiBaseUrl + "match/endMatchList";
        UrlConstants.Get_Search_List = UrlDomain.ApiBaseUrl + "player/lists";
        UrlConstants.Get_My_Comment_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_My_Laud_List = "" +UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Tag_List = UrlDomain.ApiBaseUrl + "tag/lists";
        UrlConstants.Get_Tag_ListContent = UrlDomain.ApiBaseUrl + "content/listsForTag";
        UrlConstants.Get_Auth_ContentFeedBack = UrlDomain.ApiBaseUrl + "auth/contentFeedback";

    }
    // Points all API URLs at the production server
    public static void useProductionServer() {
        // Apart from the base URL, these assignments match useTestServer line for line, so a path
        // added to one list needs adding to the other.
        UrlDomain.ApiBaseUrl = "https://api.example/";
        UrlConstants.UrlUpdate = UrlDomain.ApiBaseUrl + "common/startup";
        UrlConstants.TOKEN_HEAD = "Bearer ";
        UrlConstants.UrlLoginByWx = UrlDomain.ApiBaseUrl + "user/LoginForWx";
        UrlConstants.Get_Login_Code = UrlDomain.ApiBaseUrl + "user/sendCode";
        UrlConstants.Login_By_Phone = UrlDomain.ApiBaseUrl + "user/loginForMobile";
        UrlConstants.GET_USER_INFO = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Follow_List = UrlDomain.ApiBaseUrl + "auth/followUserList";
        UrlConstants.Modify_Name_Head = UrlDomain.ApiBaseUrl + "auth/modifyUserInfo";
        UrlConstants.Get_Certify_Code = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Bind_Phone = UrlDomain.ApiBaseUrl + "auth/bindMobile";
        UrlConstants.Get_Dynamic_Recommend = UrlDomain.ApiBaseUrl + "content/lists";
        UrlConstants.Get_Dynamic_Follow = UrlDomain.ApiBaseUrl + "auth/followList";
        UrlConstants.On_Or_Un_Follow = UrlDomain.ApiBaseUrl + "auth/follow";
        UrlConstants.On_Or_Un_Like = UrlDomain.ApiBaseUrl + "auth/like";
        UrlConstants.Get_Buy_Vip_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Vip_Order_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Match_Encounter = UrlDomain.ApiBaseUrl + "match/versusList";
        UrlConstants.Get_Play_Back = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Match_Detail = UrlDomain.ApiBaseUrl + "match/info";
        UrlConstants.Send_Comment = UrlDomain.ApiBaseUrl + "auth/comment";
        UrlConstants.Get_Comment_List = UrlDomain.ApiBaseUrl + "comment/lists";
        UrlConstants.Get_Coming_Match = UrlDomain.ApiBaseUrl + "match/unEndMatchList";
        UrlConstants.Get_Back_Match = UrlDomain.ApiBaseUrl + "match/endMatchList";
        UrlConstants.Get_Search_List = UrlDomain.ApiBaseUrl + "player/lists";
        UrlConstants.Get_My_Comment_List = "" + UrlDomain.ApiBaseUrl;
        UrlConstants.Get_My_Laud_List = "" +UrlDomain.ApiBaseUrl;
        UrlConstants.Get_Tag_List = UrlDomain.ApiBaseUrl + "tag/lists";
        UrlConstants.Get_Tag_ListContent = UrlDomain.ApiBaseUrl + "content/listsForTag";
        UrlConstants.Get_Auth_ContentFeedBack = UrlDomain.ApiBaseUrl + "auth/contentFeedback";

    }

    private void goLogin() {
        // Checks run in order: empty phone, then a length other than 11, then an empty code; the
        // first failure shows a toast and sends nothing.
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtils.showToast("请输入11位的手机号");
            return;
        }

        String code = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        // All checks passed; the presenter shows loading and sends the request.
        mPresenter.loginPhone(phoneNum, code);
    }

    private void getCode() {
        // Same phone checks as goLogin; a failure returns before the button is disabled, so no
        // countdown starts.
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtils.showToast("请输入11位的手机号");
            return;
        }
        // The request is sent before the button is disabled; the countdown below runs whatever the
        // request returns.
        mPresenter.getCode(phoneNum);
        mGetCodeTv.setEnabled(false);
        mCountDown = 60;
        // Starts at once and repeats every 1000 ms on the UI thread: the first run shows 59, the
        // 60th shows 0, and the 61st cancels the scheduler and restores the button.
        getScheduler().schedule(new ITask(){

            @Override
            protected void run() {
                if (mCountDown <= 0) {
                    // Calls the activity's cancel(), which stops the whole scheduler, not just
                    // this task.
                    LoginActivity.this.cancel();
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("获取验证码");
                } else {
                    mCountDown --;
                    mGetCodeTv.setText(mCountDown + "s后重新发送");
                }


            }
        }, 0, 1000, IScheduler.ThreadType.UI);
    }

    @Override
    public void loginSuccess() {
        // Closes the loading from either login path, opens the home screen and finishes this one.
        LoadingUtils.cancel();
        ToastUtils.showToast("登录成功");
        HomeActivity.startSelf(this);
        finish();
    }

    @Override
    public void loginFail() {
        // Closes the loading and stays on this screen, so the user can try again.
        LoadingUtils.cancel();
        ToastUtils.showToast("登录失败");
    }

    @Override
    public void getCodeSuccess() {
        // Only shows a toast; getCode already started the countdown when the request was sent.
        ToastUtils.showToast("验证码已发送到您的手机上");
    }

    /**
     * Receives the result of the third-party authorization started by the weChat click.
     */
    private ILoginListener mLoginListener = new ILoginListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(LoginAuthBean loginAuthBean) {
            // Only weChat results go on to the presenter, which sends the bean's openId to the
            // server.
            if(loginAuthBean.fromType == LoginType.weChat){
                mPresenter.loginWX(loginAuthBean);
            }
        }

        @Override
        public void onError(int error, String errorMsg) {
            // Authorization errors close the loading and pass the code and message to ErrorUtils.
            LoadingUtils.cancel();
            ErrorUtils.error(error, errorMsg);
        }

        @Override
        public void onCancel() {
            // A cancelled authorization closes the loading and shows a toast.
            LoadingUtils.cancel();
            ToastUtils.showToast("取消授权");
        }

        @Override
        public void onEnd() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no task updates the views after destruction, and dismisses the
        // privacy dialog, which may still be showing.
        cancel();
        mDialog.dismiss();
        // Lets the presenter release whatever it holds for this view.
        mPresenter.destroy();
    }

    private Scheduler getScheduler(){
        // Recreates the scheduler when it is null, so getCode always has one to schedule on.
        if(mScheduler == null){
            mScheduler = new Scheduler();
        }
        return mScheduler;
    }

    private void cancel(){
        // Null-checked because onDestroy can call this before any scheduler exists.
        if(mScheduler != null){
            mScheduler.cancel();
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0, the first press always
     * shows the hint.
     */
    private long exitTime = 0;

    // Requires a second back press within two seconds to exit
    @Override
    public void onBackPressed() {
        // For example, presses at t and t+1500 ms: the second sees 1500, not above 2000, and
        // exits; a press at t+2500 only shows the hint again and resets exitTime.
        if((System.currentTimeMillis()-exitTime) > 2000){
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Exiting also finishes every activity ActivityManager tracks, not just this one.
            ActivityManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public Context getContext() {
        // The presenter uses this Context to show the loading indicator.
        return this;
    }
}
