/*
 * Marker view contract for the match screen, adding nothing to IView.
 */
package com.solvorio.fight.home.match.view;

import com.solvorio.fight.base.mvp.IView;

public interface IMatchView extends IView {

}
