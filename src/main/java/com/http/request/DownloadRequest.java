/*
 * Downloads a GET response into a file and reports progress. execute chains send, save and io2ui,
 * so the file writing in save runs on the io scheduler and every callback runs on the main thread.
 * save turns the body into a stream of {read, total, done} arrays, throttled to one per
 * PROGRESS_INTERVAL_MS, and ends with a last array whose done slot is 1 before completing.
 * savePath and saveName must be set before execute, since the target File is built there.
 */
package com.http.request;

import com.http.api.ApiService;
import com.http.callback.DownloadProgressCallBack;
import com.http.execption.ApiException;
import com.http.utils.RxUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 下载文件到 savePath/saveName，进度与结果在主线程回调
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    /**
     * Minimum gap in milliseconds between in-progress updates; the closing update ignores it.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Directory of the target file; when null, File treats saveName alone as the path.
     */
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Observable<Response<ResponseBody>> call(ApiService api, Map<String, String> headers, Map<String, String> params) {
        return api.get(url, headers, params);
    }

    public Disposable execute(final DownloadProgressCallBack callBack) {
        // saveName must be set first: File throws NullPointerException for a null child name,
        // before anything is subscribed or onStart is called.
        final File file = new File(savePath, saveName);
        // progress[2] == 1 marks the closing update; errors pass through
        // ApiException.handleException before onError, and onStart runs when the subscription is
        // made, ahead of any update.
        return send()
                .flatMap(response -> save(response, file))
                .compose(RxUtil.<long[]>io2ui())
                .subscribe(progress -> callBack.update(progress[0], progress[1], progress[2] == 1),
                        e -> callBack.onError(ApiException.handleException(e)),
                        () -> callBack.onComplete(file.getAbsolutePath()),
                        d -> callBack.onStart());
    }

    /**
     * 写入文件，发出 {已读, 总长, 是否完成}
     */
    private static Observable<long[]> save(final Response<ResponseBody> response, final File file) {
        return Observable.create(emitter -> {
            // A throw inside create ends the stream with onError, so a non-2xx reply or a missing
            // body never opens the file.
            if (!response.isSuccessful() || response.body() == null) {
                throw new ApiException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown, and that value reaches the callback as
            // total.
            long total = body.contentLength();
            long read = 0;
            // Starting at 0 makes the first chunk always send an update, since the current clock
            // is far past 100 ms.
            long lastEmit = 0;
            File dir = file.getParentFile();
            // The directory is created only if missing; failing to create it ends the stream with
            // an ApiException.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new ApiException(ApiException.UNKNOWN, "cannot create " + dir);
            }
            // Both streams close when the loop ends or throws; an existing file at the path is
            // overwritten.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // Disposing the subscription stops reading at the next chunk.
                while (!emitter.isDisposed() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    long now = System.currentTimeMillis();
                    // Example: with the last update at time t, a chunk at t+50 ms sends nothing,
                    // and one at t+120 ms sends an update and moves t there.
                    if (now - lastEmit >= PROGRESS_INTERVAL_MS) {
                        lastEmit = now;
                        emitter.onNext(new long[]{read, total, 0});
                    }
                }
            }
            // Sent even when the last chunk fell inside the interval, so the callback gets the
            // full count read with done set.
            emitter.onNext(new long[]{read, total, 1});
            emitter.onComplete();
        });
    }
}
