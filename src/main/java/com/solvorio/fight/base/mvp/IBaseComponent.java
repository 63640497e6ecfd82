/*
 * View contract for components that can be shown, dismissed and checked for visibility.
 */
package com.solvorio.fight.base.mvp;

public interface IBaseComponent extends IView{
     void show();
     void dismiss();
     boolean isShowing();


}
