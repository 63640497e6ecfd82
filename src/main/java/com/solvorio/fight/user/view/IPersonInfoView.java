/*
 * View contract for profile info: head-image success callback and an activity Context.
 */
package com.solvorio.fight.user.view;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface IPersonInfoView extends IView {
    
    void modifyHeadSuccess(String url);
    
    Context getActivity();
}
