package com.jd.dh.common.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jd.dh.common.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-local "lightweight" broadcasts. Every registered {@link BaseFragment} gets
 * {@link BaseFragment#localLightweightNotify(Intent)} on the main thread. The intent carries the
 * extras "key" (String), and for some keys "value" and "value2".
 */
public class BCLocaLightweight {

    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String VALUE2 = "value2";

    /**
     * Touched on the main thread only: registration happens in fragment lifecycle callbacks and
     * every dispatch is posted there.
     */
    private static final List<BaseFragment> sReceivers = new ArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private BCLocaLightweight() {
    }

    public static void register(BaseFragment fragment) {
        if (!sReceivers.contains(fragment)) {
            sReceivers.add(fragment);
        }
    }

    public static void unregister(BaseFragment fragment) {
        sReceivers.remove(fragment);
    }

    public static void notifyUpdateWaitingInquireCount(Context context, int count) {
        send(newIntent("update_waitinginquire_count").putExtra(VALUE, count));
    }

    public static void notifyUpdateInquiringCount(Context context, int count) {
        send(newIntent("update_inquiring_count").putExtra(VALUE, count));
    }

    public static void notifyUpdateCompleteInquireCount(Context context, int count) {
        send(newIntent("update_completeinquire_count").putExtra(VALUE, count));
    }

    public static void notifyWaitingInquireOvertime(Context context) {
        send(newIntent("waiting_inquire_overtime"));
    }

    public static void notifyHistoryInquireOvertime(Context context) {
        send(newIntent("history_inquire_overtime"));
    }

    public static void notifyInquiring(Context context) {
        send(newIntent("inquiring"));
    }

    public static void notifyInquireReject(Context context) {
        send(newIntent("inquire_reject"));
    }

    public static void notifyRefreshList(Context context) {
        send(newIntent("inquire_fragment_data_refresh"));
    }

    public static void notifyMessageAsRead(Context context, String value, int value2) {
        send(newIntent("message_as_read").putExtra(VALUE, value).putExtra(VALUE2, value2));
    }

    private static Intent newIntent(String key) {
        return new Intent().putExtra(KEY, key);
    }

    private static void send(final Intent intent) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A copy, so receivers may register or unregister while being notified.
                for (BaseFragment fragment : new ArrayList<>(sReceivers)) {
                    fragment.localLightweightNotify(intent);
                }
            }
        });
    }
}
