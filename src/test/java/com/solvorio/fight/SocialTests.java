package com.solvorio.fight;

import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** What the tests share that log in or ask the server: a fresh logged-in user, answers awaited. */
public final class SocialTests {
    private static long next = System.nanoTime() % 100000000L;

    private SocialTests() {
    }

    /** A phone number no other test uses. */
    public static String freshPhone() {
        return String.format("139%08d", next++ % 100000000L);
    }

    /** Logs a new phone number in as LoginPresenter does; returns the user's name. */
    public static String login() throws Exception {
        login(freshPhone());
        return UserModel.getInstance().getUserName();
    }

    /** Logs the phone in as LoginPresenter does (code, login, both saves); gives the login answer. */
    public static String login(String phone) throws Exception {
        return save(loginAnswer(phone));
    }

    /** The server's answer to the phone's login by SMS code, saved nowhere. */
    public static String loginAnswer(String phone) throws Exception {
        await(LoginModel.getInstance().getCode(phone));
        return await(LoginModel.getInstance().loginPhone(phone, AppTestRunner.SERVER.lastCode(phone)));
    }

    /** Logs a new WeChat user in, who has no phone bound yet; gives the login answer. */
    public static String loginWx() throws Exception {
        return save(await(LoginModel.getInstance().loginThird("wx-" + freshPhone())));
    }

    private static String save(String json) throws Exception {
        LoginModel.getInstance().saveLoginInfo(json);
        UserModel.getInstance().saveUserInfo(json);
        AppTests.waitFor(() -> true);
        return json;
    }

    /** The value of a request, the main looper running meanwhile. */
    @SuppressWarnings("unchecked")
    public static <T> T await(ObservableSource<T> request) throws Exception {
        Object[] out = new Object[1];
        Observable.wrap(request).subscribe(v -> out[0] = v, e -> out[0] = e);
        AppTests.waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) {
            throw new AssertionError((Throwable) out[0]);
        }
        return (T) out[0];
    }
}
