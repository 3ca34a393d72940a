/*
 * Forwards both calls unchanged to the InquiryUtil methods of the same name, adding no logic of
 * its own.
 */
package com.jd.dh.common.utils;

import com.jd.dh.inquiry.util.InquiryUtil;

public class ToolUtil {

    private ToolUtil() {
    }

    public static boolean isFastClick() {
        return InquiryUtil.isFastClick();
    }

    public static String formatMsgCountMore99(int msgCount) {
        return InquiryUtil.formatMsgCountMore99(msgCount);
    }
}
