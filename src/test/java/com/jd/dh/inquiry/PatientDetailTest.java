/*
 * Drives the patient-detail screen under Robolectric against StubBackend. It checks the header,
 * the current-inquiry and history rows, history paging and retry, the collapsible health text, the
 * accept and call-back buttons, error recovery and the 30-second countdown. Each test opens the
 * page through open(), which builds the deep link, checks that it resolves to
 * PatientDetailActivity, sets the activity up and by default waits for rows. setUp resets the
 * backend and registers a fragment that records local broadcasts into broadcasts; tearDown
 * unregisters it and destroys any live page. The list, row, adapter and button helpers reach into
 * the RecyclerView, pull fires the refresh listener, and settle and idle let the main looper run.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.fragment.BaseFragment;
import com.jd.dh.inquiry.activity.PatientDetailActivity;
import com.jd.dh.inquiry.adapter.PatientDetailRecyclerAdapter;
import com.jd.dh.inquiry.view.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {
    /**
     * Replaced in every setUp by TestSupport.backend(), which also closes screens opened by
     * earlier tests and clears the backend's recorded calls.
     */
    private StubBackend backend;
    /**
     * Both controller and page are set together by each open() and stay null until the first one,
     * which is why tearDown checks controller before touching page.
     */
    private ActivityController<PatientDetailActivity> controller;
    private PatientDetailActivity page;
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Used only as a receiver: once registered with BCLocaLightweight, each local broadcast handed
     * to it is kept in broadcasts for the assertions.
     */
    private final BaseFragment listener = new BaseFragment() {
        @Override
        public void localLightweightNotify(Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        GrabOrderTest.resetClickGuard();
        BCLocaLightweight.register(listener);
    }

    @After
    public void tearDown() {
        BCLocaLightweight.unregister(listener);
        // A test may leave no page, or one already destroyed by a later open(), so teardown only
        // destroys a page still alive.
        if (controller != null && !page.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void deepLinkShowsPatientCurrentInquiryAndHistoryAndMarksItRead() {
        open(100301, 880001, "jd_doudou_mama");
        assertEquals("患者详情", page.getSupportActionBar().getTitle().toString());
        // The display options are a bit mask, so the up arrow shows only if the DISPLAY_HOME_AS_UP
        // bit is set.
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View row0 = list().getChildAt(0);
        List<String> head = TestSupport.texts(row0);
        // texts() lists visible texts in layout order, so the first three entries of the header
        // row are the name, sex and age fields.
        assertEquals(java.util.Arrays.asList("豆豆", "男", "4岁2个月"), head.subList(0, 3));
        assertTrue(head.contains("当前问诊"));
        assertTrue(head.contains("进入问诊"));
        assertTrue(TestSupport.texts(row(1)).contains("历史问诊"));
        // The read-mark broadcast arrives after an asynchronous request, so the test polls; both
        // key and value must match, so other broadcasts are ignored.
        TestSupport.waitUntil(() -> broadcasts.stream().anyMatch(i -> "message_as_read".equals(i.getStringExtra("key"))
                && "100301".equals(i.getStringExtra("value"))));
        assertEquals("100301", backend.lastRequest("setUnreadToRead").get("diagId").getAsString());

        // A RoboMenuItem with android.R.id.home stands for a tap on the action bar's up arrow.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue("the up arrow goes back", page.isFinishing());
    }

    @Test
    public void historyPagesOnReachingTheEndStopsAfterAShortPageAndPullStartsAgain() {
        // Queued answers are consumed in order: the first history call gets code 0 and the second
        // gets the 500 error.
        backend.failNext("amos_saas_getHisDiagnoseList", 0, null); // page 1 answers
        backend.failNext("amos_saas_getHisDiagnoseList", 500, "系统繁忙"); // page 2 fails
        open(100301, 880001, "jd_doudou_mama", false);
        // The wait ends only when both history calls have been made and the last row shows the
        // retry footer.
        TestSupport.waitUntil(() -> backend.callCount("amos_saas_getHisDiagnoseList") == 2
                && TestSupport.texts(row(adapter().getItemCount() - 1)).contains("加载失败，点击重试"));
        row(adapter().getItemCount() - 1).performClick(); // the retry asks for the failed page again
        // Only two answers were queued, so the retried call is served normally and the data list
        // grows to 13.
        TestSupport.waitUntil(() -> adapter().getData().size() == 13);
        // pageIndex 2 shows that the retry repeated the failed page instead of starting again from
        // page 1.
        assertEquals(2, backend.lastRequest("amos_saas_getHisDiagnoseList").get("pageIndex").getAsInt());
        int calls = backend.callCount("amos_saas_getHisDiagnoseList");
        // Scrolling to the last row would ask for another page if paging were still on, so an
        // unchanged count after two simulated seconds shows it stopped.
        list().scrollToPosition(adapter().getItemCount() - 1);
        idle(2000);
        assertEquals("a short page ends paging", calls, backend.callCount("amos_saas_getHisDiagnoseList"));

        // A pull reloads both the current inquiry and the history, so the counts of both functions
        // are captured before it.
        int current = backend.callCount("amos_saas_getDoingDiagnoseList");
        pull();
        TestSupport.waitUntil(() -> backend.callCount("amos_saas_getDoingDiagnoseList") > current
                && backend.callCount("amos_saas_getHisDiagnoseList") > calls && adapter().getData().size() >= 11);
        idle(2000);
        // At most 13 rows after the reload shows that page 1 replaced the old rows rather than
        // being appended to them.
        assertTrue("page 1 again, no rows twice", adapter().getData().size() <= 13);
    }

    @Test
    public void healthInformationCollapsesWithAToggleOnlyWhenLonger() {
        open(100301, 880001, "jd_doudou_mama");
        ExpandableTextView info = list().getChildAt(0).findViewById(R.id.expandableTextView);
        View toggle = list().getChildAt(0).findViewById(R.id.iv_toggle);
        // Idling 600 ms lets the text lay out, so the view can decide whether the toggle is
        // needed.
        idle(600);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        int collapsed = info.getLayout().getLineCount();
        toggle.performClick();
        idle(100);
        assertTrue(info.getLayout().getLineCount() > collapsed);
        toggle.performClick();
        idle(100);
        assertEquals(collapsed, info.getLayout().getLineCount());

        // Setting the same adapter again drops the existing holders, so row 0 is bound into a new
        // holder and its expand state must be applied once more.
        list().setAdapter(adapter()); // row 0 bound into a new holder shows the information and its toggle again
        idle(600);
        ExpandableTextView rebound = row(0).findViewById(R.id.expandableTextView);
        assertEquals(info.getText().toString(), rebound.getText().toString());
        row(0).findViewById(R.id.iv_toggle).performClick();
        idle(100);
        assertTrue(rebound.getLayout().getLineCount() > collapsed);

        // open() destroys the previous page first, so only this patient's page is polled from here
        // on.
        open(100201, 880006, "jd_kele_golden"); // two short lines, no current inquiry
        idle(600);
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.iv_toggle).getVisibility());
        assertEquals("可乐", TestSupport.texts(list().getChildAt(0)).get(0));
        assertFalse(TestSupport.texts(list().getChildAt(0)).contains("当前问诊"));
    }

    @Test
    public void acceptOpensTheChatRefusedToastsAndASecondTapWaits() {
        open(100101, 880003, "jd_wangcai_home");
        // The failure is queued before the tap, so only the first receiveDiag call is refused.
        backend.failNext("amos_saas_receiveDiag", 1, "该问诊已被接诊或已取消");
        button(0, "接诊").performClick();
        TestSupport.waitUntil(() -> "该问诊已被接诊或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // The same button is tapped twice in a row; a count of 2 means the refused call plus a
        // single accepted one, so the second quick tap sent nothing.
        View accept = button(0, "接诊");
        accept.performClick();
        accept.performClick();
        TestSupport.waitUntil(page::isFinishing);
        assertEquals(2, backend.callCount("amos_saas_receiveDiag"));
        assertEquals("接诊成功", ShadowToast.getTextOfLatestToast());
        // On success the page starts the chat activity through an intent carrying the inquiry and
        // patient ids.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("jingdong://bundle-chatting_shougang/IMProxyActivity", chat.getDataString());
        assertEquals(100101L, chat.getLongExtra("diagId", 0));
        assertEquals(880003L, chat.getLongExtra("patientId", 0));

        // diagType 40019 goes back to the workbench's in-progress tab three seconds after the toast.
        backend.update(100103, "diagType", 40019);
        open(100103, 880004, "jd_naitang_cat");
        button(0, "接诊").performClick();
        TestSupport.waitUntil(() -> "接诊成功，即将跳转到问诊列表".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The jump is posted with a delay, so the page stays open until simulated time is moved
        // three seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent workbench = shadowOf(page).getNextStartedActivity();
        assertEquals("jingdong://bundle-inquiry/InquirePageActivity", workbench.getDataString());
        assertEquals(1, workbench.getIntExtra("KEY_TAB_POS", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void callBackAsksFirstAndOtherCodesGoToTheHelper() {
        open(100303, 880005, "jd_qiuqiu_hamster");
        button(0, "再次回拨").performClick();
        // The call-back button first shows a confirm dialog; no request is made until its positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, backend.callCount("amos_saas_mobileCallBack"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "正在为您拨通电话，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100303, backend.lastRequest("amos_saas_mobileCallBack").get("diagId").getAsLong());

        backend.failNext("amos_saas_mobileCallBack", 1003, "当前问诊不支持回拨");
        button(0, "再次回拨").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // The enter button of the same row starts the chat activity for this inquiry without
        // asking the backend.
        button(0, "进入问诊").performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("jingdong://bundle-chatting_shougang/IMProxyActivity", chat.getDataString());
        assertEquals(100303L, chat.getLongExtra("diagId", 0));
    }

    @Test
    public void failedCurrentInquiryShowsErrorViewHistoryStillLoadsAndRefreshReloads() {
        // Both first requests fail, so open() must not wait for rows that will never appear.
        backend.failNext("amos_saas_getDoingDiagnoseList", 500, "系统繁忙");
        backend.failNext("amos_saas_getHisDiagnoseList", 500, "系统繁忙");
        open(100301, 880001, "jd_doudou_mama", false);
        TestSupport.waitUntil(() -> TestSupport.texts(list()).contains("加载失败，请检查网络"));
        settle(); // the other failed request is answered too
        // The refresh action is part of the error view shown inside the list, so it is looked up
        // under the RecyclerView.
        list().findViewById(R.id.actionRefresh).performClick();
        // A visible patient_info_view in row 0 shows that the current inquiry loaded on the second
        // try.
        TestSupport.waitUntil(() -> adapter().getData().size() >= 11 && row(0).findViewById(R.id.patient_info_view)
                .getVisibility() == View.VISIBLE);

        settle(); // a next history page under way is answered too
        backend.failNext("amos_saas_getDoingDiagnoseList", 500, "系统繁忙");
        pull();
        // With the current-inquiry request failing again, row 0 now holds the history header and
        // no current section is shown.
        TestSupport.waitUntil(() -> adapter().getData().size() >= 10
                && TestSupport.texts(row(0)).contains("历史问诊"));
        assertFalse(TestSupport.texts(list()).contains("当前问诊"));
    }

    @Test
    public void everyThirtySecondsTheRemainingTimeDropsAndTheTipFollows() {
        open(100101, 880003, "jd_wangcai_home");
        TextView tip = list().getChildAt(0).findViewById(R.id.timeLimitTip);
        assertEquals("剩30分自动结束", tip.getText().toString());
        long left = adapter().getData().get(0).leftTime;
        adapter().refreshOvertime(); // what the page's 30 s timer runs
        adapter().refreshOvertime();
        TestSupport.waitUntil(() -> "剩29分自动结束".equals(
                ((TextView) list().getChildAt(0).findViewById(R.id.timeLimitTip)).getText().toString()));
        assertEquals(left - 60000, adapter().getData().get(0).leftTime);
    }

    private void open(long diagId, long patientId, String pin) {
        open(diagId, patientId, pin, true);
    }

    /** Opens the page the way InquiryButtonHelper.toPatientDetailPage does: the deep link with its extras. */
    private void open(long diagId, long patientId, String pin, boolean waitForRows) {
        // Only one page lives at a time; the previous one is destroyed so its timers and requests
        // stop.
        if (controller != null && !page.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        Bundle extras = new Bundle();
        extras.putLong("diagId", diagId);
        extras.putLong("patientId", patientId);
        extras.putString("patientPin", pin);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jingdong://bundle-inquiry/PatientDetailActivity"))
                .putExtras(extras);
        // resolveActivity matches the URI against the manifest's intent filters, so this fails if
        // the deep link no longer maps to this activity.
        assertEquals(PatientDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // TestSupport.open records the controller, so the next backend() call closes it even if
        // the test fails early.
        controller = TestSupport.open(PatientDetailActivity.class, link).setup();
        page = controller.get();
        if (waitForRows) {
            // The page is ready once a history request has been made and the first row shows at
            // least one text.
            TestSupport.waitUntil(() -> backend.callCount("amos_saas_getHisDiagnoseList") > 0
                    && list().getChildCount() > 0 && !TestSupport.texts(list().getChildAt(0)).isEmpty());
            settle(); // the history page asked for is answered and shown
        }
    }

    private RecyclerView list() {
        return page.findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // A row gets a view holder only once laid out, so the list scrolls and the looper idles
        // before findViewHolderForAdapterPosition is called.
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private PatientDetailRecyclerAdapter adapter() {
        return (PatientDetailRecyclerAdapter) list().getAdapter();
    }

    /**
     * row is a child index among laid-out views, not an adapter position; it returns the inner
     * button_layout, which handles the click.
     */
    private View button(int row, String name) {
        ViewGroup buttons = list().getChildAt(row).findViewById(R.id.inquiry_buttons_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (TestSupport.texts(b).contains(name)) {
                return b.findViewById(R.id.button_layout);
            }
        }
        throw new AssertionError("no button " + name + " in " + TestSupport.texts(buttons));
    }

    private void pull() {
        try {
            // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
            // reaches it and onRefresh runs directly without a drag gesture.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for half a second of real time, so answers under way arrive. */
    private static void settle() {
        // The backend answers on other threads in real time, so this waits on the wall clock while
        // waitUntil keeps the looper running.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void idle(long millis) {
        // idleFor moves the simulated clock on without real waiting, running the posts that fall
        // due within the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
