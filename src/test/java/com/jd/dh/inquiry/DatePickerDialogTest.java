/*
 * Tests the appointment date picker sheet against the stub backend. Each test first fetches
 * appointment days through InquiryRequestManager.getAppointTimeList in appointTimes, which blocks
 * until one listener callback fills a Result. It then shows a DatePickerDialog built from those
 * days in show. The assertions read the date and time WheelViews through TestSupport.texts and
 * compare them with labels and slot start times computed from the same entries. setUp resets the
 * close button's click guard so that the first tap in each test is accepted.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.common.widget.wheel.WheelView;
import com.jd.dh.inquiry.bean.AppointTimeIntervalResEntry;
import com.jd.dh.inquiry.bean.AppointTimeResEntry;
import com.jd.dh.inquiry.dialog.DatePickerDialog;
import com.jd.dh.inquiry.manager.InquiryRequestManager;
import com.jd.hdhealth.hdnetwork.HdJsonCommonResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.lib.un.utils.UnClickUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    /**
     * Function id of the appointment-time query; used to read the last request sent and to make
     * the next call fail.
     */
    private static final String APPOINT = "jdd_rece_queryAppointTimeList";
    /**
     * Indexed by DayOfWeek.getValue() - 1, so Monday (1) maps to index 0 and Sunday (7) to index
     * 6.
     */
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private StubBackend backend;
    private AppCompatActivity host;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // The picker is a fragment, so it needs a real activity's support fragment manager to be
        // shown on.
        host = TestSupport.open(AppCompatActivity.class).setup().get();
        // The close button's fast-click guard keeps the last tap time on Robolectric's clock, which
        // starts again in every test.
        ReflectionHelpers.setStaticField(UnClickUtils.class, "lastClickTime", -1L);
    }

    @Test
    public void appointDaysShowInTheDateAndTimeWheels() {
        // Diagnosis 100302 is served with appointment days; the next test and the date assertions
        // below depend on there being three of them.
        List<AppointTimeResEntry> days = appointTimes(100302).days;
        Calendar current = Calendar.getInstance();
        // Only year to minute are set; seconds and milliseconds keep the current values, which the
        // minute-precision header does not show.
        current.set(2021, Calendar.JULY, 28, 9, 30);
        DatePickerDialog picker = show(days, current.getTimeInMillis());
        Dialog sheet = picker.getDialog();

        assertEquals("2021-07-28（周三）09:30", ((TextView) sheet.findViewById(R.id.current_date)).getText().toString());
        List<String> dates = new ArrayList<>();
        for (AppointTimeResEntry day : days) {
            String week = WEEK[LocalDate.parse(day.scheduleDay).getDayOfWeek().getValue() - 1];
            // The label must match the wheel text exactly, including the space before the
            // full-width bracket; for example "2021-07-28" parses to Wednesday, value 3, index 2.
            dates.add(day.scheduleDay + " （" + week + "）");
        }
        assertEquals(3, dates.size());
        assertEquals(dates, TestSupport.texts(sheet.findViewById(R.id.dateWheel)));
        // The time wheel starts on the first day, so it lists that day's slot start times in
        // order.
        assertEquals(times(days.get(0)), TestSupport.texts(sheet.findViewById(R.id.timeWheel)));
        JsonObject sent = backend.lastRequest(APPOINT);
        // The request must carry the diagnosis id and user pin that appointTimes passed in.
        assertEquals(100302, sent.get("diagId").getAsLong());
        assertEquals("jd_doudou_mama", sent.get("userPin").getAsString());
    }

    @Test
    public void scrollingTheDateShowsThatDaysTimesAndOnlyCloseDismisses() {
        List<AppointTimeResEntry> days = appointTimes(100302).days;
        // A current time of 0 makes the header show the prompt text instead of a formatted date.
        DatePickerDialog picker = show(days, 0);
        Dialog sheet = picker.getDialog();
        assertEquals("请选择预约时间", ((TextView) sheet.findViewById(R.id.current_date)).getText().toString());
        WheelView dateWheel = sheet.findViewById(R.id.dateWheel);
        WheelView timeWheel = sheet.findViewById(R.id.timeWheel);
        // Moving off the first slot makes the reset to slot 0 after a date change observable.
        timeWheel.setCurrentItem(2);

        // One item's height is the wheel height divided by the visible item count. For example,
        // 300 px and 5 visible items give -60 px. The negative value moves the finger up and
        // advances the wheel by one row.
        drag(dateWheel, -dateWheel.getHeight() / dateWheel.getVisibleItems());
        assertEquals(1, dateWheel.getCurrentItem());
        // Changing the date resets the time wheel to the first slot of the new day.
        assertEquals(0, timeWheel.getCurrentItem());
        assertEquals(times(days.get(1)), TestSupport.texts(timeWheel));

        // Neither the back key nor a tap on the bottom sheet's outside area may dismiss the
        // picker.
        sheet.onBackPressed();
        sheet.findViewById(com.google.android.material.R.id.touch_outside).performClick();
        TestSupport.waitUntil(() -> true);
        assertTrue(sheet.isShowing());
        // Only the picker's own close button dismisses it; afterwards the DialogFragment no longer
        // holds a dialog.
        sheet.findViewById(R.id.date_picker_close).performClick();
        TestSupport.waitUntil(() -> !sheet.isShowing() && picker.getDialog() == null);
    }

    @Test
    public void appointTimeListReportsNoDaysAndFailures() {
        // Diagnosis 100301 has no days and ends in onNoData; 999999 is unknown and fails with
        // business code 3001.
        Result none = appointTimes(100301);
        assertTrue(none.noData);
        Result missing = appointTimes(999999);
        assertEquals("3001", missing.error.getErrorType());
        assertEquals("问诊单不存在，无法查询预约时间", missing.error.getMessage());
        // The next call fails with status 502, which arrives as the error type "502" together with
        // the given message.
        backend.failNext(APPOINT, 502, "排班服务不可用");
        Result failed = appointTimes(100302);
        assertEquals("502", failed.error.getErrorType());
        assertEquals("排班服务不可用", failed.error.getMessage());
        // Every outcome, whether data, no data or failure, must be delivered on the main looper.
        assertTrue(failed.onMainThread && none.onMainThread && missing.onMainThread);
    }

    // ------------------------------------------------------------------ helpers

    private static final class Result {
        /**
         * Whichever callback fires fills exactly one of days, noData or error.
         */
        List<AppointTimeResEntry> days;
        boolean noData;
        NetErrorException error;
        boolean onMainThread;
        /**
         * Set last by finish, so the wait in appointTimes ends only after the outcome fields are
         * written.
         */
        boolean done;
    }

    /** Asks for the days as the chat module does before it shows the picker. */
    private Result appointTimes(long diagId) {
        Result result = new Result();
        // The doctor id 5520001 and the trailing 1 are passed as they stand; only the diagnosis id
        // and pin are checked in the request.
        InquiryRequestManager.getAppointTimeList(5520001, diagId, "jd_doudou_mama", 1,
                new HdJsonCommonResponseListener<List<AppointTimeResEntry>>() {
                    @Override
                    public void onReady(HttpGroup.HttpSettingParams params) {
                    }

                    @Override
                    protected void onSuccessData(List<AppointTimeResEntry> data) {
                        result.days = data;
                        finish();
                    }

                    @Override
                    public void onNoData() {
                        result.noData = true;
                        finish();
                    }

                    @Override
                    public void onFailed(NetErrorException error) {
                        result.error = error;
                        finish();
                    }

                    private void finish() {
                        result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                        result.done = true;
                    }
                });
        // Blocks until a callback has run; the Result is read only after this wait.
        TestSupport.waitUntil(() -> result.done);
        return result;
    }

    private DatePickerDialog show(List<AppointTimeResEntry> days, long time) {
        // A null list here means the fetch ended in noData or a failure instead of days.
        assertNotNull(days);
        DatePickerDialog picker = new DatePickerDialog.Builder(host.getSupportFragmentManager())
                .startFrom(days).currentTime(time).create();
        picker.show();
        // show() commits a fragment transaction asynchronously, so the test waits until the dialog
        // exists and is showing.
        TestSupport.waitUntil(() -> picker.getDialog() != null && picker.getDialog().isShowing());
        return picker;
    }

    private static List<String> times(AppointTimeResEntry day) {
        List<String> times = new ArrayList<>();
        for (AppointTimeIntervalResEntry slot : day.timeStartList) {
            times.add(slot.timeStart);
        }
        return times;
    }

    /** A finger drag on the wheel by dy pixels, then release. */
    private static void drag(WheelView wheel, int dy) {
        // All events share one down time, and each event time is 16 ms after the previous one.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The finger moves from the wheel's centre halfway, then the full dy, so the wheel sees a
        // gradual move.
        float[] path = {y, y + dy / 2f, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < path.length; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, actions[i], x, path[i], 0));
        }
        // The release comes at the final position, 32 ms after the last move, which ends the
        // gesture there.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 64, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
