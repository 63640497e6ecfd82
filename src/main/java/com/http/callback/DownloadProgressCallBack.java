/*
 * Callbacks for a download: start, progress in bytes, failure as ApiException, and the saved
 * file's path on completion.
 */
package com.http.callback;

import com.http.execption.ApiException;

/**
 * 下载回调，均在主线程调用
 */
public abstract class DownloadProgressCallBack {

    public abstract void onStart();

    public abstract void onError(ApiException e);

    /**
     * @param contentLength 文件总长度，未知时为 -1
     */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    /**
     * @param path 保存的文件路径
     */
    public abstract void onComplete(String path);
}
