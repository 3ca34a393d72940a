package com.jd.dh.common.tools.network;

import android.text.TextUtils;

import com.jd.dh.common.tools.toast.JdToast;

import rx.functions.Action1;

/**
 * Error callback of the Kotlin path: a business error goes to customCall(code, msg), then every
 * error goes to afterCall(t).
 */
public class ColorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable t) {
        if (t instanceof ColorResponseException) {
            ColorResponseException e = (ColorResponseException) t;
            customCall(e.code, e.msg);
        }
        afterCall(t);
    }

    /**
     * Shows the server's message.
     */
    public void customCall(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            JdToast.toast(msg);
        }
    }

    public void afterCall(Throwable t) {
    }
}
