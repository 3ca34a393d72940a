package com.jd.dh.common.core;

import com.jd.jdh_chat.im.JDHIMManager;

/**
 * The app's entry to the chat SDK.
 */
public class IMManager {

    private IMManager() {
    }

    public static void login(String pin) {
        JDHIMManager.getInstance().login(pin);
    }
}
