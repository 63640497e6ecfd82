/*
 * Callbacks a login screen implements so the presenter can report results and reach its Context.
 */
package com.solvorio.fight.login.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface ILoginView extends IView{
    void loginSuccess();

    void loginFail();

    void getCodeSuccess();

    Context getContext();
}
