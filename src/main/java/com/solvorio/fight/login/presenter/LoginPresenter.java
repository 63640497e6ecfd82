/*
 * Drives the two login paths and the code request for a login screen: each method calls a
 * LoginModel request and handles the reply in a PObserver. On a successful login the response
 * string is stored in LoginModel and UserModel, and any YunXin session is logged out. A new YunXin
 * login starts only when the stored cid is not blank. The view is told of success without waiting
 * for that YunXin result. Login failures reach the view through loginFail, while a failed code
 * request only closes the loading indicator.
 */
package com.solvorio.fight.login.presenter;

import android.util.Log;

import com.android.frame.third.library.login.LoginAuthBean;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.utils.UtilString;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.ILoginView;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.yunxin.YunXinManager;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginPresenter extends BasePresenter<ILoginView, LoginModel>{
    public LoginPresenter(ILoginView iView) {
        super(iView);
    }

    @Override
    public LoginModel getModel() {
        // Builds a new LoginModel on each call and keeps it in mModel, the instance the request
        // methods below call; the success handlers read and write LoginModel.getInstance()
        // instead.
        mModel = new LoginModel();
        return mModel;
    }

    /**
     * Shows no loading itself: the activity shows it before starting the third-party
     * authorization, and the view's loginSuccess or loginFail closes it.
     */
    public void loginWX(LoginAuthBean loginAuthBean){
        mModel.loginThird(loginAuthBean.openId).subscribe(new PObserver<String>(this){

            @Override
            public void onSuccess(String s) {
                // Order matters: the response is stored first, then the cid and token are read
                // back through getWyCid and getWyToken for the YunXin login.
                LoginModel.getInstance().saveLoginInfo(s);
                UserModel.getInstance().saveUserInfo(s);
                // Runs on every successful login, even when no new YunXin login follows because
                // the cid is blank.
                YunXinManager.loginOut();
                if(UtilString.isNotBlank(LoginModel.getInstance().getWyCid())){
                    YunXinManager.login(LoginModel.getInstance().getWyCid(), LoginModel.getInstance().getWyToken(), callback);
                }
                // Called right after the YunXin login is started, not from its callback, so the
                // screen moves on whatever that login's outcome.
                mView.loginSuccess();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                mView.loginFail();
            }
        });
    }
    /**
     * Shared by both login paths; it only logs the YunXin login outcome and never reports to the
     * view.
     */
    RequestCallback<LoginInfo> callback =
           new RequestCallback<LoginInfo>(){

               @Override
               public void onSuccess(LoginInfo param) {
                   Log.e("onSuccess","登录成功");
               }

               @Override
               public void onFailed(int code) {
                   Log.e("onFailed","登录失败 code = " + code);
               }

               @Override
               public void onException(Throwable exception) {
                   Log.e("onException","登录错误 exception = " + exception.getMessage());
               }
       };

    /**
     * Shows loading and closes it on both success and error; the activity's countdown has already
     * started and runs whatever this request returns.
     */
    public void getCode(String phone){
        LoadingUtils.showLoading(mView.getContext());
        mModel.getCode(phone).subscribe(new PObserver<Empty>(this){

            @Override
            public void onSuccess(Empty empty) {
                mView.getCodeSuccess();
                LoadingUtils.cancel();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                LoadingUtils.cancel();
            }
        });
    }

    /**
     * Follows the same success sequence as loginWX; the loading shown here is closed by the view's
     * loginSuccess or loginFail, not by this presenter.
     */
    public void  loginPhone(String phone, String code){
        LoadingUtils.showLoading(mView.getContext());
        mModel.loginPhone(phone, code).subscribe(new PObserver<String>(this){

            @Override
            public void onSuccess(String s) {
                LoginModel.getInstance().saveLoginInfo(s);
                UserModel.getInstance().saveUserInfo(s);
                YunXinManager.loginOut();
                if(UtilString.isNotBlank(LoginModel.getInstance().getWyCid())) {
                    YunXinManager.login(LoginModel.getInstance().getWyCid(), LoginModel.getInstance().getWyToken(), callback);
                }
                mView.loginSuccess();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                mView.loginFail();
            }
        });
    }
}
