/*
 * Maps a prescription-permission status code to one of three listener callbacks.
 */
package com.jd.dh.inquiry.manager;

/**
 * 开具处方时的处理门诊权限控制
 *
 */
public class OpenRxAuthHelper {
    /**
     * Statuses 1 and 2 open prescription writing with that status and 3 asks for a choice. Null, 0
     * or any other value reports no permission, and rxAuthListener must be non-null.
     */
    public static void handleRxAuth(Integer autoRxStatus, RxAuthListener rxAuthListener) {
        if (autoRxStatus == null || autoRxStatus == 0) {
            rxAuthListener.noAuth();
        } else if (autoRxStatus == 1 || autoRxStatus == 2) {
            rxAuthListener.navWritePrescription(autoRxStatus);
        } else if (autoRxStatus == 3) {
            rxAuthListener.showMultiAuthSelect();
        } else {
            rxAuthListener.noAuth();
        }
    }

    public interface RxAuthListener {
        // 暂无处方权限
        void noAuth();

        // 进入写处方Activity
        void navWritePrescription(int autoRxStatus);

        //多级处方
        void showMultiAuthSelect();
    }
}
