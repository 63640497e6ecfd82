/*
 * Holds the update details nested in the app initialisation response, returned by getApp_update.
 */
package com.velronex.update.bean;

import com.solvorio.fight.base.bean.BaseBean;

public class AppInitBean extends BaseBean {

    public UpdateBean getApp_update() {
        return app_update;
    }

    private UpdateBean app_update;

}
