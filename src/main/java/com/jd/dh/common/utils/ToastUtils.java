/*
 * Shows a short toast with the caller's context on the calling thread, without skipping empty
 * text.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
