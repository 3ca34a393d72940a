package com.jd.dh.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Small dialog helpers.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows a dialog with a title, a message and OK / cancel buttons, and returns it.
     */
    public static Dialog showFixDialogWithOkCancel(Activity activity, String message, String title,
                                                   DialogInterface.OnClickListener positiveListener, String positiveText,
                                                   DialogInterface.OnClickListener negativeListener, String negativeText) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
