/*
 * Forwards both time-text helpers unchanged to the InquiryUtil methods of the same name, adding no
 * logic of its own.
 */
package com.jd.dh.common.utils;

import android.content.Context;

import com.jd.dh.inquiry.util.InquiryUtil;

public class DateUtil {

    private DateUtil() {
    }

    public static String setConfirmTip(long time) {
        return InquiryUtil.setConfirmTip(time);
    }

    public static String leftTimeAutoShow(Context context, long time) {
        return InquiryUtil.leftTimeAutoShow(context, time);
    }
}
