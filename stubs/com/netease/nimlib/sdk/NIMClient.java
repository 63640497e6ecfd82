// Stand-in for the NetEase IM SDK's NIMClient: the entry point of an in-process IM client. init logs
// in the kept account; getService gives one instance of each service.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Context sContext;

    /**
     * options is ignored in this stub, while the SDK reads its settings from it.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        sContext = context.getApplicationContext();
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
            }
            SERVICES.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static String getSdkStorageDirPath() {
        return sContext == null ? null : new File(sContext.getFilesDir(), "nim").getPath();
    }

    /**
     * A fixed text here, where the SDK gives its own version.
     */
    public static String getSDKVersion() {
        return "in-process stand-in";
    }
}
