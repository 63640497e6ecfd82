/*
 * Uploads a local file to an Alibaba Cloud OSS bucket and hands back its public URL as an RxJava
 * Observable. doUpload checks the directory and the file, and on first use builds the shared OSS
 * client through initOSS. It then starts an asynchronous put of the object under uploadDir plus
 * the file name, and blocks the subscribing thread until the SDK callback has emitted the key or
 * an error. A map step turns the key into a URL, using the fight.oss.endpoint system property when
 * it is set and the bucket-prefixed default endpoint otherwise. There is one shared instance, so
 * every upload reuses its client.
 */
package com.solvorio.fight.base.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cyrarex.titoollib.utils.DateUtil;
import com.http.execption.ApiException;
import com.http.utils.RxUtil;
import com.solvorio.fight.base.BaseApplication;
import com.wj.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * 阿里OSS上传
 *
 */

public class UploadAli {

    public static final String TAG = UploadAli.class.getSimpleName();
    /**
     * Default endpoint; URLs are built by inserting the bucket name and a dot after its "//".
     */
    private static final String OSS_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
    /** -Dfight.oss.endpoint=http://host:port puts the objects there instead (e.g. a local test server); unset, OSS_ENDPOINT. */
    private static final String LOCAL_ENDPOINT_KEY = "fight.oss.endpoint";

    /**
     * Bucket that UploadHelper passes for head images; it is public and not final, so any caller
     * can reassign it before an upload.
     */
    public static String BUCKET_NAME_IMG = "gd-app-upload";

    /**
     * The pattern and the literal placeholder segment in UPLOAD_DIR_PUBLISH must stay identical,
     * because getPublishUploadDir finds that segment by plain text replacement.
     */
    private static final String DATE_DIR_FORMAT = "yyyyMMdd";
    private static final String UPLOAD_DIR_PUBLISH = "client_fight/head/yyyyMMdd/";

    /**
     * Null until the first doUpload call runs initOSS; after that, every upload on the singleton
     * reuses this client.
     */
    private OSS oss;

    public static UploadAli getInstance() {
        return UploadAli.Holder.instance;
    }

    private UploadAli() {

    }

    /**
     * The JVM initializes this holder class, and so creates the instance, once, on the first
     * getInstance call.
     */
    private static final class Holder {
        public static UploadAli instance = new UploadAli();
    }

    /**
     * Builds the OSS client with STS token credentials from the key id, the secret and an empty
     * security token; any exception is only logged, so oss stays null.
     */
    private void initOSS() {
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        try {
            // 使用STS鉴权模式
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, "");
            ClientConfiguration conf = new ClientConfiguration();
            String local = System.getProperty(LOCAL_ENDPOINT_KEY);
            if (local != null) {
                // the SDK takes no bare IP endpoint; it reaches one named as the request's host
                conf.setIpWithHeader(Uri.parse(local).getAuthority());
            }
            // The client endpoint is the property value when present, otherwise OSS_ENDPOINT; the
            // map step in doUpload repeats the same choice, so the returned URL points where the
            // object was put.
            oss = new OSSClient(BaseApplication.instance().getApplicationContext(), local != null ? local : OSS_ENDPOINT, credentialProvider, conf);
        } catch (Exception e) {
            Logger.t(TAG).e(e.getMessage());
        }

    }

    /**
     * 上传之前获取一个目录，方便建立分目录存储
     *
     * @return 按当天日期生成的上传目录
     */
    public static String getPublishUploadDir() {
        // The yyyyMMdd segment of client_fight/head/yyyyMMdd/ is swapped for the current day as
        // DateUtil formats it with the same pattern, keeping the trailing slash, so each day's
        // uploads land in their own directory.
        return UPLOAD_DIR_PUBLISH.replace(DATE_DIR_FORMAT,
                DateUtil.formatDate(System.currentTimeMillis(), DATE_DIR_FORMAT));
    }

    /**
     * @param bucketName 存储桶名称
     * @param uploadDir   上传目录
     * @param file        文件路径
     * @return 上传成功后文件的访问地址
     */
    public Observable<String> doUpload(final String bucketName, final String uploadDir, final String file) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
                File localFile = new File(file);
                Logger.i("------>>> 准备上传 localFile = " + localFile);

                // An empty directory or a missing file fails at once with ApiException code 404,
                // before any client is built.
                if (TextUtils.isEmpty(uploadDir) || !localFile.exists()) {
                    Logger.i("------>>> 上传失败 filePath = " + file);

                    emitter.onError(
                            new ApiException(new RuntimeException("上传失败"), 404));

                    // Without this return, a put would still be attempted after onError.
                    return;
                }

                if (oss == null) {
                    initOSS();
                }

                // uploadDir must end with a slash because the key is a plain concatenation; for
                // example, dir client_fight/head/D/ and a file named a.jpg give
                // client_fight/head/D/a.jpg.
                final String objectKey = uploadDir + localFile.getName();

                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFile.getPath());

                // The callback runs on an SDK thread and is the only place where the emitter is
                // completed or failed after a put starts.
                OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Logger.d("PutObject", "UploadSuccess");
                        Logger.d("ETag", result.getETag());
                        Logger.d("RequestId", result.getRequestId());
                        Logger.i("------>>> 成功上传 objectKey = " + objectKey);
                        // putResult is only logged; the URL delivered to subscribers is built
                        // later in map from the emitted key.
                        String putResult = OSS_ENDPOINT.replace("//",
                                "//" + bucketName + ".") + "/" + objectKey;
                        Logger.i("------>>> 成功上传 putResult = " + putResult);
                        // Emits the object key, not a URL.
                        emitter.onNext(objectKey);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            Logger.i("------>>> onFailure clientExcepion = " + clientExcepion.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Logger.e("ErrorCode", serviceException.getErrorCode());
                            Logger.e("RequestId", serviceException.getRequestId());
                            Logger.e("HostId", serviceException.getHostId());
                            Logger.e("RawMessage", serviceException.getRawMessage());
                            Logger.i("------>>> onFailure clientExcepion = " + serviceException.getMessage());
                        }

                        // Client-side and service failures both end in the same ApiException with
                        // code 404; their details only reach the log.
                        emitter.onError(
                                new ApiException(new RuntimeException("上传失败"), 404));

                    }
                });

                // Blocks the subscribing thread until the put finishes, so subscribe does not
                // return before the callback has emitted.
                task.waitUntilFinished();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String key) throws Exception {
                String local = System.getProperty(LOCAL_ENDPOINT_KEY);
                return (local != null ? local : OSS_ENDPOINT.replace("//",
                        "//" + bucketName + ".")) + "/" + key;
            }
        }).compose(RxUtil.<String>io2ui());
    }


    /**
     * 设置日志
     */
    public void enableLog() {
        // This is a static SDK switch that does not need the client, so it can be called before
        // the first upload.
        OSSLog.enableLog();
    }

}
