package com.jd.dh.common.helper;

/**
 * Owner of a {@link BaseHelper}: told when the user cancels the request dialog.
 */
public interface BaseHelpInterface {

    void onRequestDialogCancel();
}
