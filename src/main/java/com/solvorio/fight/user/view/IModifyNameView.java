/*
 * View contract for name editing: exposes finish() and a Context to its presenter.
 */
package com.solvorio.fight.user.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface IModifyNameView extends IView {

    void finish();

    Context getContext();
}
