/*
 * Checks and submits a new nickname. An empty name stops with a toast. Otherwise a loading
 * indicator shows while UserModel sends the change; on success the reply is stored in both models,
 * userInfoUpdate is posted and the screen closes. On an error only the loading indicator is
 * cancelled, so the screen stays open.
 */
package com.solvorio.fight.user.presenter;

import android.text.TextUtils;

import com.solvorio.fight.base.http.observer.PObserver;
import com.solvorio.fight.base.mvp.Presenter;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.user.view.IModifyNameView;

import org.greenrobot.eventbus.EventBus;

public class ModifyNamePresenter extends Presenter {

    private IModifyNameView mView;

    public ModifyNamePresenter(IModifyNameView view) {
        mView = view;
    }


    public void modifyName(String name) {
        // Catches null and "", but a name made only of spaces passes and is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入昵称");
            return;
        }
        LoadingUtils.showLoading(mView.getContext());

        // 2 is the modify_type for a nickname change.
        UserModel.getInstance().modifyName(2,name)
                .subscribe(new PObserver<String>(this) {
                    @Override
                    public void onSuccess(String loginModelJson) {
                        // The reply is saved before the event is posted, so subscribers reading
                        // UserModel see the new name.
                        LoginModel.getInstance().saveLoginInfo(loginModelJson);
                        UserModel.getInstance().saveUserInfo(loginModelJson);
                        ToastUtils.showToast("修改昵称成功");
                        EventBus.getDefault().post(EventKey.userInfoUpdate);
                        mView.finish();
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
