/*
 * Connects the update dialog to UpdateModel. It starts a download and relays each progress
 * callback to IUpdateView, and cancelDown stops the download through the model's held Disposable.
 */
package com.velronex.update.presenter;

import com.velronex.update.model.UpdateModel;
import com.velronex.update.view.IUpdateView;
import com.http.callback.DownloadProgressCallBack;
import com.http.execption.ApiException;
import com.solvorio.fight.base.mvp.Presenter;

public class UpdatePresenter extends Presenter {

    private UpdateModel mModel = new UpdateModel();

    private IUpdateView mView;

    public UpdatePresenter(IUpdateView view) {
        mView = view;
    }

    public void downloadNewAPK(String url,String version) {
        // Every download event is forwarded to the view one-to-one. The path passed to onComplete
        // is ignored, because the view installs from the path it took from UpdateBean.
        mModel.downloadNewAPK(url, version, new DownloadProgressCallBack() {
            @Override
            public void onStart() {
                mView.startDownLoad();
            }

            @Override
            public void onError(ApiException e) {
                mView.errorDown();
            }

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                mView.updateProgress(bytesRead, contentLength, done);
            }

            @Override
            public void onComplete(String path) {
                mView.completeDown();
            }
        });
    }

    public void cancelDown() {
        mModel.disposable();
    }

}
