/*
 * Keeps the login state in multi-process shared preferences and sends the login requests. getCode
 * asks for a code for a phone number. loginPhone and loginThird post their bodies to their own
 * urls through login, which returns the answer as raw JSON text. The caller passes that text to
 * saveLoginInfo, which stores the API token and the two IM values. isLogin tests for a non-empty
 * token, and getAuthToken prefixes it for requests. logout empties all three values, signs the
 * user model and the IM manager out and posts the logout event.
 */
package com.solvorio.fight.login.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.http.RxHttp;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.constants.SharePreferenceConstants;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.yunxin.YunXinManager;
import com.wj.base.analysis.json.JsonUtils;
import com.wj.base.util.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Login state: the API token and the NetEase IM account kept in preferences, and the login
 * requests.
 */
public class LoginModel extends Model {

    private static final String TOKEN_KEY = "login_token";

    /**
     * Holder creates the single instance only when getInstance first runs; class initialisation
     * keeps it to one.
     */
    private static final class Holder {
        public static LoginModel loginModelInstance = new LoginModel();
    }

    public static LoginModel getInstance() {
        return Holder.loginModelInstance;
    }

    public Observable<Empty> getCode(String phone) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", phone);
        return RxHttp.post(UrlConstants.Get_Login_Code)
                .upJson(jsonObject.toString())
                .execute(Empty.class);
    }

    public Observable<String> loginPhone(String phone, String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", phone);
        jsonObject.put("code", code);
        return login(UrlConstants.Login_By_Phone, jsonObject);
    }

    public Observable<String> loginThird(String openId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openid", openId);
        return login(UrlConstants.UrlLoginByWx, jsonObject);
    }

    private Observable<String> login(String url, JSONObject body) {
        return RxHttp.post(url)
                .upJson(body.toString())
                .execute(JsonObject.class)
                .map(new Function<JsonObject, String>() {
                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {
                        // Returned as text so that it can be handed unchanged to saveLoginInfo.
                        return jsonObject.toString();
                    }
                });
    }

    /**
     * Keeps the token and the IM account of a login, modify or bind answer. The first save after a
     * logout posts "login" once the caller has also saved the user.
     */
    public void saveLoginInfo(String json) {
        // The state before saving is taken so that the login event fires only on a change from
        // logged out to logged in, not when the token is merely renewed.
        boolean wasLogin = isLogin();
        org.json.JSONObject info = JsonUtils.getJSONObject(json);
        // An answer that does not parse leaves the stored values as they were.
        if (info == null) {
            return;
        }
        // optString gives an empty string for a missing field, so an answer without a token leaves
        // or makes the user logged out.
        save(TOKEN_KEY, info.optString("token"));
        save(SharePreferenceConstants.ACCID, info.optString("wy_cid"));
        save(SharePreferenceConstants.Tolken, info.optString("wy_token"));
        if (!wasLogin && isLogin()) {
            // The post goes through the main looper, so the event is sent later on the main
            // thread, after the code that called this method has run, whatever thread that code
            // ran on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(EventKey.login);
                }
            });
        }
    }

    public String getAuthToken() {
        // With no token stored this returns the head alone.
        return UrlConstants.TOKEN_HEAD + read(TOKEN_KEY);
    }

    public String getWyCid() {
        return read(SharePreferenceConstants.ACCID);
    }

    public String getWyToken() {
        return read(SharePreferenceConstants.Tolken);
    }

    public boolean isLogin() {
        // read defaults to an empty string, so a key never saved counts as logged out.
        return !read(TOKEN_KEY).isEmpty();
    }

    /**
     * @param goLogin opens the login screen when nobody is logged in
     */
    public boolean isLogin(boolean goLogin) {
        boolean login = isLogin();
        if (!login && goLogin) {
            BaseApplication.instance().goLogin();
        }
        return login;
    }

    public void logout() {
        // Empty strings are enough to log out, because isLogin only tests for emptiness.
        save(TOKEN_KEY, "");
        save(SharePreferenceConstants.ACCID, "");
        save(SharePreferenceConstants.Tolken, "");
        UserModel.getInstance().loginOut();
        YunXinManager.loginOut();
        EventBus.getDefault().post(EventKey.logout);
    }

    private void save(String key, String value) {
        // MODE_MULTI_PROCESS has the preferences reread from disk, so other processes of the app
        // see these values.
        SharePreferenceUtils.saveString(BaseApplication.instance(), key, value, Context.MODE_MULTI_PROCESS);
    }

    private String read(String key) {
        return SharePreferenceUtils.getString(BaseApplication.instance(), key, "", Context.MODE_MULTI_PROCESS);
    }
}
