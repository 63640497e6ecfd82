/*
 * Holds the signed-in user's profile as a process-wide singleton, keeping the raw JSON in shared
 * preferences and a parsed UserBean in memory. saveUserInfo writes both. getUer prefers the memory
 * copy and otherwise parses the stored JSON, and the avatar and name getters keep that parsed
 * result. The request methods build RxHttp calls, each carrying LoginModel's auth token, and most
 * turn the JSON reply into a string that presenters pass back to saveUserInfo. loginOut blanks the
 * stored JSON and drops the cached bean.
 */
package com.solvorio.fight.user.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.http.RxHttp;
import com.http.request.DeleteRequest;
import com.http.request.PostRequest;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.constants.SharePreferenceConstants;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;
import com.solvorio.fight.login.model.LoginModel;
import com.wj.base.analysis.json.JsonUtils;
import com.wj.base.util.SharePreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class UserModel extends Model {

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call; class loading ensures it is created only once.
     */
    private static final class Holder {
        public static UserModel userModelInstance = new UserModel();
    }

    /**
     * Null until saveUserInfo runs or a getter loads it from storage; loginOut sets it back to
     * null.
     */
    private UserBean mUserBean;


    public static UserModel getInstance() {
        return Holder.userModelInstance;
    }

    /**
     * 保存用户信息
     *
     * @param jsonString
     */
    public void saveUserInfo(String jsonString) {
        // Storage and memory are both updated from the same JSON so that later reads through
        // either path agree.
        SharePreferenceUtils.saveString(BaseApplication.instance(), SharePreferenceConstants.UserKey, jsonString, Context.MODE_MULTI_PROCESS);
        mUserBean = JsonUtils.json2Obj(jsonString, UserBean.class);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserBean getUer() {
        if (mUserBean != null) {
            return mUserBean;
        }
        // The parsed result is not stored in mUserBean here, so every call made while the cache is
        // empty parses the stored JSON again.
        String jsonString = SharePreferenceUtils.getString(BaseApplication.instance(), SharePreferenceConstants.UserKey, "", Context.MODE_MULTI_PROCESS);
        return JsonUtils.json2Obj(jsonString, UserBean.class);
    }

    /**
     * 退出登录的时候 清空用户信息
     */
    public void loginOut() {
        SharePreferenceUtils.saveString(BaseApplication.instance(), SharePreferenceConstants.UserKey, "", Context.MODE_MULTI_PROCESS);
        mUserBean = null;
    }

    /**
     * 获取头像
     *
     * @return
     */
    public String getUserIcon() {
        // Uses the cached bean if present, otherwise loads it through getUer and keeps it; returns
        // "" only when no bean can be obtained.
        if (mUserBean != null) {
            return mUserBean.getUser_avatar();
        }
        mUserBean = getUer();
        if (mUserBean != null) {
            return mUserBean.getUser_avatar();
        }
        return "";
    }

    /**
     * 获取昵称
     *
     * @return
     */
    public String getUserName() {
        // Same lookup as getUserIcon, returning the user name instead.
        if (mUserBean != null) {
            return mUserBean.getUser_name();
        }
        mUserBean = getUer();
        if (mUserBean != null) {
            return mUserBean.getUser_name();
        }
        return "";
    }

    /**
     * modify_type 1 marks an avatar change; the presenters pass 2 for a name and 3 for gender, and
     * all three go to the same endpoint. The body here is {"modify_type":1,"user_avatar":headUrl}.
     */
    public Observable<String> modifyHead(String headUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("modify_type",1);
        jsonObject.put("user_avatar", headUrl);

        // The reply is parsed as a Gson JsonObject and serialized back to a String, which callers
        // store through saveLoginInfo and saveUserInfo.
        return RxHttp.post(UrlConstants.Modify_Name_Head)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(jsonObject.toString())
                .execute(JsonObject.class)
                .map(new Function<JsonObject, String>() {
                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {
                        return jsonObject.toString();
                    }
                });
    }

    public Observable<String> modifyName(int modifyType, String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("modify_type", modifyType);
        jsonObject.put("user_name", name);

        return RxHttp.post(UrlConstants.Modify_Name_Head)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(jsonObject.toString())
                .execute(JsonObject.class)
                .map(new Function<JsonObject, String>() {
                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {
                        return jsonObject.toString();
                    }
                });
    }

    public Observable<String> modifyGender(int modifyType, int gender) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("modify_type", modifyType);
        jsonObject.put("gender", gender);

        return RxHttp.post(UrlConstants.Modify_Name_Head)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(jsonObject.toString())
                .execute(JsonObject.class)
                .map(new Function<JsonObject, String>() {
                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {
                        return jsonObject.toString();
                    }
                });
    }

    /**
     * 绑定手机号
     *
     * @param phone
     * @param code
     * @return
     */
    public Observable<String> bindPhone(String phone, String code) {
        // Sends the phone number and verification code as {"mobile":...,"code":...}; the reply is
        // returned as a JSON string, as in the modify methods.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", phone);
        jsonObject.put("code", code);

        return RxHttp.post(UrlConstants.Bind_Phone)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .upJson(jsonObject.toString())
                .execute(JsonObject.class)
                .map(new Function<JsonObject, String>() {
                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {
                        return jsonObject.toString();
                    }
                });
    }


    //关注 或取消关注用户
    public Observable<Empty> onFollow(String userId) {
        // Following POSTs to On_Or_Un_Follow/userId, and unFollow sends DELETE to the same path;
        // both expect an Empty reply.
        return RxHttp.post(UrlConstants.On_Or_Un_Follow + "/" + userId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

    public Observable<Empty> unFollow(String userId) {
        return RxHttp.delete(UrlConstants.On_Or_Un_Follow + "/" + userId)
                .headers("Authorization", LoginModel.getInstance().getAuthToken())
                .execute(Empty.class);
    }

}
