/*
 * Shows the toast at once when called on the main thread; from any other thread it posts the same
 * call to a Handler on the main looper.
 */
package com.solvorio.fight.base.widgets;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solvorio.fight.base.BaseApplication;

/**
 * Shows a short toast with the application context, from any thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted work runs on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        // Compares loopers to tell whether this is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.instance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so this call takes the first branch and shows the
                    // toast.
                    showToast(msg);
                }
            });
        }
    }
}
