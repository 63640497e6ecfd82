/*
 * Marker interface with no methods, used as the bound for presenter views.
 */
package com.solvorio.fight.base.mvp;

public interface IView {

}
