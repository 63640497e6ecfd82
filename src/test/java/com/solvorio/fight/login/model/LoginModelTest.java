/*
 * Checks that a request rejected with HTTP 401 logs the user out everywhere: LoginModel's login
 * flag and credentials, UserModel's user, an EventBus logout event and a started LoginActivity.
 * The test instance registers on the default EventBus before each test and unregisters after it,
 * collecting every String event in mEvents so the logout key can be looked up.
 */
package com.solvorio.fight.login.model;

import android.content.Intent;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.base.http.Empty;
import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.login.view.LoginActivity;
import com.solvorio.fight.user.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.solvorio.fight.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginModelTest {
    private final List<String> mEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        // Records every String event posted on the default bus while the test runs.
        mEvents.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events from later tests.
        EventBus.getDefault().unregister(this);
    }

    private static String login() throws Exception {
        // A fresh phone number gives each test its own account.
        return SocialTests.login(SocialTests.freshPhone());
    }

    private static Intent nextStarted() {
        // Reads the application's queue, since the login screen after logout is not started by an
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertLoggedOutToLogin() {
        LoginModel model = LoginModel.getInstance();
        assertFalse(model.isLogin());
        assertEquals("", model.getWyCid());
        assertEquals("", model.getWyToken());
        assertNull(UserModel.getInstance().getUer());
        assertTrue(mEvents.contains(EventKey.logout));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRejectedTokenLogsOutAndOpensLogin() throws Exception {
        String json = login();
        // Replaces only the first token value in the saved login JSON, so the next authorised
        // request is rejected.
        LoginModel.getInstance().saveLoginInfo(json.replaceFirst("\"token\":\"[^\"]+\"", "\"token\":\"expired\""));
        final List<Integer> codes = new ArrayList<>();
        // The follow call is a request that needs the token; only its error path matters here.
        UserModel.getInstance().onFollow("1").subscribe(new MObserver<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
            }

            @Override
            protected void onError(int code, String msg) {
                codes.add(code);
            }
        });
        // The error arrives asynchronously, so the test polls until onError has recorded a code.
        waitFor(() -> !codes.isEmpty());
        assertEquals(401, (int) codes.get(0));
        assertLoggedOutToLogin();
    }
}
