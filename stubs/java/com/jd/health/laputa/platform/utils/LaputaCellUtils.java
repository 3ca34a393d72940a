// Stand-in for the layout helper: sets a view's height in pixels.
package com.jd.health.laputa.platform.utils;

import android.view.View;
import android.view.ViewGroup;

public class LaputaCellUtils {

    public static void setHeight(int px, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        }
        lp.height = px;
        view.setLayoutParams(lp);
        view.requestLayout();
    }
}
