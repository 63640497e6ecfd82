package com.solvorio.fight.room.matchrule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.web.CustomWebView;

public class MatchRuleView extends LinearLayout {

    private CustomWebView mWebView;
    private TextView mRuleTv;

    public MatchRuleView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_match_rule, this);
        mWebView = findViewById(R.id.room_match_rule_web);
        mRuleTv = findViewById(R.id.room_match_rule_tv);
    }


    /**
     * content is HTML markup loaded directly into the page, not fetched as a URL, so a '#', '%' or
     * non-ASCII text in it stays as written.
     */
    public void setRuleUrl(String content) {
        final WebSettings settings = mWebView.getSettings();
        // Given in percent: 200 is twice the default size of 100.
        settings.setTextZoom(200);
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

}
