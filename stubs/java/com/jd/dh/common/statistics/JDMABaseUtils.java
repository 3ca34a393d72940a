/*
 * Each method in this stub only writes its event, and any params, to the info log.
 */
package com.jd.dh.common.statistics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Analytics events; written to the log.
 */
public class JDMABaseUtils {

    private static final String TAG = "JDMA";

    private JDMABaseUtils() {
    }

    public static void sendPvData(String pageId) {
        Log.i(TAG, "pv " + pageId);
    }

    public static void sendWaitForTakeDetailClickEvent(String eventId) {
        Log.i(TAG, "click " + eventId);
    }

    public static void sendWaitForTakeClickEvent(String eventId) {
        Log.i(TAG, "click " + eventId);
    }

    public static void sendWaitForTakeClickEvent(String eventId, JSONObject params) {
        Log.i(TAG, "click " + eventId + " " + params);
    }

    public static void sendMyStudioClickEvent(String eventId) {
        Log.i(TAG, "click " + eventId);
    }
}
