/*
 * Exercises the module's calls that other modules use. These are InquiryDataManager's in-progress
 * list loading and workbench badge, and label binding. Also covered are the rejected-prescription
 * count request, SingleSelectDialog, OpenRxAuthHelper's branch choice and the InquiryButtonHelper
 * and DeepLinkDispatch links into module screens. setUp clears the static
 * InquiryDataManager.inquiringList, because it persists across tests and would otherwise satisfy
 * waits early. startLinked consumes the intent a link started and opens the activity it resolves
 * to, settle waits until the backend sees no new calls, and rejectedCount runs one request and
 * blocks until its event arrives.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.common.widget.BadgeView;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.activity.InquiryDetailActivity;
import com.jd.dh.inquiry.activity.PatientDetailActivity;
import com.jd.dh.inquiry.bean.DiagLabelEntity;
import com.jd.dh.inquiry.bean.GetRxRejectedCountByPin;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.SingleSelectBean;
import com.jd.dh.inquiry.manager.InquiryDataManager;
import com.jd.dh.inquiry.manager.OpenRxAuthHelper;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.inquiry.view.EnhanceLineTabLayout;
import com.jd.dh.inquiry.view.SingleSelectDialog;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ModuleCallsTest {

    /**
     * Function id of the diagnosis list query that loadInquiryDataList and the workbench both
     * call.
     */
    private static final String LIST = "amos_saas_getBaseDiagOrderList";
    private static final String REJECTED = "getRxRejectedCountByPin";

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // Static state shared with the code under test; starting from null makes the non-null
        // waits below meaningful.
        InquiryDataManager.inquiringList = null;
    }

    @Test
    public void loadInquiryDataListUpdatesWorkbenchInquiringBadge() {
        // The workbench in the background: it stops polling, so the count comes from the other module's call.
        ActivityController<InquirePageActivity> workbench =
                TestSupport.open(InquirePageActivity.class).setup().pause();
        // Tab 1 holds the in-progress badge.
        BadgeView badge = badge(workbench.get(), 1);
        // Waits for the workbench's own loads to finish, so the badge change that follows comes
        // from the call below.
        settle(LIST);

        // Moving order 100101 to status 2 puts it in the in-progress list, bringing the count to
        // 6.
        backend.update(100101, "diagnoseStatus", 2);
        InquiryDataManager.loadInquiryDataList(app, 1);
        TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "6".equals(badge.getText().toString()));
        assertEquals(6, InquiryDataManager.inquiringList.size());
        assertTrue(ids(InquiryDataManager.inquiringList).contains(100101L));
        JsonObject sent = backend.lastRequest(LIST);
        // The request asks for page 1 of size 10 with diagStatus 1.
        assertEquals(1, sent.get("pageNo").getAsInt());
        assertEquals(10, sent.get("pageSize").getAsInt());
        assertEquals(1, sent.get("diagStatus").getAsInt());
        workbench.destroy();
    }

    @Test
    public void loadInquiryDataListKeepsListOnErrorAndClearsItWhenNone() {
        InquiryDataManager.loadInquiryDataList(app, 1);
        // The first load fills the static list.
        TestSupport.waitUntil(() -> InquiryDataManager.inquiringList != null);
        List<InquireBean> before = InquiryDataManager.inquiringList;

        // A failed load must leave the existing list object in place.
        backend.failNext(LIST, 500, "服务繁忙");
        InquiryDataManager.loadInquiryDataList(app, 1);
        TestSupport.waitUntil(() -> backend.callCount(LIST) == 2);
        // Waits 300 ms more after the call is counted, so a late response handler would already
        // have replaced the list.
        long end = System.currentTimeMillis() + 300;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertSame(before, InquiryDataManager.inquiringList);

        for (long id : ids(before)) {
            // Status 11 takes every order out of the in-progress list, so the next load finds none
            // and sets the list to null.
            backend.update(id, "diagnoseStatus", 11);
        }
        InquiryDataManager.loadInquiryDataList(app, 1);
        TestSupport.waitUntil(() -> InquiryDataManager.inquiringList == null);
    }

    @Test
    public void inquireLabelShowsItsTextAndLoadsItsIcon() {
        // Inflated without a parent, which is enough for setInquireLabel to bind text and icon.
        View label = LayoutInflater.from(app).inflate(R.layout.inquiry_list_item_label, null);
        DiagLabelEntity entity = new DiagLabelEntity();
        entity.labelContent = "极速问诊";
        // An icon URL under the backend's base URL, as served pictures are.
        entity.icon = backend.baseUrl() + "/jfs/t1/label/fast.png";
        InquiryDataManager.setInquireLabel(app, label, entity, 2);
        assertEquals("极速问诊", ((TextView) label.findViewById(R.id.inquire_label_content_tv)).getText().toString());
        View icon = label.findViewById(R.id.inquire_label_icon_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon view's tag holds the URL it was asked to load.
        assertEquals(entity.icon, icon.getTag());
    }

    @Test
    public void rejectedPrescriptionCountOfTheSignedInDoctor() {
        // The signed-in doctor's pin has two rejected prescriptions; the request carries that pin
        // and serviceType 1.
        assertEquals(2, rejectedCount("doctor_pin", null).mData.count);
        JsonObject sent = backend.lastRequest(REJECTED);
        assertEquals("doctor_pin", sent.get("pin").getAsString());
        assertEquals(1, sent.get("serviceType").getAsInt());
    }

    @Test
    public void rejectedCountFollowsThePinAndCarriesFailures() {
        // Counts depend on the pin: one for one doctor and none for the other.
        assertEquals(1, rejectedCount("doctor_zhang", null).mData.count);
        assertEquals(0, rejectedCount("doctor_li", null).mData.count);
        // A failure arrives through the same event with code 500 and the message in mBaseData, and
        // with no mData.
        GetRxRejectedCountByPin failed = rejectedCount("doctor_pin", "服务繁忙");
        assertEquals(500, failed.mBaseData.code);
        assertEquals("服务繁忙", failed.mBaseData.msg);
        assertNull(failed.mData);
    }

    @Test
    public void singleSelectDialogGivesThePickedKindOrJustCloses() {
        AppCompatActivity host = TestSupport.open(AppCompatActivity.class).setup().get();
        List<SingleSelectBean> picked = new ArrayList<>();
        SingleSelectDialog dialog = showSingleSelect(host, picked);
        RecyclerView rv = dialog.getDialog().findViewById(R.id.rv);
        // Two prescription kinds plus a cancel row.
        assertEquals(Arrays.asList("成药开方", "中草药开方", "取消"), TestSupport.texts(rv));
        item(rv, "中草药开方").performClick();
        TestSupport.waitUntil(() -> dialog.getDialog() == null);
        // The herbal option carries selectValue "2".
        assertEquals("2", picked.get(0).selectValue);

        SingleSelectDialog again = showSingleSelect(host, picked);
        item(again.getDialog().findViewById(R.id.rv), "取消").performClick();
        TestSupport.waitUntil(() -> again.getDialog() == null);
        // Cancel closes the dialog without calling the listener, so the list still holds only the
        // first pick.
        assertEquals(1, picked.size());
    }

    @Test
    public void rxAuthValuesChooseTheNextStep() {
        List<String> calls = new ArrayList<>();
        OpenRxAuthHelper.RxAuthListener listener = new OpenRxAuthHelper.RxAuthListener() {
            @Override
            public void noAuth() {
                calls.add("noAuth");
            }

            @Override
            public void navWritePrescription(int autoRxStatus) {
                calls.add("write" + autoRxStatus);
            }

            @Override
            public void showMultiAuthSelect() {
                calls.add("multi");
            }
        };
        // Expected branches: null, 0 and 4 give noAuth, 1 and 2 navigate with that value, and 3
        // asks for a multi-auth choice.
        for (Integer value : new Integer[]{null, 0, 1, 2, 3, 4}) {
            OpenRxAuthHelper.handleRxAuth(value, listener);
        }
        assertEquals(Arrays.asList("noAuth", "noAuth", "write1", "write2", "multi", "noAuth"), calls);
    }

    @Test
    public void deepLinksOpenTheModuleScreensWithTheirExtras() {
        InquiryButtonHelper.toPatientDetailPage(app, 100301, 880001, "jd_doudou_mama");
        Activity patient = startLinked(PatientDetailActivity.class);
        // Waits for the patient's name, which appears only after the page has loaded its data.
        TestSupport.waitUntil(() -> TestSupport.texts(patient.getWindow().getDecorView()).contains("豆豆"));

        InquiryButtonHelper.toGarbOrderDetailPage(100201L, 880006L, "jd_kele_golden", app, "15.00");
        Activity detail = startLinked(InquiryDetailActivity.class);
        TestSupport.waitUntil(() -> TestSupport.texts(detail.getWindow().getDecorView()).contains("可乐"));
        // The detail page fetched diagnosis info for the order id from the link.
        assertEquals(100201, backend.lastRequest("amos_saas_getDiagnoseInfo").get("diagId").getAsLong());

        // As PatientDetailFragment sends it after an accept: back to the workbench on the in-progress tab.
        Bundle tab = new Bundle();
        // KEY_TAB_POS 1 selects the in-progress tab.
        tab.putInt("KEY_TAB_POS", 1);
        DeepLinkDispatch.startActivityDirect(app, "jingdong://bundle-inquiry/InquirePageActivity", tab);
        Activity workbench = startLinked(InquirePageActivity.class);
        TabLayout tabs = ((EnhanceLineTabLayout) workbench.findViewById(R.id.tabLayout)).getTabLayout();
        TestSupport.waitUntil(() -> tabs.getSelectedTabPosition() == 1);
    }

    // ------------------------------------------------------------------ helpers

    /** Takes the intent the link started, checks the manifest routes it to the activity, and starts that. */
    private <T extends Activity> T startLinked(Class<T> type) {
        // The helpers start activities from the application context, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Opening with the same intent gives the activity the extras the link put in.
        return TestSupport.open(type, intent).setup().get();
    }

    /** Waits until the stand-in has had no call of functionId for 500 ms (the page's own loads are done). */
    private void settle(String functionId) {
        // last[0] is the count seen most recently, with -1 so the first check always records, and
        // last[1] is when it last changed.
        long[] last = {-1, System.currentTimeMillis()};
        TestSupport.waitUntil(() -> {
            long now = System.currentTimeMillis();
            if (backend.callCount(functionId) != last[0]) {
                last[0] = backend.callCount(functionId);
                last[1] = now;
            }
            // Succeeds once 500 ms have passed without a change in the count.
            return now - last[1] > 500;
        });
    }

    private GetRxRejectedCountByPin rejectedCount(String pin, String failure) {
        if (failure != null) {
            // Queued before execute, so this request is the one that fails.
            backend.failNext(REJECTED, 500, failure);
        }
        GetRxRejectedCountByPin.Param param = new GetRxRejectedCountByPin.Param();
        param.pin = pin;
        // diagStu is fixed at 1 for every call here.
        param.diagStu = 1;
        param.serviceType = 1;
        GetRxRejectedCountByPin request = new GetRxRejectedCountByPin();
        // The three setValue arguments are passed as they stand.
        request.setValue("jdh_doctor", "json", param);
        List<GetRxRejectedCountByPin> done = new ArrayList<>();
        // The completed request comes back as the message's obj and is collected for the wait.
        request.setOnEventListener(msg -> done.add((GetRxRejectedCountByPin) msg.obj));
        request.execute();
        TestSupport.waitUntil(() -> !done.isEmpty());
        // The first delivered event is returned.
        return done.get(0);
    }

    private static SingleSelectDialog showSingleSelect(AppCompatActivity host, List<SingleSelectBean> picked) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        // Each selection is appended, so the list's size counts listener calls.
        dialog.setOnSelectListener(picked::add);
        dialog.show(host.getSupportFragmentManager(), "single");
        TestSupport.waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static View item(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are matched by their tvName text, and the TextView itself is returned as the
            // thing to click.
            TextView name = rv.getChildAt(i).findViewById(R.id.tvName);
            if (text.equals(name.getText().toString())) {
                return name;
            }
        }
        // Fails the test if no row shows the text.
        throw new AssertionError("no item " + text);
    }

    private static BadgeView badge(InquirePageActivity page, int tab) {
        TabLayout tabs = ((EnhanceLineTabLayout) page.findViewById(R.id.tabLayout)).getTabLayout();
        List<BadgeView> found = new ArrayList<>();
        collectBadges(tabs.getTabAt(tab).view, found);
        // The tab must contain exactly one badge.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Depth-first; the search does not descend below a BadgeView.
     */
    private static void collectBadges(View view, List<BadgeView> out) {
        if (view instanceof BadgeView) {
            out.add((BadgeView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBadges(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<Long> ids(List<InquireBean> list) {
        List<Long> ids = new ArrayList<>();
        for (InquireBean bean : list) {
            // Orders are identified by platformDiagId.
            ids.add(bean.platformDiagId);
        }
        return ids;
    }
}
