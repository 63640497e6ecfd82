/*
 * Screen for binding a phone number to the account: the user enters an 11-digit number, requests a
 * verification code, then submits the number and code. Each button click reaches onClick, which
 * runs either checkPhone or checkBindPhone. Both check the input locally and pass only valid input
 * on to BindPhonePresenter, whose results come back through getCodeSuccess and bindSuccess. While
 * a code request is pending, a lazily created Scheduler drives a per-second countdown on the code
 * button. Every exit path goes through finish(), which stops that scheduler.
 */
package com.solvorio.fight.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.user.presenter.BindPhonePresenter;
import com.wj.base.scheduler.IScheduler;
import com.wj.base.scheduler.ITask;
import com.wj.base.scheduler.Scheduler;

public class BindPhoneActivity extends MVPActivity<BindPhonePresenter>
        implements IBingPhoneView, View.OnClickListener {
    
    private CommonTitleView mTitle;
    private EditText mPhoneNumEt;
    private EditText mCodeEt;
    private TextView mSureTv;
    private TextView mGetCodeTv;
    private TextView mCancelTv;
    
    /**
     * Seconds left before the code button is enabled again; checkPhone sets it to 60 and the
     * scheduled task counts it down.
     */
    private int mCountDown;
    /**
     * Created on first use by getScheduler(); stays null if no code was ever requested, which is
     * why cancel() checks it for null.
     */
    private Scheduler mScheduler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }
    
    /**
     * Only an activity Intent is needed, so any Context can open the screen through IntentUtils.
     */
    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, BindPhoneActivity.class));
    }

    /**
     * Assigns mPresenter as well as returning it, so the field can be used right after the base
     * class creates the presenter.
     */
    @Override
    protected BindPhonePresenter createPresenter() {
        mPresenter = new BindPhonePresenter(this);
        return mPresenter;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }
    
    private void initView() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        mTitle = findView(R.id.title);
        mPhoneNumEt = findView(R.id.bind_phone_num_et);
        mCodeEt = findView(R.id.bind_phone_code_et);
        mSureTv = findView(R.id.bing_phone_sure_tv);
        mGetCodeTv = findView(R.id.bind_phone_get_code_tv);
        mCancelTv = findView(R.id.bing_phone_cancel_tv);
    }
    
    private void initListener() {
        mGetCodeTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mTitle.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * The title's back arrow, the cancel button and bindSuccess all leave through finish(), so the
     * countdown is stopped on every exit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_phone_get_code_tv:
                checkPhone();
                break;
            case R.id.bing_phone_cancel_tv:
                finish();
                break;
            case R.id.bing_phone_sure_tv:
                checkBindPhone();
                break;
        }
    }
    
    /**
     * Checks run in order: empty, non-digits, then length. Only the first failing check shows a
     * toast and returns, so no code is requested and the countdown does not start. For example,
     * "1380013800" fails only the length check.
     */
    public void checkPhone(){
        String phoneNum = mPhoneNumEt.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if(!TextUtils.isDigitsOnly(phoneNum)){
            ToastUtils.showToast("手机号只能为数字");
            return;
        }
        if(phoneNum.length() != 11){
            ToastUtils.showToast("请输入11位的手机号码");
            return;
        }
        // The button is disabled before the countdown starts, so repeated taps cannot start a
        // second countdown or send a second code request.
        mGetCodeTv.setEnabled(false);
        mCountDown = 60;
        // Countdown ticking once per second on the UI thread
        getScheduler().schedule(new ITask() {
            @Override
            protected void run() {
                // The first tick runs with no delay and shows 59 at once. Sixty ticks take the
                // count from 60 to 0, and the tick after that re-enables the button.
                if (mCountDown <= 0) {
                    // BindPhoneActivity.this selects the activity's private cancel(), which stops
                    // mScheduler.
                    BindPhoneActivity.this.cancel();
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("重新获取");
                } else {
                    mCountDown--;
                    mGetCodeTv.setText(mCountDown+"s后重新获取");
                }
            }
        },  0 , 1000, IScheduler.ThreadType.UI);
        // The code request is sent after the countdown is scheduled, so the button is already
        // locked while the request is in flight.
        mPresenter.getCode(phoneNum);
    }
    
    /**
     * Uses the same phone checks as checkPhone and adds a non-empty code check. The else-if chain
     * shows one toast for the first failure and calls bindPhone only when every check passes.
     */
    public void checkBindPhone(){
        String phoneNum = mPhoneNumEt.getText().toString();
        String code = mCodeEt.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtils.showToast("手机号不能为空");
        }else if(!TextUtils.isDigitsOnly(phoneNum)){
            ToastUtils.showToast("手机号只能为数字");
        }else if(phoneNum.length() != 11){
            ToastUtils.showToast("请输入11位的手机号码");
        }else if(TextUtils.isEmpty(code)){
            ToastUtils.showToast("请输入验证码");
        }else{
            mPresenter.bindPhone(phoneNum, code);
        }
    }

    @Override
    public void getCodeSuccess() {
        ToastUtils.showToast("验证码已发送到您的手机");
    }

    @Override
    public void bindSuccess() {
        ToastUtils.showToast("绑定手机号成功");
        finish();
    }

    private Scheduler getScheduler(){
        if(mScheduler == null){
            mScheduler = new Scheduler();
        }
        return mScheduler;
    }
    
    /**
     * Stopping mScheduler ends the countdown task. Both the last tick and finish() call this.
     */
    private void cancel(){
        if(mScheduler != null){
            mScheduler.cancel();
        }
    }

    /**
     * Cancelling before super.finish() keeps the UI task from ticking after the screen is gone.
     */
    @Override
    public void finish() {
        cancel();
        super.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
