/*
 * Stores one doctor profile per pin as a Gson JSON string in a private SharedPreferences file,
 * using the singleton's Gson in both directions. Saving under an existing pin replaces the old
 * profile.
 */
package com.jd.dh.common.user.doc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jd.dh.common.user.bean.DocInfoEntity;

/**
 * Doctor profiles kept per pin in the SharedPreferences "doctor_info" as Gson JSON.
 */
public class DoctorInfoManager {

    private static final String PREFS_NAME = "doctor_info";

    private static final DoctorInfoManager INSTANCE = new DoctorInfoManager();

    private final Gson gson = new Gson();

    private DoctorInfoManager() {
    }

    public static DoctorInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when no profile was saved for the pin.
     */
    public DocInfoEntity getDoctorInfo(Context context, String pin) {
        String json = prefs(context).getString(pin, null);
        return json == null ? null : gson.fromJson(json, DocInfoEntity.class);
    }

    public void saveDoctorInfo(Context context, String pin, DocInfoEntity info) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so a read right after sees it.
        prefs(context).edit().putString(pin, gson.toJson(info)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
