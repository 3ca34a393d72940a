/*
 * Groups business scene codes as compile-time integer constants, inlined wherever they are used.
 */
package com.jd.dh.inquiry.util

object InquireConstantUtil {
    const val BUSINESS_SCENE_BUY_DRUG = 230
    const val BUSINESS_SCENE_ANSWER = 421
    /** 422 加号 */
    const val BUSINESS_SCENE_PLUS = 422
}
