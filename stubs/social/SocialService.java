// Stand-in for the QQ, WeChat and Weibo share services and for WeChat sign-in: their SDKs are not
// served and their apps are not here. It answers each request as the service does, on the main
// thread after the request: done, cancelled or failed, as it is set (done by default). Sign-in
// answers with the openId of the account it is set to. A request without an app id fails.
package social;

import android.os.Handler;
import android.os.Looper;

public final class SocialService {
    public static final int DONE = 0;
    public static final int FAILED = -1;
    public static final int CANCELLED = -2;

    public interface Callback {
        /**
         * @param value the openId of a sign-in that is done, the message of a failure
         */
        void onAnswer(int answer, String value);
    }

    private static volatile int sAnswer = DONE;
    private static volatile String sAccount = "wx_open_id_1";

    private SocialService() {
    }

    public static void setAnswer(int answer) {
        sAnswer = answer;
    }

    public static void setAccount(String openId) {
        sAccount = openId;
    }

    /**
     * @param service the service and target asked for, e.g. "WeChat friends" or "Weibo"
     */
    public static void share(String service, String appId, String title, String desc, String image,
                             String url, Callback callback) {
        answer(appId, service + " share failed", "", callback);
    }

    public static void signIn(String appId, Callback callback) {
        answer(appId, "WeChat sign-in failed", sAccount, callback);
    }

    private static void answer(final String appId, final String failure, final String done,
                               final Callback callback) {
        final int answer = appId == null || appId.isEmpty() ? FAILED : sAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAnswer(answer, answer == DONE ? done : answer == FAILED ? failure : "");
            }
        });
    }
}
