/*
 * Placeholder view contract: show, hide, or switch between loading, empty and error states.
 */
package com.solvorio.fight.base.widgets.nodata.nodata;

import com.solvorio.fight.base.mvp.IView;

public interface INoDataView extends IView {
    void show();

    void hide();

    void show(Type type);

    enum Type {
        loading, empty, error
    }
}
