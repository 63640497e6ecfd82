/*
 * Shows the user's profile page as a full-screen activity. onCreate finds the row views, routes
 * their clicks to onClick, and draws the header from either the stored user or logged-out
 * placeholders. Bind, follow, comment and info rows must pass LoginModel's check before
 * MinePresenter opens the next screen. onLoginStateChange, an EventBus subscriber on the main
 * thread, redraws the header when the user logs in, logs out or updates their info. Two back
 * presses within two seconds close every tracked activity.
 */
package com.solvorio.fight.home.mine.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.ui.MVPActivity;
import com.solvorio.fight.home.mine.presenter.MinePresenter;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserBean;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.imgloader.XImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineActivity extends MVPActivity<MinePresenter> implements IMineView, View.OnClickListener {

    /**
     * 基础信息 - 开始
     */
    private RelativeLayout mVipRl; // VIP 标识
    private ImageView mVipIv; // VIP 标识图标
    /**
     * 基础信息 - 结束
     */

    /**
     * 我的订单
     */
    private RelativeLayout mMyOrderRl; // 我的订单 View

    /**
     * 我的关注、评论
     */
    private RelativeLayout mMyFollowRl; // 我的关注 View
    private RelativeLayout mMyCommentLaudRl; // 我评论的 View

    /**
     * 绑定手机、关于、设置、头像、昵称
     */
    private RelativeLayout mBindPhoneRl; // 绑定手机 View
    private TextView mBindPhoneTv; // 手机号码
    private RelativeLayout mAboutRl; // 关于 View
    private RelativeLayout mSettingRl; // 设置 View
    private RelativeLayout mInfoRl; // 编辑个人信息 View
    private TextView mNameTv; // 用户名称
    private ImageView mHeadIv; // 用户头像

    /**
     * Starting at 0 means the first back press always shows the exit toast.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter createPresenter() {
        // Stored in mPresenter as well as returned, so onClick can use it.
        mPresenter = new MinePresenter(this);
        return mPresenter;
    }

    @Override
    public boolean sliderEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener sets listeners on the views it finds.
        initView();
        // 初始化监听
        initListener();
        // This check only picks which header to draw; protected rows call isLogin(true) again when
        // tapped.
        if(LoginModel.getInstance().isLogin()){ // 是否登录
            setLoginView();
        } else {
            setLogoutView();
        }
    }

    private void initView(){
        //状态栏透明和间距处理
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.translucent100)
                .navigationBarColor(R.color.black)
                .init();
        /* 基础信息 */
        mVipRl = this.findView(R.id.home_mine_vip_rl);
        mVipIv = this.findView(R.id.home_mine_vip_iv);
        /* 我的订单 */
        mMyOrderRl = this.findView(R.id.home_mine_my_order_rl);
        /* 我的关注、评论 */
        mMyFollowRl = this.findView(R.id.home_mine_my_follow_rl);
        mMyCommentLaudRl = this.findView(R.id.home_mine_my_comment_laud_rl);
        /* 绑定手机号、关于、设置、编辑、昵称、头像信息 */
        mBindPhoneRl = this.findView(R.id.home_mine_bind_phone_rl);
        mBindPhoneTv = this.findView(R.id.home_mine_bind_tv);
        mAboutRl = this.findView(R.id.home_mine_about_rl);
        mSettingRl = this.findView(R.id.home_mine_setting_rl);
        mInfoRl = this.findView(R.id.mine_info_rl);
        mNameTv = this.findView(R.id.home_mine_name_tv);
        mHeadIv = this.findView(R.id.home_mine_head_iv);
    }

    private void initListener() {
        mVipRl.setOnClickListener(this);
        mMyOrderRl.setOnClickListener(this);
        mBindPhoneRl.setOnClickListener(this);
        mMyFollowRl.setOnClickListener(this);
        mMyCommentLaudRl.setOnClickListener(this);
        mAboutRl.setOnClickListener(this);
        mSettingRl.setOnClickListener(this);
        mInfoRl.setOnClickListener(this);
    }

    /**
     * 显示登录 View
     */
    private void setLoginView() {
        // With no stored user the header is left as it was, e.g. the logged-out placeholders stay
        // after a login event.
        UserBean bean = UserModel.getInstance().getUer();
        if(bean != null){
            XImageLoader.getInstance().display(mHeadIv, bean.getUser_avatar());
            mNameTv.setText(bean.getUser_name());
            // Bound users see their phone number; others see a bind prompt.
            if(bean.getIsBind()){
                mBindPhoneTv.setText(bean.getMobile());
            } else {
                mBindPhoneTv.setText("去绑定");
            }
        }
    }

    /**
     * 显示登出 View
     */
    private void setLogoutView() {
        // Resets the name and phone to prompts and the avatar to the default image.
        mNameTv.setText("去登录");
        mBindPhoneTv.setText("去绑定");
        mHeadIv.setImageResource(R.drawable.default_head);
    }

    @Override
    public void onClick(View v) {
        // The VIP and order rows take the click and do nothing. The bind, follow, comment and info
        // rows stop when the login check fails; about and settings open for anyone.
        switch(v.getId()){
            case R.id.home_mine_vip_rl: // VIP 开通 「暂未开放」
                break;
            case R.id.home_mine_my_order_rl: // 我的订单 「暂未开放」
                break;
            case R.id.home_mine_bind_phone_rl: // 绑定手机
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                mPresenter.goBind();
                break;
            case R.id.home_mine_my_follow_rl: // 我的关注
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                mPresenter.goFollow();
                break;
            case R.id.home_mine_my_comment_laud_rl: // 我的评论
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                mPresenter.goMyCommentLaud();
                break;
            case R.id.mine_info_rl: // 个人信息
                if(!LoginModel.getInstance().isLogin(true)){
                    return;
                }
                mPresenter.goInfo();
                break;
            case R.id.home_mine_about_rl: // 关于我们
                mPresenter.goAbout();
                break;
            case R.id.home_mine_setting_rl: // 设置中心
                mPresenter.goSetting();
                break;
        }
    }

    /**
     * 登入、登出、信息变化通知
     * @param noticeKey
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String noticeKey){
        // "logout" shows the placeholders, while "login" and "userInfoUpdate" reload the stored
        // user. Any other string, null included, is ignored.
        if("logout".equals(noticeKey)){
            setLogoutView();
        } else if("login".equals(noticeKey) || "userInfoUpdate".equals(noticeKey)){
            setLoginView();
        }
    }

    @Override
    public boolean eventBusEnable() {
        return true;
    }

    @Override
    public Context getActivity() {
        // Returns this activity as the Context the presenter starts screens from.
        return this;
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed(){
        // The first press shows a toast and stores the time; a second press within 2000 ms
        // finishes this and every tracked activity.
        if((System.currentTimeMillis() - exitTime) > 2000){
            Toast.makeText(MineActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
            ActivityManager.getInstance().finishAllActivity();
        }
    }
}
