/*
 * A WebView subclass that applies one set of settings in every constructor and installs a client
 * that declines key events and leaves SSL errors to the default handling. It also offers helpers
 * that call a named function on the page's window object from any thread. Native objects are
 * exposed under the single name appAndroid.
 */
package com.solvorio.fight.base.web;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wj.base.util.ThreadUtils;

public class CustomWebView extends WebView {
    private static final String TAG = "CustomWebView";
    private WebSettings mWebSettings;

    public CustomWebView(Context context) {
        super(context);
        initOptions();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOptions();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOptions();
    }

    /**
     * Each constructor calls this, so the settings apply before any page loads. Overriding it in a
     * subclass without calling it replaces all of them. The loadJS helpers and the bridge depend
     * on the JavaScript switch set here.
     */
    protected void initOptions() {
        this.mWebSettings = this.getSettings();
        this.mWebSettings.setSupportZoom(true);
        this.mWebSettings.setBuiltInZoomControls(true);
        this.mWebSettings.setUseWideViewPort(true);
        this.mWebSettings.setJavaScriptEnabled(true);
        this.mWebSettings.setBlockNetworkImage(false);
        this.mWebSettings.setLoadsImagesAutomatically(true);
        this.mWebSettings.setSupportMultipleWindows(false);
        this.mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        this.mWebSettings.setDomStorageEnabled(true);
        this.mWebSettings.setLoadWithOverviewMode(true);
        // Appends a marker to the platform's default user agent rather than replacing it. The
        // public setUserAgentString below replaces the whole string, marker included.
        this.mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " JianBao");

        // Mixed-content mode exists only from API 21, so older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // WebActivity swaps this client for a subclass of it, so behaviour meant for every page
        // belongs in CWebViewClient.
        this.setWebViewClient(new CWebViewClient());

    }

    public void addJavascriptInterface(Object client) {
        this.addJavascriptInterface(client, "appAndroid");
    }

    /**
     * Builds javascript:window.<js>('<r>',<json>), with r placed inside single quotes as a string
     * and json inserted raw as a literal. For example, js=onResult, r=ok and json={"a":1} runs
     * window.onResult('ok',{"a":1}). loadUrl must run on the main thread, so calls from other
     * threads are posted to the view's queue.
     */
    public void loadJS(final String js, final String r, final String json) {
        if (ThreadUtils.threadInMain()) {
            this.loadUrl("javascript:window." + js + "('" + r + "'," + json + ")");
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    CustomWebView.this.loadUrl("javascript:window." + js + "('" + r + "'," + json + ")");
                }
            });
        }
    }

    /**
     * Same as above without the quoted string argument, producing window.<js>(<json>).
     */
    public void loadJS(final String js, final String json) {
        if (ThreadUtils.threadInMain()) {
            this.loadUrl("javascript:window." + js + "(" + json + ")");
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    CustomWebView.this.loadUrl("javascript:window." + js + "(" + json + ")");
                }
            });
        }
    }

    /**
     * H5 注册的Function
     *
     * @param js
     */
    public void loadJS(final String js) {
        if (ThreadUtils.threadInMain()) {
            this.loadUrl("javascript:window." + js + "()");
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    CustomWebView.this.loadUrl("javascript:window." + js + "()");
                }
            });
        }
    }

    /**
     * 设置ua
     *
     * @param ua
     */
    public void setUserAgentString(String ua) {
        mWebSettings.setUserAgentString(ua);
    }

    public static class CWebViewClient extends WebViewClient {

        /**
         * Returning false lets the WebView itself handle every key event instead of passing it to
         * the host.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }
}
