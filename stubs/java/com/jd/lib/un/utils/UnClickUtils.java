// Stand-in for the click helper: a tap within 1000 ms of the last accepted one counts as a fast click.
package com.jd.lib.un.utils;

import android.os.SystemClock;

public class UnClickUtils {

    private static final long INTERVAL_MS = 1000;
    private static long lastClickTime = -1;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
