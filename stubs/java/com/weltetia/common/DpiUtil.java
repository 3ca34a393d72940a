// Stand-in for the app's dpi helper: dp to px.
package com.weltetia.common;

import android.content.Context;

public class DpiUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
