/*
 * Builds an intent for the chosen activity from system properties and sets the activity up. It
 * then runs the main looper on the wall clock for a while and prints the visible texts of its
 * window between marker lines.
 */
package com.jd.dh.inquiry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The run command (see README): starts the stand-in backend, opens one screen of the module (the launcher,
 * or -Dscreen=<Activity class> with -Dextras="name=type:value;..."), waits for its data and prints the
 * texts it shows. Not a test: surefire runs it only when named with -Dtest=ShowScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        TestSupport.backend();
        // The default screen is the module's workbench activity.
        String screen = System.getProperty("screen", "com.jd.dh.inquiry.activity.InquirePageActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        // Each entry reads name=type:value; for example diagId=long:100301 puts the long 100301
        // under diagId, and a type other than long or int puts the value as a string.
        for (String extra : extras.split(";")) {
            if (extra.trim().isEmpty()) {
                continue;
            }
            String name = extra.substring(0, extra.indexOf('=')).trim();
            String type = extra.substring(extra.indexOf('=') + 1, extra.indexOf(':')).trim();
            String value = extra.substring(extra.indexOf(':') + 1).trim();
            if (type.equals("long")) {
                intent.putExtra(name, Long.parseLong(value));
            } else if (type.equals("int")) {
                intent.putExtra(name, Integer.parseInt(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup();
        // The wait property is in milliseconds, 2000 by default; idling every 20 ms lets
        // asynchronous answers be delivered and shown.
        long end = System.currentTimeMillis() + Long.getLong("wait", 2000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("==== " + screen);
        // The decor view covers the whole window, so action bar texts are printed along with the
        // content.
        for (String text : TestSupport.texts(controller.get().getWindow().getDecorView())) {
            System.out.println(text);
        }
        System.out.println("====");
    }
}
