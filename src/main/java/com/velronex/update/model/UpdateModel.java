/*
 * Data layer for app updates. It fetches the update check from UrlConstants.UrlUpdate as an
 * AppInitBean and downloads an APK into FileConstants.getPathRoot(). The download's Disposable is
 * held so disposable() can cancel it.
 */
package com.velronex.update.model;

import com.velronex.update.bean.AppInitBean;
import com.http.RxHttp;
import com.http.callback.DownloadProgressCallBack;
import com.solvorio.fight.base.constants.FileConstants;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class UpdateModel extends Model {

    private Disposable mDownDisposable;

    public Observable<AppInitBean> checkUpdate() {
        return RxHttp
                       .get(UrlConstants.UrlUpdate)
                       .execute(AppInitBean.class);
    }

    /**
     * The saved name follows the same "fight_" + version + ".apk" rule as
     * UpdateBean.getLocalApkPath, so the installer finds the file. A second call overwrites the
     * stored handle, after which disposable() cancels only the newest download.
     */
    public void downloadNewAPK(String url, String version, DownloadProgressCallBack downloadProgressCallBack) {
        mDownDisposable = RxHttp.downLoad(url)
                                  .savePath(FileConstants.getPathRoot())
                                  .saveName("/" + new File("fight_" + version + ".apk").getName())
                                  .execute(downloadProgressCallBack);
    }

    /**
     * Safe to call before any download or more than once; finished or cancelled downloads are
     * skipped.
     */
    public void disposable() {
        if (mDownDisposable != null && !mDownDisposable.isDisposed()) {
            mDownDisposable.dispose();
        }
    }

}
