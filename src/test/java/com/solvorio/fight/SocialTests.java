package com.solvorio.fight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvorio.fight.login.model.LoginModel;
import com.solvorio.fight.user.model.UserModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** What the comment and follow tests share: a fresh logged-in user, answers awaited, rows. */
public final class SocialTests {
    private static long next = System.nanoTime() % 100000000L;

    private SocialTests() {
    }

    /** Logs a new phone number in as LoginPresenter does; returns the user's name. */
    public static String login() throws Exception {
        String phone = String.format("139%08d", next++ % 100000000L);
        await(LoginModel.getInstance().getCode(phone));
        String json = await(LoginModel.getInstance().loginPhone(phone, AppTestRunner.SERVER.lastCode(phone)));
        LoginModel.getInstance().saveLoginInfo(json);
        UserModel.getInstance().saveUserInfo(json);
        AppTests.waitFor(() -> true);
        return UserModel.getInstance().getUserName();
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

    /** The row at position in the list, once laid out. */
    public static View row(RecyclerView rv, int position) throws Exception {
        AppTests.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends View> T row(RecyclerView rv, int position, int id) throws Exception {
        return row(rv, position).findViewById(id);
    }
}
