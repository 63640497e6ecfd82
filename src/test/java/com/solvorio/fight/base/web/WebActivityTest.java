/*
 * Robolectric test of the web screen. After a login it opens the user agreement page, checks the
 * loaded URL and that mixed content is never allowed, then drives the JavaScript bridge registered
 * as appAndroid. It checks three bridge calls in order: starting a named native activity with JSON
 * extras in a new task, handing out the auth token only while the app's own page is loaded, and
 * closing the screen.
 */
package com.solvorio.fight.base.web;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.about.AboutActivity;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen and what its page can ask of the app through the "appAndroid" bridge. */
@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void theBridgeOpensANativePageGivesTheTokenAndCloses() throws Exception {
        // Logging in first creates the auth token the bridge is expected to hand back.
        SocialTests.login();
        Intent intent = new Intent().putExtra("url", HtmlUrlConstants.Html_User_Protrol).putExtra("title", "用户协议");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        CustomWebView view = web.findViewById(com.solvorio.fight.base.R.id.webView);
        assertEquals(HtmlUrlConstants.Html_User_Protrol, shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        AppBridge bridge = (AppBridge) shadowOf(view).getJavascriptInterface("appAndroid");

        bridge.startNative(AboutActivity.class.getName(), "{\"from\":\"h5\"}");
        // Read from the application's shadow, so the bridge starts the activity through the
        // application context, which is why the new-task flag checked below must be set.
        Intent opened = shadowOf(BaseApplication.instance()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("h5", opened.getStringExtra("from"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Fires the page-load client callbacks, which the shadow web view does not run on its own,
        // before the token is asked for.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl(HtmlUrlConstants.Html_User_Protrol);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginModel.getInstance().getAuthToken(), bridge.getToken());
        // a page of another site, reached by a link from the app's page, gets no token
        view.loadUrl("https://elsewhere.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bridge.getToken());
        bridge.closeWebPage();
        assertTrue(web.isFinishing());
    }
}
