/*
 * Wraps the NIM SDK's process-wide client as static state. init starts the SDK and, in the main
 * process only, hooks the online-status observer, the custom-notification observer and a custom
 * attachment parser. login and loginOut add and remove the status observer around the SDK's auth
 * calls. Both that observer and certain login failures route to the single IYunXinListener through
 * needLogin. Custom notifications fan out to every registered IMessageListener.
 */
package com.solvorio.fight.yunxin;

import android.app.Application;

import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.yunxin.parser.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.wj.base.util.DensityUtils;
import com.wj.base.util.SetUtils;
import com.wj.base.util.TextUtils;
import com.wj.logger.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class YunXinManager {

    private static final String TAG = YunXinManager.class.getSimpleName();
    /**
     * Single app-level receiver of needLogin; it stays null until setYunXinListener runs, and
     * every caller checks for null first.
     */
    private static IYunXinListener mListener;
    /**
     * Copy-on-write list, so msgObserver iterates a snapshot and a listener may add or remove
     * listeners inside onMsg without a ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<IMessageListener> mListeners = new CopyOnWriteArrayList<>();

    public static void init(Application application, String account, String token) {
        // Stays null unless both account and token are non-empty, so partial credentials are never
        // handed to NIMClient.init.
        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            loginInfo = new LoginInfo(account, token);
        }
        NIMClient.init(application, loginInfo, getOptions(application)); //初始化
        // Observers and the attachment parser are registered only in the main process; other app
        // processes just initialize the SDK.
        if (NIMUtil.isMainProcess(application)) {
            register(true);
            registerMsg(true);
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser()); //注册自定义消息附件解析器
        }
        Logger.t(TAG).i(NIMClient.getSdkStorageDirPath());
        Logger.t(TAG).i(NIMClient.getSDKVersion());
    }

    /**
     * 配置 SDK 的选项
     */
    private static SDKOptions getOptions(Application application) {
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = null;
        options.messageNotifierCustomization = null;
        options.databaseEncryptKey = "NETEASE";  // 配置数据库加密秘钥
        options.preloadAttach = true;           // 预加载附件
        // Example: a 1080-pixel-wide screen gives 0.5 * 1080 = 540, and the int cast truncates any
        // fraction.
        options.thumbnailSize = (int) (0.5 * DensityUtils.getScreenWidth(application));  // 缩略图尺寸为屏幕宽度的一半
        return options;
    }

    /**
     * Re-registers the status observer first, because loginOut unregistered it. The caller's
     * callback hears every outcome.
     */
    public static void login(String account, String token, RequestCallback<LoginInfo> callback) {
        register(true);

        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.t(TAG).i("login success");
                        if (callback != null) {
                            callback.onSuccess(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.t(TAG).e("登录失败：" + code);
                        // Only these two codes show the generic text and ask the app to log in
                        // again; any other code shows its number. The caller's callback runs last
                        // in both cases.
                        if (code == 302 || code == 404) {
                            ToastUtils.showToast("登录失败");
                            if (mListener != null) {
                                mListener.needLogin();
                            }
                        } else {
                            ToastUtils.showToast("登录失败：" + code);
                        }
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.t(TAG).e(exception, "登录异常");
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    //登出
    public static void loginOut() {
        // Removing the status observer before logout means status changes after this point no
        // longer reach mListener.needLogin.
        register(false);
        NIMClient.getService(AuthService.class).logout();
    }

    private static void register(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    private static void registerMsg(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(msgObserver, register);
    }

    private static Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            Logger.t(TAG).i("Init User Status:" + StatusCode.typeOfValue(code.getValue()).name());
            // Statuses the SDK will recover from by itself are only logged; only those that won't
            // auto-login ask the app for a fresh login.
            if (code.wontAutoLogin()) {
                Logger.t(TAG).e("Init User Status:" + StatusCode.typeOfValue(code.getValue()).name());
                if (mListener != null) {
                    mListener.needLogin();
                }
            }
        }
    };

    private static Observer<CustomNotification> msgObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // With no listeners registered, the notification is dropped.
            if (!SetUtils.isEmpty(mListeners)) {
                for (IMessageListener listener : mListeners) {
                    listener.onMsg(message);
                }
            }
        }
    };

    public static void setYunXinListener(IYunXinListener listener) {
        mListener = listener;
    }

    public static void addIMessageListener(IMessageListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<>();
        }
        // Duplicates are allowed, so a listener added twice receives each notification twice.
        mListeners.add(listener);
    }

    public static void removeIMessageListener(IMessageListener listener) {
        // Removing an absent listener does nothing; for a duplicated one, remove drops only the
        // first copy, so it must be removed once per add.
        if (mListeners != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

}
