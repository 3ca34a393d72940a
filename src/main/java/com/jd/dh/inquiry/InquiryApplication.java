/*
 * Application class that extends MultiDexApplication and adds nothing to its inherited startup.
 */
package com.jd.dh.inquiry;

import androidx.multidex.MultiDexApplication;

public class InquiryApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
