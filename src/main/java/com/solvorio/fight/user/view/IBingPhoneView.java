/*
 * View contract for phone binding: code-sent and bind-success callbacks, plus a Context.
 */
package com.solvorio.fight.user.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface IBingPhoneView extends IView {
    
    void getCodeSuccess();
    
    void bindSuccess();

    Context getContext();
}
