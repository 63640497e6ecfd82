/*
 * Drives the phone-binding screen. getCode asks LoginModel to send a verification code while a
 * loading indicator shows, and bindPhone submits the phone and code through UserModel. A
 * successful bind reply is stored as both login info and user info, the view is told, and an
 * EventBus userInfoUpdate event lets other screens refresh.
 */
package com.solvorio.fight.user.presenter;

import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.user.view.IBingPhoneView;

import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenter extends BasePresenter<IBingPhoneView, UserModel> {

    public BindPhonePresenter(IBingPhoneView view) {
        super(view);
    }

    /**
     * bindPhone reads mModel, which is filled here with the UserModel singleton.
     */
    @Override
    public UserModel getModel() {
        mModel = UserModel.getInstance();
        return mModel;
    }

    public void bindPhone(String phone, String code) {
        mModel.bindPhone(phone, code)
                .subscribe(new PObserver<String>(this) {
                    @Override
                    public void onSuccess(String loginModelJson) {
                        // The same reply JSON is saved to both models before the view and the
                        // event subscribers are told, so they read the new data.
                        LoginModel.getInstance().saveLoginInfo(loginModelJson);
                        UserModel.getInstance().saveUserInfo(loginModelJson);

                        mView.bindSuccess();
                        EventBus.getDefault().post(EventKey.userInfoUpdate);
                    }
                });
    }


    public void getCode(String phone) {

        // The loading indicator is cancelled on both success and error; bindPhone, by contrast,
        // shows none.
        LoadingUtils.showLoading(mView.getContext());
        //验证码
        LoginModel.getInstance().getCode(phone)
                .subscribe(new PObserver<Empty>(this) {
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
}
