// Stand-in for the app's deep-link router: starts an ACTION_VIEW intent for the URI; the manifests' intent filters route it.
package com.weltetia.sdk.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class DeepLinkDispatch {

    private static final String TAG = "DeepLinkDispatch";

    public static void startActivityDirect(Context context, String uri, Bundle extras) {
        startActivityDirect(context, uri, extras, 0);
    }

    public static void startActivityDirect(Context context, String uri, Bundle extras, int flags) {
        Intent intent = buildIntent(uri, extras, flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri);
        }
    }

    public static void startActivityForResult(Activity activity, String uri, Bundle extras, int requestCode) {
        try {
            activity.startActivityForResult(buildIntent(uri, extras, 0), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri);
        }
    }

    private static Intent buildIntent(String uri, Bundle extras, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        return intent;
    }
}
