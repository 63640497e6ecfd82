/*
 * Watches OkHttp responses for URLs that have a registered listener. intercept looks up the
 * request's full URL in a static map and, on a hit, swaps the response body for ProgressBody.
 * ProgressBody's source counts bytes as the caller reads them and sends each new whole percent.
 * addListener and removeListener fill and empty the map, which XImageLoader does around a load.
 */
package com.wj.base.imgloader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download progress (0-100) of a URL to the ProgressListener registered for it.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Shared by every ProgressInterceptor; a second listener for the same URL replaces the first.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ProgressListener listener = LISTENERS.get(request.url().toString());
        // Without a listener or a body, the response passes through untouched.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so the byte count and the last percent carry over every read
            // of the body.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    private int last = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        int progress;
                        // -1 means the end of the stream, which is reported as 100 even when the
                        // length is unknown.
                        if (count == -1) {
                            progress = 100;
                        } else {
                            read += count;
                            // Example: 500 of 2000 bytes gives 25; when contentLength is -1 or 0,
                            // every read reports 0 until the end.
                            progress = total > 0 ? (int) (read * 100 / total) : 0;
                        }
                        // Only changes are sent, so the listener never hears the same percent
                        // twice in a row.
                        if (progress != last) {
                            last = progress;
                            listener.onProgress(progress);
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
