/*
 * Handles the personal-info screen's actions. modifyHead chains two requests: it uploads the local
 * image, then sends the returned URL to the server and stores the updated profile. goModifyName
 * opens the nickname screen. showSelectSex reuses one gender dialog and sends the chosen value.
 * Successful changes save the reply JSON to LoginModel and UserModel and post userInfoUpdate for
 * other screens.
 */
package com.solvorio.fight.user.presenter;

import android.content.Intent;

import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.Presenter;
import com.solvorio.fight.base.upload.UploadHelper;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.user.view.IPersonInfoView;
import com.solvorio.fight.user.view.ModifyNameActivity;
import com.solvorio.fight.user.view.SelectSexDialog;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoPresenter extends Presenter {

    private IPersonInfoView mView;

    public PersonInfoPresenter(IPersonInfoView view) {
        mView = view;
    }

    public void modifyHead(String path) {

        // A single loading indicator covers both steps; it is cancelled by the inner success, the
        // inner error or the outer error, so a successful upload keeps it showing until the server
        // step ends.
        LoadingUtils.showLoading(mView.getActivity());

        UploadHelper.uploadHeadImgAli(path)
                .subscribe(new PObserver<String>(this) {
                    @Override
                    public void onSuccess(String url) {
                        //上传头像到后台
                        UserModel.getInstance().modifyHead(url)
                                .subscribe(new PObserver<String>(PersonInfoPresenter.this) {
                                    @Override
                                    public void onSuccess(String loginModelJson) {
                                        LoadingUtils.cancel();
                                        ToastUtils.showToast("修改头像成功");
                                        LoginModel.getInstance().saveLoginInfo(loginModelJson);
                                        UserModel.getInstance().saveUserInfo(loginModelJson);
                                        EventBus.getDefault().post(EventKey.userInfoUpdate);
                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        LoadingUtils.cancel();
                                    }
                                });
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        LoadingUtils.cancel();
                    }
                });
    }

    public void goModifyName() {
        Intent intent = new Intent(mView.getActivity(), ModifyNameActivity.class);
        IntentUtils.startActivity(mView.getActivity(), intent);
    }

    private SelectSexDialog mGenderDialog;

    public void showSelectSex() {
        // The dialog is created on first use and kept; its listener is set again on every call
        // before show.
        if (mGenderDialog == null) {
            mGenderDialog = new SelectSexDialog(mView.getActivity());
        }
        mGenderDialog.setListener(new SelectSexDialog.OnSelectSexListener() {
            @Override
            public void onSelect(int gender) {
                // The dialog is closed before the request is sent. Unlike the other requests here,
                // this one uses MObserver, which is not bound to the presenter, and it shows no
                // loading indicator.
                mGenderDialog.cancel();
                // 3 is the modify_type for gender, and the value chosen in the dialog is sent
                // unchanged.
                UserModel.getInstance().modifyGender(3,gender)
                        .subscribe(new MObserver<String>() {
                            @Override
                            public void onSuccess(String loginModelJson) {
                                LoginModel.getInstance().saveLoginInfo(loginModelJson);
                                UserModel.getInstance().saveUserInfo(loginModelJson);
                                ToastUtils.showToast("修改性别成功");
                                EventBus.getDefault().post(EventKey.userInfoUpdate);
                            }
                        });
            }
        });
        mGenderDialog.show();
    }
}
