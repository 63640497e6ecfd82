/*
 * A full-screen activity that shows one URL from its launch intent in a CustomWebView, under a
 * title bar with back and close buttons. It is launched through startSelf, which also plays a
 * slide-in animation. During setup a bridge is exposed to the page, and the view's client is
 * replaced so that each page start stores its URL in the bridge for getToken to check. The title
 * comes from the intent when given, otherwise from the loaded page.
 */
package com.solvorio.fight.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.base.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.wj.base.util.TextUtils;

public class WebActivity extends BaseActivity {

    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_TITLE = "title";
    private CustomWebView mWebView;
    private ImageView mBackIv;
    private ImageView mCloseIv;
    private String mUrl;
    private String mTitle;
    private TextView mTitleTv;

    /**
     * No title extra is sent, so the page's own title is shown once it loads. The transition
     * applies only when the context is an Activity, since other contexts have no such call.
     */
    public static final void startSelf(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_KEY_URL, url);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_in_from_right, R.anim.push_no_translate);
        }
    }

    public static final void startSelf(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_in_from_right, R.anim.push_no_translate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.black).navigationBarColor(R.color.black).init();
        // initData must run before initUI, which loads mUrl and reads mTitle.
        initData();
        initUI();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    private void initData() {
        try {
            // Either extra may be missing and then yields null; a null or empty mTitle falls back
            // to the page title.
            mUrl = getIntent().getStringExtra(EXTRA_KEY_URL);
            mTitle = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initUI() {
        mBackIv = findView(R.id.btn_left);
        mCloseIv = findView(R.id.btn_close);
        mTitleTv = findView(R.id.title_tv);
        mWebView = findView(R.id.webView);

        // The bridge is shared with the client below: the client writes mPageUrl and the bridge
        // reads it in getToken. closeWebPage called from the page finishes this activity.
        final AppBridge bridge = new AppBridge() {
            @Override
            public void closeWebPage() {
                super.closeWebPage();
                finish();
            }
        };
        mWebView.addJavascriptInterface(bridge);

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Replaces the CWebViewClient set in the CustomWebView constructor. Extending it keeps
        // that client's key and SSL behaviour.
        mWebView.setWebViewClient(new CustomWebView.CWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bridge.mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(mTitle)) {
                    setTitle(mTitleTv, mTitle);
                } else {
                    setTitle(mTitleTv, view.getTitle());
                }
            }
        });

        // Loaded last, after the bridge and client are in place, so the first page already has
        // both.
        mWebView.loadUrl(mUrl);
    }

    /**
     * Posts the update to the UI thread, so callers on any thread can set the title.
     */
    private void setTitle(TextView titleView, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTitleTv.setText(title);
            }
        });
    }

    /**
     * Steps back through the page history first; the activity closes only when no history is left.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
