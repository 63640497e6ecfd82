/*
 * Sets up process-wide services when the app starts and exposes the running instance through a
 * static accessor. onCreate stores the instance first, then sets up logging, the default error
 * handlers, the HTTP client, activity tracking, image loading and the YunXin session from stored
 * login data. The order matters: initHttp builds headers through ParamUtils, which calls
 * instance() and would throw if the field were still null. A 401 from the server is routed to
 * loginOut, which clears LoginModel and opens the login screen.
 */
package com.solvorio.fight.base;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.http.RxHttp;
import com.http.cache.converter.SerializableDiskConverter;
import com.solvorio.fight.base.activitymanager.ActivityManager;
import com.solvorio.fight.base.http.ParamUtils;
import com.solvorio.fight.base.http.constants.ServerCode;
import com.solvorio.fight.base.http.constants.UrlDomain;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.yunxin.YunXinManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.wj.base.errorprocess.ErrorUtils;
import com.wj.base.errorprocess.IErrorProcess;
import com.wj.base.imgloader.XImageLoader;
import com.wj.logger.Logger;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication gInstance;

    /**
     * Throws a bare RuntimeException until onCreate has set the field, so static initialisers that
     * call it, such as those in FileConstants, fail if they run earlier.
     */
    public static final BaseApplication instance() {
        if (null == gInstance) {
            throw new RuntimeException();
        }
        return gInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        gInstance = this;
        initLogger();
        initErrorProcess();
        //初始化RxHttp
        RxHttp.init(this);
        initHttp();
        ActivityManager.getInstance().init(this);
        XImageLoader.getInstance().init(this, null);
        YunXinManager.init(this, LoginModel.getInstance().getWyCid(), LoginModel.getInstance().getWyToken());
    }

    public void loginOut() {
        LoginModel.getInstance().logout();
        goLogin();
    }

    public String getLoginToken() {
        return LoginModel.getInstance().getAuthToken();
    }

    public void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The Application is not an Activity context, so it needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Prefers the canonical path of the external cache directory. If that directory is null, the
     * lookup throws IOException, or the result is empty, it falls back to the external storage
     * root followed by "/" and the package name.
     */
    static String getAppCacheDir(Context context) {

        String cacheRootPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                cacheRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cacheRootPath)) {
            cacheRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return cacheRootPath;
    }

    private void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Accepts every priority and tag, so all log calls are printed.
                return true;
            }
        });
    }

    public void initHttp() {
        // Each timeout is 60 * 1000 = 60000, and there are 3 retries that start at 1000 and grow
        // by 1000. The disk cache limit is 50 * 1024 * 1024 = 52428800 bytes. The common headers
        // are built once here, so their values stay fixed for the process.
        RxHttp.getInstance()
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(60 * 1000)
                .setConnectTimeout(60 * 1000)
                .setRetryCount(3)
                .setRetryDelay(1000)                                               //延迟xxms
                .setRetryIncreaseDelay(1000)                                       //叠加延迟
                .setBaseUrl(UrlDomain.ApiBaseUrl)
                .setCacheDiskConverter(new SerializableDiskConverter())          //默认缓存使用序列化转化
                .setCacheMaxSize(50 * 1024 * 1024)                               //设置缓存大小为50M
                .setCacheVersion(1)                                                //缓存版本为1
                .setHostnameVerifier(new UnSafeHostnameVerifier(UrlDomain.ApiBaseUrl))
                .addCommonHeaders(ParamUtils.getCommonHttpHeaders())
                .debug("RxHttp", true);

    }

    private static class UnSafeHostnameVerifier implements HostnameVerifier {

        public UnSafeHostnameVerifier(String url) {

        }

        /**
         * The constructor argument is not stored, and every check goes to the platform's default
         * hostname verifier.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegate to the platform's standard hostname check
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    private void initErrorProcess() {
        ErrorUtils.getInstance().setDefaultProcess(new IErrorProcess() {
            @Override
            public void error(int code, String msg) {
                // Codes 10000 through 10010 show a generic check-the-network toast; any other
                // code, such as 10011, shows the message it was given.
                if (code >= 10000 && code < 10011) {
                    ToastUtils.showToast("请检查网络");
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });

        // Registered for Code_Token_Invalid (401), where it logs the user out and opens the login
        // screen.
        ErrorUtils.getInstance().registerErrorProcessDef(new IErrorProcess() {
            @Override
            public void error(int code, String msg) {
                BaseApplication.this.loginOut();
            }
        }, ServerCode.Code_Token_Invalid);
    }
}
