/*
 * dpToPx gives the exact pixel value; dip2px rounds it to the nearest int, e.g. 3 dp at density
 * 1.5 is 4.5, which becomes 5.
 */
package com.jd.dh.common.utils;

import android.content.Context;

public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpToPx(context, dpValue) + 0.5f);
    }

    public static float dpToPx(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
