/*
 * Converts dp to whole pixels; adding 0.5 before truncating rounds, e.g. 3 dp at density 1.5 is
 * 4.5, which becomes 5.
 */
package com.jd.dh.common.utils;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
