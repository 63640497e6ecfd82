/*
 * Callbacks the update presenter drives during an APK download: start, progress, completion and
 * failure.
 */
package com.velronex.update.view;

import com.solvorio.fight.base.mvp.IBaseComponent;

public interface IUpdateView extends IBaseComponent {

    void startDownLoad();

    void updateProgress(long bytesRead, long contentLength, boolean done);

    void completeDown();

    void errorDown();
}
