package com.solvorio.fight.base.web;

import android.webkit.JavascriptInterface;

import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.utils.IntentUtils;
import com.wj.base.analysis.json.JsonUtils;

/**
 * 对外交互类
 */
public abstract class AppBridge {

    @JavascriptInterface
    public void startNative(String pageName, String paramsJson) {
        IntentUtils.gotoNativePage(BaseApplication.instance(), pageName, JsonUtils.getJSONObject(paramsJson));
    }

    @JavascriptInterface
    public String getToken() {
        return BaseApplication.instance().getLoginToken();
    }

    // h5关闭原生页面
    @JavascriptInterface
    public void closeWebPage() {
    }

}
