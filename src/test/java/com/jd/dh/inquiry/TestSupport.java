package com.jd.dh.inquiry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.StubBackend;

/**
 * Joins the app to the stand-in backend as the run command does, and waits for asynchronous answers while
 * running the main looper.
 */
public final class TestSupport {
    public static final String PIN = "doctor_pin";
    private static StubBackend backend;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    /** Robolectric.buildActivity that the next {@link #backend()} closes, so no screen of an earlier test
     * keeps polling. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, null);
    }

    private static void closeOpened() {
        for (ActivityController<?> controller : opened) {
            Runnable[] steps = {controller::pause, controller::stop, controller::destroy};
            for (Runnable step : steps) {
                try {
                    step.run();
                } catch (RuntimeException ignored) {
                    // already past that state
                }
            }
        }
        opened.clear();
    }

    /** Closes the screens of earlier tests, starts (once) and resets the stand-in backend, points the app's
     * hosts at it and signs the doctor in. */
    public static StubBackend backend() {
        closeOpened();
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        backend.reset();
        GradleConfig.networkHost = backend.baseUrl();
        GradleConfig.protocolHost = backend.baseUrl();
        GradleConfig.imageHost = backend.baseUrl();
        DocInfoEntity doctor = new DocInfoEntity();
        doctor.name = "王医生";
        doctor.firstDepartmentId = 11;
        doctor.secondDepartmentId = 1101;
        Context context = RuntimeEnvironment.getApplication();
        DoctorInfoManager.getInstance().saveDoctorInfo(context, PIN, doctor);
        return backend;
    }

    /** Runs the main looper until the condition holds (fails after 10 s). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a gateway function of the stand-in as another client would (e.g. another doctor accepting an order). */
    public static void post(String functionId, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + functionId).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                while (in.read() != -1) {
                    // drain
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
