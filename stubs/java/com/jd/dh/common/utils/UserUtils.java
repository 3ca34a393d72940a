// Stand-in for sign-in: the signed-in doctor's pin and a2 come from the settings inquiry.user.pin / inquiry.user.a2.
package com.jd.dh.common.utils;

public class UserUtils {

    private static final WJLoginHelper HELPER = new WJLoginHelper();

    public static WJLoginHelper getWJLoginHelper() {
        return HELPER;
    }

    public static class WJLoginHelper {

        public String getPin() {
            return System.getProperty("inquiry.user.pin", "doctor_pin");
        }

        public String getA2() {
            return System.getProperty("inquiry.user.a2", "");
        }
    }
}
