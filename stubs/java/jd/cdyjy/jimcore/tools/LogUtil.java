// Stand-in for the chat SDK's logger: writes to android.util.Log.
package jd.cdyjy.jimcore.tools;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }
}
