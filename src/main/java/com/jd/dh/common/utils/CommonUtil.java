package com.jd.dh.common.utils;

import android.content.Context;

import com.jd.dh.inquiry.util.InquiryUtil;

public class CommonUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    private static long lastClickTime;

    private CommonUtil() {
    }

    /**
     * True when called again within 1000 ms of the previous call (the tap is to be ignored).
     */
    public static synchronized boolean isSlowFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean tooSoon = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return tooSoon;
    }

    /**
     * The unread state of an inquiry lives on the server (SetUnreadToRead); nothing is kept on the
     * device, so there is nothing to clear here.
     */
    public static boolean cleanUnReadMsgState(long diagId) {
        return true;
    }

    public static String getOverTimeString(Context context, long leftCloseTime) {
        return InquiryUtil.getOverTimeString(context, leftCloseTime);
    }
}
