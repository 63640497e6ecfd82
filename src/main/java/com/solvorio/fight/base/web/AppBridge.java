/*
 * Exposes native calls to page JavaScript: open a native screen from a page name and JSON
 * parameters, read the login token, and close the page. Subclasses supply the close behaviour, and
 * whoever owns the WebView keeps mPageUrl current.
 */
package com.solvorio.fight.base.web;

import android.webkit.JavascriptInterface;

import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.base.utils.IntentUtils;
import com.wj.base.analysis.json.JsonUtils;

/**
 * 对外交互类
 */
public abstract class AppBridge {

    // 当前页面的地址，WebView 开始加载页面时记下
    volatile String mPageUrl;

    @JavascriptInterface
    public void startNative(String pageName, String paramsJson) {
        IntentUtils.gotoNativePage(BaseApplication.instance(), pageName, JsonUtils.getJSONObject(paramsJson));
    }

    @JavascriptInterface
    public String getToken() {
        String url = mPageUrl;
        // mPageUrl is null until the first page starts loading. A call before then, or from a page
        // whose URL does not start with the HTML host, gets null instead of the token.
        return url != null && url.startsWith(HtmlUrlConstants.Html_Host) ? BaseApplication.instance().getLoginToken() : null;
    }

    // h5关闭原生页面
    @JavascriptInterface
    public void closeWebPage() {
    }

}
