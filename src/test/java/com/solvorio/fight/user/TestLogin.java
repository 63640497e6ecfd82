package com.solvorio.fight.user;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** Logs a fresh user in as the login screen does (code, login, both saves) for the Mine area's tests. */
public final class TestLogin {
    private static final Random RANDOM = new Random();

    private TestLogin() {
    }

    /** A phone number no other test uses. */
    public static String freshPhone() {
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Logs a fresh user in by phone; gives the login answer's JSON. */
    public static String login() throws Exception {
        String phone = freshPhone();
        AtomicReference<Object> sent = new AtomicReference<>();
        LoginModel.getInstance().getCode(phone).subscribe(sent::set, sent::set);
        AppTests.waitFor(() -> sent.get() != null);
        return save(LoginModel.getInstance().loginPhone(phone, AppTestRunner.SERVER.lastCode(phone)));
    }

    /** Logs a fresh WeChat user in, who has no phone bound yet. */
    public static String loginWx() throws Exception {
        return save(LoginModel.getInstance().loginThird("wx-" + freshPhone()));
    }

    private static String save(Observable<String> login) throws Exception {
        AtomicReference<String> json = new AtomicReference<>();
        login.subscribe((Consumer<String>) json::set);
        AppTests.waitFor(() -> json.get() != null);
        LoginModel.getInstance().saveLoginInfo(json.get());
        UserModel.getInstance().saveUserInfo(json.get());
        return json.get();
    }
}
