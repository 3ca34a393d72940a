package com.jd.dh.common.tools.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts from any thread, shown with the application context on the main thread.
 */
public class JdToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JdToast() {
    }

    public static void toast(@StringRes int resId) {
        toast(application().getString(resId));
    }

    public static void toast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(String text) {
        Toast.makeText(application(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * No caller hands over a context, so the running application is asked for.
     */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application", e);
        }
    }
}
