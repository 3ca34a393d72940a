// Stand-in for the push SDK: there is no push service here, so it only logs.
package com.jd.push.lib;

import android.content.Context;
import android.util.Log;

public class MixPushManager {

    public static void onResume(Context context) {
        Log.d("MixPushManager", "onResume " + context.getClass().getSimpleName());
    }
}
