package com.jd.dh.common.utils;

import android.text.TextUtils;

import com.jd.dh.common.GradleConfig;

public class JfsImgUtil {

    private JfsImgUtil() {
    }

    /**
     * Puts a relative image path on the image host; full http(s) urls and null/empty paths are
     * returned unchanged.
     */
    public static String getHttpUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return GradleConfig.imageHost + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
