/*
 * Sets chosen paddings; each side not passed keeps its current padding.
 */
package com.jd.dh.video_inquire.utils

import android.view.View

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)
