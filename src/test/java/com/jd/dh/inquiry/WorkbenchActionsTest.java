/*
 * Drives the inquiry workbench screen under Robolectric and checks where each user action leads:
 * card taps, bottom-bar buttons, button codes handed straight to InquiryButtonHelper, prescription
 * look-ups and incoming chat messages. Every test starts from the page that setUp opens against
 * the stub backend, so row positions refer to that backend's fixed orders. Launches are read back
 * with next(), which takes intents off the activity's queue of started intents, so each check sees
 * the intent the preceding action produced. Clicks through InquiryButtonHelper are preceded by
 * Workbench.allowClick(); the quick-tap test shows that a click straight after another starts
 * nothing without it.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.activity.InquiryDetailActivity;
import com.jd.dh.inquiry.answer.AnswerActivity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.jdh_im.bean.VideoMessage;
import com.jd.jdh_chat.im.JDHIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchActionsTest {
    /**
     * Session id carried by the stub orders; it is expected back in the chat and prescription
     * intents and is used as the session of the messages built by message().
     */
    private static final String SID = "dyf-8c1f0e5a3b2d4f6a9e7c1b3d5f7a9c2e";
    /**
     * Link for the chat page; no activity in this app resolves it, as the first test checks.
     */
    private static final String CHAT = "jingdong://bundle-chatting_shougang/IMProxyActivity";
    private static final String RX = "jingdong://bundle-dhapp/RXProxyActivity";
    private StubBackend backend;
    private ActivityController<InquirePageActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Kept so tests can queue backend failures and read the requests the page sent.
        backend = TestSupport.backend();
        controller = Workbench.start(null);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Workbench.stop(controller);
    }

    @Test
    public void tappingACardOpensAnswerOrderDetailOrChat() {
        // Row 1 of the waiting tab (order 100401) opens the answer page, row 0 (order 100102)
        // opens the detail page with patient id and pin, and row 4 of the in-progress tab (order
        // 100301) opens the chat.
        Workbench.row(Workbench.list(activity, 0), 1).performClick();
        Intent answer = next("jingdong://bundle-inquiry/AnswerActivity");
        assertEquals(100401L, answer.getLongExtra("param_diag_id", 0));
        // resolve() shows the link maps to an activity declared by the app, not just that an
        // intent was built.
        assertEquals(AnswerActivity.class.getName(), resolve(answer).activityInfo.name);

        Workbench.row(Workbench.list(activity, 0), 0).performClick();
        Intent detail = next("jingdong://bundle-inquiry/InquiryDetailActivity");
        assertEquals(100102L, detail.getLongExtra("diag_id", 0));
        assertEquals(880002L, detail.getLongExtra("patient_id", 0));
        assertEquals("jd_mimi_owner", detail.getStringExtra("patient_pin"));
        assertEquals(InquiryDetailActivity.class.getName(), resolve(detail).activityInfo.name);

        Workbench.row(Workbench.list(activity, 1), 4).performClick();
        Intent chat = next(CHAT);
        assertEquals(880001L, chat.getLongExtra("patientId", 0));
        assertEquals(SID, chat.getStringExtra("sid"));
        assertEquals(100301L, chat.getLongExtra("diagId", 0));
        // The chat link resolves to no activity here, so only its link and extras can be checked.
        assertNull(resolve(chat));
    }

    @Test
    public void refusedOrCancelledWaitingOrderOpensTheChat() {
        // 100601: diagnoseStatus 1 refused (cancelCode 12); 100602: diagnoseStatus 1 cancelled (cancelCode 10).
        RecyclerView completed = Workbench.list(activity, 2);
        // i = 3 gives 100601 + 3 - 3 = 100601 and i = 4 gives 100602, so rows 3 and 4 of the
        // completed tab map to the two orders in turn.
        for (int i = 3; i <= 4; i++) {
            Workbench.row(completed, i).performClick();
            assertEquals(100601L + i - 3, next(CHAT).getLongExtra("diagId", 0));
        }
    }

    @Test
    public void bottomButtonsOpenTheirPages() {
        // The detail button of the first waiting card gives the same diag id as tapping the card
        // itself.
        button(Workbench.row(Workbench.list(activity, 0), 0), "查看详情").performClick();
        assertEquals(100102L, next("jingdong://bundle-inquiry/InquiryDetailActivity").getLongExtra("diag_id", 0));

        // Lets the next click through after the one just made.
        Workbench.allowClick();
        button(Workbench.row(Workbench.list(activity, 1), 4), "查看处方").performClick();
        // The prescription page starts only after the backend answers the rx detail query, so the
        // test waits; peek leaves the intent queued for next().
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rx = next(RX);
        assertEquals("prescriptionDetail", rx.getStringExtra("openRxAuthType"));
        assertEquals(7700003L, rx.getLongExtra("rxId", 0));
        assertEquals(SID, rx.getStringExtra("sid"));
        // The query sent before the launch carried the button's rxId, 7700003.
        assertEquals(7700003L, backend.lastRequest("amos_saas_queryDiagRxDetailByRxId").get("rxId").getAsLong());

        Workbench.allowClick();
        // The answer button of the first in-progress card opens the answer page for order 100402.
        button(Workbench.row(Workbench.list(activity, 1), 0), "去回答").performClick();
        assertEquals(100402L, next("jingdong://bundle-inquiry/AnswerActivity").getLongExtra("param_diag_id", 0));
    }

    @Test
    public void eachButtonCodeStartsItsLinkWithItsExtras() {
        // Order 100301 with rxId 7700001; every code below is pressed on this one bean.
        InquiryButtonBean bean = bean(7700001L);
        // assertExtras also checks how many extras there are, so order_money must be present even
        // though it is empty.
        assertExtras(press("1000", bean), "jingdong://bundle-inquiry/InquiryDetailActivity",
                "diag_id", 100301L, "patient_id", 880001L, "patient_pin", "jd_doudou_mama", "order_money", "");
        // Several codes share one target: 1001 and 1009 both open the chat with the same three
        // extras.
        for (String code : new String[]{"1001", "1009"}) {
            assertExtras(press(code, bean), CHAT, "patientId", 880001L, "sid", SID, "diagId", 100301L);
        }
        for (String code : new String[]{"1002", "1013", "1014", "1016"}) {
            assertExtras(press(code, bean), "jingdong://bundle-dhapp/BaseActivityHandleWithReason",
                    "diagId", 100301L, "serviceType", 1, "inquiryStatus", 1, "diagType", 1);
        }
        // Codes 1005, 1006 and 1007 all open the prescription page and differ in openRxAuthType
        // and title.
        assertExtras(press("1005", bean), RX, "rxHasDiag", 1, "openRxAuthType", "csDetail", "diagId", 100301L,
                "patientId", 880001L, "sid", "", "title", "用药详情");
        assertExtras(press("1006", bean), RX, "rxHasDiag", 1, "openRxAuthType", "createPrescription", "diagId", 100301L,
                "patientId", 880001L, "sid", SID, "title", "开具处方");
        assertExtras(press("1007", bean), RX, "rxHasDiag", 1, "openRxAuthType", "createCS", "diagId", 100301L,
                "patientId", 880001L, "sid", SID, "title", "开具用药建议");
        assertExtras(press("1010", bean), "jingdong://bundle-dhapp/QuickInquiryDetailActivity",
                "param_diag_id", 100301L, "from", 1);
        for (String code : new String[]{"1022", "1023", "1024"}) {
            assertExtras(press(code, bean), "jingdong://bundle-inquiry/AnswerActivity", "param_diag_id", 100301L, "from", 1);
        }
        // Codes 1020 and 1021 build a link whose query embeds the bean's patient pin and diag id;
        // only the link is checked.
        for (String code : new String[]{"1020", "1021"}) {
            Intent summary = press(code, bean);
            assertEquals("openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\""
                    + "https://hospital.example/petdoctor/doctocreate/historySummary?userPin=jd_doudou_mama&diagId=100301\"}",
                    summary.getData().toString());
        }
        Workbench.allowClick();
        // A link passed in is started as given in place of the code's own target, even for code
        // 1001; next(null) skips the link check so getData can be compared instead.
        InquiryButtonHelper.onButtonClicked(activity, "1001", "openApp.jdDoctor://virtual?params={\"des\":\"x\"}", bean);
        assertEquals("openApp.jdDoctor://virtual?params={\"des\":\"x\"}", next(null).getData().toString());
    }

    @Test
    public void unknownCodeAsksToUpgradeKnownIdleCodesDoNothingAndASecondQuickTapIsIgnored() {
        InquiryButtonBean bean = bean(7700001L);
        // These codes are known but start nothing and show no toast, which the count of one toast
        // below confirms.
        for (String code : new String[]{"1011", "1012", "1015"}) {
            Workbench.allowClick();
            InquiryButtonHelper.onButtonClicked(activity, code, null, bean);
        }
        Workbench.allowClick();
        // An unrecognized code shows the upgrade prompt instead of starting a page.
        InquiryButtonHelper.onButtonClicked(activity, "1999", null, bean);
        assertEquals("为保证更好的使用体验，请升级至最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // press() allows one click; the call right after gets no allowClick and must start
        // nothing.
        press("1001", bean);
        InquiryButtonHelper.onButtonClicked(activity, "1001", null, bean);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void prescriptionLookUpPicksTcmOrWesternAndToastsMissingOrFailed() {
        Workbench.allowClick();
        // rxId 7700002 is looked up first and then opens the prescription page with the tcmDetail
        // type.
        InquiryButtonHelper.onButtonClicked(activity, "1004", null, bean(7700002L));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertExtras(next(RX), RX, "rxHasDiag", 1, "openRxAuthType", "tcmDetail", "diagId", 100301L,
                "patientId", 880001L, "sid", "", "title", "处方详情");

        Workbench.allowClick();
        // 7799999 is unknown to the stub, giving the prescription-not-found toast.
        InquiryButtonHelper.onButtonClicked(activity, "1003", null, bean(7799999L));
        TestSupport.waitUntil(() -> "处方不存在".equals(ShadowToast.getTextOfLatestToast()));

        // A queued failure (code 500) of the look-up gives the query-failed toast.
        backend.failNext("amos_saas_queryDiagRxDetailByRxId", 500, "系统繁忙");
        Workbench.allowClick();
        InquiryButtonHelper.onButtonClicked(activity, "1003", null, bean(7700001L));
        TestSupport.waitUntil(() -> "查询处方失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed look-up started a page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chatMessageUpdatesTheMatchingRowOfTheAllTabOnce() {
        // Tab 3 lists every order; row 8 is the one updated by messages for session SID.
        RecyclerView all = Workbench.list(activity, 3);
        TextMessage text = message(new TextMessage(), 9001, "pet.app", 3, 0);
        text.content = "今天又吐了一次";
        // Row 8 showed two unread messages before (see WorkbenchListsTest), so one new message
        // raises the count to three.
        JDHIMManager.getInstance().deliverMessage(text);
        TestSupport.waitUntil(() -> lastMessage(all, 8).contains("患者豆豆：今天又吐了一次"));
        assertTrue(lastMessage(all, 8).contains("3条新消息"));
        // Delivering the same message again, same mid 9001, must not raise the count to four.
        JDHIMManager.getInstance().deliverMessage(text);
        // Runs any update posted to the main thread before checking that the count held.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(lastMessage(all, 8).contains("3条新消息"));
    }

    @Test
    public void lastMessageTextFollowsTypeSenderAndGroup() {
        RecyclerView all = Workbench.list(activity, 3);
        // Sender app and msgType choose the prefix: the first sender shows as me, msgType 1 as
        // system, and a pet.app message of type 3 as the patient named in chatInfo.
        JDHIMManager.getInstance().deliverMessage(message(new ImageMessage(), 9101, "jd.dyf", 3, 2));
        TestSupport.waitUntil(() -> lastMessage(all, 8).contains("我：[图片]"));
        JDHIMManager.getInstance().deliverMessage(message(new VideoMessage(), 9102, "pet.app", 1, 0));
        TestSupport.waitUntil(() -> lastMessage(all, 8).contains("系统：[视频]"));
        CustomMessage custom = message(new CustomMessage(), 9103, "pet.app", 3, 0);
        // With this nativeId the custom message shows as the patient-details label checked below.
        custom.nativeId = "00010001";
        custom.msgParam.sessionId = "grp-session-100301"; // a group chat: its own session, the row found by gid
        custom.msgParam.gid = "pet_grp_100301";
        // Another order of that group: the one message updates both rows.
        ((InquireBean) ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().get(7)).gid = "pet_grp_100301";
        JDHIMManager.getInstance().deliverMessage(custom);
        TestSupport.waitUntil(() -> lastMessage(all, 8).contains("患者豆豆：[患者详情]"));
        // Row 7 now shares the gid, so it gets the same last-message text as row 8.
        assertTrue(lastMessage(all, 7).contains("患者豆豆：[患者详情]"));
    }

    /**
     * Builds a message for session SID; chatInfo supplies the patient name that appears in the
     * row's prefix.
     */
    private static <T extends BaseMessage> T message(T m, long mid, String sender, int msgType, int readState) {
        m.msgParam = new BaseMessage.MsgParam();
        m.msgParam.sessionId = SID;
        m.msgParam.mid = mid;
        m.msgParam.senderApp = sender;
        m.msgParam.msgType = msgType;
        m.msgParam.readState = readState;
        m.msgParam.timestamp = System.currentTimeMillis();
        m.chatInfo = Collections.<String, Object>singletonMap("patientName", "豆豆");
        return m;
    }

    private static List<String> lastMessage(RecyclerView list, int row) {
        // Texts under the row's message area, where the last message and the unread count appear.
        return TestSupport.texts(Workbench.row(list, row).findViewById(R.id.message_layout));
    }

    /** The button of a row's bottom bar that shows the name. */
    private static View button(View row, String name) {
        RecyclerView buttons = row.findViewById(R.id.inquiry_buttons_layout);
        // Laying out the nested list first gives it child views to search.
        Workbench.layout(buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i).findViewById(R.id.button_layout);
            if (name.equals(((TextView) b.findViewById(R.id.button_text)).getText().toString())) {
                return b;
            }
        }
        // Fails the test rather than returning null when no button shows the name.
        throw new AssertionError("no button " + name);
    }

    /** The in-progress order 100301 as its buttons hand it over. */
    private static InquiryButtonBean bean(long rxId) {
        InquiryButtonBean bean = new InquiryButtonBean();
        bean.diagId = 100301L;
        bean.patientId = 880001L;
        bean.patientPin = "jd_doudou_mama";
        bean.sid = SID;
        bean.serviceType = 1;
        bean.inquiryStatus = 1;
        bean.diagType = 1;
        // Only rxId varies between callers; it selects which stub prescription a look-up finds.
        bean.rxId = rxId;
        return bean;
    }

    /**
     * Allows the click, presses the code with no link and returns the started intent without
     * checking its link.
     */
    private Intent press(String code, InquiryButtonBean bean) {
        Workbench.allowClick();
        InquiryButtonHelper.onButtonClicked(activity, code, null, bean);
        return next(null);
    }

    /** The next started intent, a view of the uri (when given). */
    private Intent next(String uri) {
        // Taking the intent removes it from the queue, so a later null means nothing further was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        if (uri != null) {
            assertEquals(uri, intent.getDataString());
        }
        return intent;
    }

    private ResolveInfo resolve(Intent intent) {
        // Null when no activity in the app handles the intent.
        return activity.getPackageManager().resolveActivity(intent, 0);
    }

    private static void assertExtras(Intent intent, String uri, Object... pairs) {
        assertEquals(uri, intent.getDataString());
        Bundle extras = intent.getExtras();
        // Pairs halve into the expected count, so the intent must carry exactly the listed extras
        // and no more.
        assertEquals(pairs.length / 2, extras.size());
        for (int i = 0; i < pairs.length; i += 2) {
            // Each key doubles as the failure message; values are compared with equals on their
            // boxed types, so an expected Integer 1 fails against a Long extra.
            assertEquals((String) pairs[i], pairs[i + 1], extras.get((String) pairs[i]));
        }
    }
}
