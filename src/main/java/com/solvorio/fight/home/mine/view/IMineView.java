/*
 * View contract for the Mine screen, supplying the Context used to launch screens.
 */
package com.solvorio.fight.home.mine.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface IMineView extends IView {

    Context getActivity();
}
