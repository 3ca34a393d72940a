/*
 * Tests the grab-order list page. Covered are row contents, the double-tap guard on "check
 * detail", the three reload paths (pull, refresh icon, empty-frame tap), the dispatch switch and
 * the background polling. The dispatch switch follows the server and reverts on failure. Polling
 * runs only while the page is resumed and its thread ends on destroy. open starts the activity and
 * waits for the two rows the backend serves at first, and advanceUntil drives the main looper
 * while the refresh header animates. tearDown destroys any page a test leaves open.
 * resetClickGuard is package-visible because OrderDetailTest uses it too.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.inquiry.activity.GarbOrderListActivity;
import com.jd.dh.inquiry.activity.InquiryDetailActivity;
import com.jd.dh.inquiry.adapter.GarbOrderListAdapter;
import com.jd.dh.inquiry.bean.GarbOrderBean;
import com.jd.dh.inquiry.util.InquiryUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.weltetia.common.widget.shadow.widget.JDShadowSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest {
    private static final String LIST = "amos_saas_getGrabOrderList";
    private static final String GET_SWITCH = "amos_saas_getDoctorDiagnoseStatus";
    private static final String SET_SWITCH = "amos_saas_doctorSetDiagnoseStatus";
    /**
     * Name of the page's polling thread; the polling test waits until no live thread has this
     * name.
     */
    private static final String POLL_THREAD = "获取派单状态线程";

    private StubBackend backend;
    private ActivityController<GarbOrderListActivity> controller;
    private GarbOrderListActivity page;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // CommonUtil keeps its last click time in a static field that survives between tests;
        // zeroing it lets each test's first tap through.
        resetClickGuard();
    }

    @After
    public void tearDown() {
        // Skipped when no page was opened or when the test already destroyed it, as the polling
        // test does.
        if (controller != null && !page.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listShowsGrabOrdersAndCheckDetailOpensOrderDetail() {
        open();
        assertEquals("抢单区", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        View row = list().getChildAt(0);
        java.util.List<String> texts = TestSupport.texts(row);
        // The third text is the order time, which varies; it is checked against a date pattern and
        // removed so the rest compares as a fixed list.
        assertTrue(texts.get(2), texts.remove(2).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(Arrays.asList("可乐", "耳部瘙痒,异味", "刚散步回来就一直抓左耳、甩头，左耳有明显异味，耳道里有黑褐色分泌物，碰一下就躲。",
                "预计收入：¥", "15.00", "查看详情"), texts);
        // Before any picture has loaded, the avatar shows the placeholder resource.
        assertEquals(R.drawable.avatar_pet_im, shadowOf(((ImageView) row.findViewById(R.id.garb_order_item_avatar))
                .getDrawable()).getCreatedFromResId());

        View check = row.findViewById(R.id.garb_order_item_check_detail);
        check.performClick();
        // The second tap falls inside the click-guard interval.
        check.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // getNextStartedActivity consumes each started intent, so a second null result proves only
        // one start happened.
        assertNull("second tap within the guard interval is ignored", shadowOf(page).getNextStartedActivity());
        // Resolving through the package manager checks that the intent is routed by the manifest
        // to the detail activity, not only that one was built.
        assertEquals(InquiryDetailActivity.class.getName(),
                page.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals(100201L, intent.getLongExtra(InquiryDetailActivity.DIAG_ID, 0));
        assertEquals(880006L, intent.getLongExtra(InquiryDetailActivity.PATIENT_ID, 0));
        assertEquals("jd_kele_golden", intent.getStringExtra(InquiryDetailActivity.PATIENT_PIN));
        assertEquals("15.00", intent.getStringExtra(InquiryDetailActivity.ORDER_MONEY));

        // The patients' pictures have arrived; a reload where the first order has none shows the placeholder there.
        for (int i = 0; i < 2; i++) {
            ((ImageView) list().getChildAt(i).findViewById(R.id.garb_order_item_avatar))
                    .setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
        GarbOrderListAdapter adapter = (GarbOrderListAdapter) list().getAdapter();
        // The beans are copied into a new list so setNewData rebinds; clearing avatarUrl on the
        // first bean must reset the recycled view to the placeholder.
        List<GarbOrderBean> orders = new ArrayList<>(adapter.getData());
        orders.get(0).avatarUrl = null;
        adapter.setNewData(orders);
        // Waits for the rebind to lay out both rows again.
        TestSupport.waitUntil(() -> list().getChildCount() == 2);
        assertEquals(R.drawable.avatar_pet_im, shadowOf(((ImageView) list().getChildAt(0)
                .findViewById(R.id.garb_order_item_avatar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullIconAndEmptyFrameReloadAndAnEmptyAnswerShowsTheEmptyFrame() {
        open();
        // Paused, the page polls nothing, so every reload seen here comes from the gesture.
        controller.pause();
        // Error frame, shown in place of the list when a load returns no orders.
        View empty = page.findViewById(R.id.fl_error_frame);

        // Receiving diagnosis 100201 takes it off the grab list, so the pull refresh returns one
        // row.
        TestSupport.post("amos_saas_receiveDiag", "{\"diagId\":100201}");
        ((SmartRefreshLayout) page.findViewById(R.id.garb_order_refresh)).autoRefresh();
        // advanceUntil also waits for the refresh header to be idle again before the next gesture.
        advanceUntil(() -> list().getAdapter().getItemCount() == 1 && list().getChildCount() == 1);
        assertEquals("团子", TestSupport.texts(list().getChildAt(0)).get(0));

        // Receiving 100202 leaves no grab orders, so the icon-triggered reload shows the empty
        // frame and hides the list.
        TestSupport.post("amos_saas_receiveDiag", "{\"diagId\":100202}");
        page.findViewById(R.id.garb_order_list_refresh).performClick();
        advanceUntil(() -> empty.getVisibility() == View.VISIBLE && list().getVisibility() == View.GONE
                && list().getAdapter().getItemCount() == 0);

        // Restores the backend's initial orders, so the empty frame's retry tap brings back both
        // rows.
        backend.reset();
        page.findViewById(R.id.tv_touch_refresh).performClick();
        advanceUntil(() -> list().getVisibility() == View.VISIBLE && list().getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());

    }

    @Test
    public void dispatchSwitchFollowsServerSendsDepartmentsAndRevertsOnFailure() {
        // Posted before open, so the page's first status read finds dispatch on with departments
        // 11 and 1101; this post is the one SET_SWITCH call counted below.
        TestSupport.post(SET_SWITCH, "{\"switchValue\":true,\"firstDepartmentCode\":11,\"secondDepartmentCode\":1101}");
        open();
        JDShadowSwitch sw = page.findViewById(R.id.garb_order_dispatch_switch);
        View tip = page.findViewById(R.id.garb_order_dispatch_tip);
        TestSupport.waitUntil(sw::isChecked);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // A count of 1 means opening the page and reading the state called SET_SWITCH no further
        // times.
        assertEquals("reading the state sends nothing back", 1, backend.callCount(SET_SWITCH));

        backend.failNext(SET_SWITCH, 500, "系统繁忙");
        // A failed turn-off shows the toast and leaves the switch checked and the tip visible.
        sw.performClick();
        TestSupport.waitUntil(() -> "关闭接单功能失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sw.isChecked());
        assertEquals(View.VISIBLE, tip.getVisibility());

        // A successful turn-off sends the departments read at open and hides the tip.
        sw.performClick();
        TestSupport.waitUntil(() -> !backend.switchValue() && tip.getVisibility() == View.GONE);
        JsonObject sent = backend.lastRequest(SET_SWITCH);
        assertFalse(sent.get("switchValue").getAsBoolean());
        assertEquals(11, sent.get("firstDepartmentCode").getAsLong());
        assertEquals(1101, sent.get("secondDepartmentCode").getAsLong());
        assertFalse(sw.isChecked());

        backend.failNext(SET_SWITCH, 500, "系统繁忙");
        // A failed turn-on shows the toast and leaves the switch off on both the page and the
        // backend.
        sw.performClick();
        TestSupport.waitUntil(() -> "打开接单功能失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sw.isChecked());
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(backend.switchValue());
    }

    @Test
    public void pollsEveryFiveSecondsOnlyInFrontAndStopsWhenLeft() throws Exception {
        open();
        // The first status read comes from opening; waiting for a second read and a further list
        // call proves a repeat poll happened.
        TestSupport.waitUntil(() -> backend.callCount(GET_SWITCH) == 1);
        int lists = backend.callCount(LIST);
        TestSupport.waitUntil(() -> backend.callCount(GET_SWITCH) == 2);
        TestSupport.waitUntil(() -> backend.callCount(LIST) > lists);

        controller.pause();
        int switches = backend.callCount(GET_SWITCH);
        int listsPaused = backend.callCount(LIST);
        // Sleeps past one five-second period in real time; idling the main looper then runs
        // anything a poll posted, so unchanged counts mean no poll ran while paused.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(switches, backend.callCount(GET_SWITCH));
        assertEquals(listsPaused, backend.callCount(LIST));

        controller.stop().destroy();
        // After destroy the polling thread must end on its own.
        TestSupport.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> POLL_THREAD.equals(t.getName()) && t.isAlive()));
    }

    @Test
    public void namesOfEightOrMoreCharactersAreCut() {
        // With limit 8, nine characters become the first eight plus "...".
        assertEquals("一二三四五六七八...", InquiryUtil.handleNameLength("一二三四五六七八九", 8));
        // Exactly eight characters are also cut and given "...".
        assertEquals("一二三四五六七八...", InquiryUtil.handleNameLength("一二三四五六七八", 8));
        // Seven characters are returned unchanged.
        assertEquals("一二三四五六七", InquiryUtil.handleNameLength("一二三四五六七", 8));
        // A null name returns null.
        assertNull(InquiryUtil.handleNameLength(null, 8));
    }

    private void open() {
        controller = TestSupport.open(GarbOrderListActivity.class).setup();
        page = controller.get();
        // Two rows are what the backend serves for the grab list before any order is received.
        TestSupport.waitUntil(() -> list().getChildCount() == 2);
    }

    private RecyclerView list() {
        return page.findViewById(R.id.garb_order_list_rv);
    }

    /**
     * Runs the main looper with the clock moving (the refresh header animates) until the condition holds and the
     * refresh header is back (a user taps again only then).
     */
    private void advanceUntil(Callable<Boolean> condition) {
        SmartRefreshLayout refresh = page.findViewById(R.id.garb_order_refresh);
        // A 10 s wall-clock limit keeps a condition that never holds from hanging the test.
        long end = System.currentTimeMillis() + 10000;
        try {
            // Both the condition and an idle refresh header (RefreshState.None) are required
            // before returning.
            while (!condition.call() || refresh.getState() != RefreshState.None) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                // idleFor moves the paused main looper's clock by 50 ms and runs due tasks so the
                // header animation progresses; the sleep gives network threads real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // The timeout AssertionError is rethrown unchanged so JUnit reports it as a failure.
            throw e;
        } catch (Exception e) {
            // Checked exceptions from the condition or from sleep are wrapped.
            throw new RuntimeException(e);
        }
    }

    static void resetClickGuard() {
        try {
            // Set by reflection; setLong(null, 0) requires a static long field named
            // lastClickTime.
            java.lang.reflect.Field f = com.jd.dh.common.utils.CommonUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
