/*
 * Robolectric tests of the answer page driven against StubBackend. Each test opens AnswerActivity
 * through the same deep link the workbench fires, resolved through the manifest, and waits for the
 * expected title with no loading dialog left. The tests then click views and set input text. They
 * check view text and visibility, toasts, prompt dialogs, the clipboard and started intents, plus
 * the order fields and call counts the stub recorded. Page changes that arrive asynchronously are
 * awaited with TestSupport.waitUntil, and dialogs are found through ShadowDialog.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.common.dialog.CustomPromptDialog;
import com.jd.dh.inquiry.answer.AnswerActivity;
import com.jd.dh.inquiry.util.InquiryButtonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest {

    /**
     * The backend call name for submitting an answer. It is used to count submit calls and to make
     * the next one fail.
     */
    private static final String SUBMIT = "amos_saas_submitDoctorReplyInfo";
    /**
     * The exact prompt text expected whenever an order has timed out, whether from the countdown,
     * from loading an expired order or from a failed submit.
     */
    private static final String TIMEOUT_TIP = "提示：因您未能及时回复患者提问，订单已被回收";
    /**
     * ANALYSIS has 30 characters and ADVICE 35, both above the 20-character minimum. Their first
     * 19 characters fall just below it.
     */
    private static final String ANALYSIS = "比熊换粮后软便多为肠道不适应新粮，精神食欲正常说明问题不大。";
    private static final String ADVICE = "益生菌可以拌在狗粮里一起吃，每天一袋，连续吃一周，同时七天内逐步换粮。";

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void acceptThenSubmitAnswerFinishesOrder() {
        // Order 100401 is expected to open awaiting acceptance, so the bottom button reads the
        // accept text before the first click.
        AnswerActivity page = open(100401, "问答详情");
        assertEquals("确认接诊", text(page, R.id.activity_answer_submit_tv));
        page.findViewById(R.id.activity_answer_submit_fl).performClick();
        TestSupport.waitUntil(() -> "进行中".equals(text(page, R.id.activity_answer_title_tv)));
        assertEquals("提交诊断", text(page, R.id.activity_answer_submit_tv));
        // The stub's stored status is expected to be 2 after accepting and 11 after submitting.
        assertEquals(2, backend.order(100401).get("diagnoseStatus").getAsInt());

        input(page, R.id.activity_answer_question_desc_input).setText(ANALYSIS);
        input(page, R.id.activity_answer_ack_input).setText(ADVICE);
        page.findViewById(R.id.activity_answer_submit_fl).performClick();
        // Submitting closes the page, so the test waits for isFinishing before checking the toast
        // and the stored answer.
        TestSupport.waitUntil(page::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = backend.order(100401);
        assertEquals(11, order.get("diagnoseStatus").getAsInt());
        assertEquals(ANALYSIS, order.get("problemAnalysisContent").getAsString());
        assertEquals(ADVICE, order.get("recommendationsContent").getAsString());
    }

    @Test
    public void waitingCardCountsUpCopiesOrderAndOpensProduct() {
        String longDesc = "泰迪9岁，上下楼梯吃力。\n后腿打颤，早上起来更明显。\n这款关节保健品每天喂多少？";
        backend.update(100401, "diseaseDesc", longDesc);
        AnswerActivity page = open(100401, "问答详情");
        assertEquals("8.00", text(page, R.id.activity_answer_wait_card_price_tv));
        assertEquals("宠物问答", text(page, R.id.activity_answer_wait_card_title_tv));
        assertEquals("犬用关节保健片 120粒", text(page, R.id.activity_answer_question_drug_desc_tv));
        String waited = text(page, R.id.activity_answer_wait_card_time_tv);
        assertTrue(waited, waited.endsWith("秒"));
        // Waits until the wait-time text changes, which shows the counter keeps updating while the
        // page is open.
        TestSupport.waitUntil(() -> !waited.equals(text(page, R.id.activity_answer_wait_card_time_tv)));

        page.findViewById(R.id.activity_answer_question_order_copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order number on the clipboard.
        assertEquals("295810361401", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.activity_answer_question_drug_ll).performClick();
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, product.getAction());
        // Tapping the product row starts a VIEW intent whose data holds the product page address.
        assertTrue(product.getDataString(), product.getDataString().contains("https://item.jd.com/100012345678.html"));

        // A description of several lines is cut to one line; expand shows it all with a collapse link.
        TextView desc = page.findViewById(R.id.activity_answer_question_desc_tv);
        View expand = page.findViewById(R.id.activity_answer_question_expand_ll);
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(1, desc.getMaxLines());
        expand.performClick();
        assertEquals(View.GONE, expand.getVisibility());
        // Expanding appends a clickable collapse label to the text. Clicking the first clickable
        // span restores one line and the original text without the label.
        assertTrue(desc.getText().toString().endsWith(" 收起 "));
        ClickableSpan[] collapse = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        collapse[0].onClick(desc);
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(1, desc.getMaxLines());
        assertEquals(longDesc, desc.getText().toString());

        // The page reads the order only when it loads, so a new page is opened after each stub
        // change. An empty shareMoney hides the price row.
        backend.update(100401, "shareMoney", "");
        AnswerActivity noPrice = open(100401, "问答详情");
        assertEquals(View.GONE, noPrice.findViewById(R.id.activity_answer_wait_card_price_ll).getVisibility());

        backend.update(100401, "diseaseDesc", null);
        // A null description shows as empty text.
        assertEquals("", text(open(100401, "问答详情"), R.id.activity_answer_question_desc_tv));
    }

    @Test
    public void inProgressInputsCountAndRefuseShortAnswers() {
        AnswerActivity page = open(100402, "进行中");
        // The 25-minute figure follows from the deadline the stub holds for order 100402.
        assertEquals("问答将在25分钟后结束，请抓紧回答", text(page, R.id.activity_answer_wait_tv));
        EditText analysis = input(page, R.id.activity_answer_question_desc_input);
        EditText advice = input(page, R.id.activity_answer_ack_input);
        analysis.setText("  软便三天  ");
        // The input "  软便三天  " is counted as 4, so the counter excludes the surrounding spaces.
        assertEquals("4", text(page, R.id.activity_answer_question_desc_text_num_tv));
        advice.setText(repeat('好', 600));
        // Setting 600 characters leaves 500, so the advice input caps its length at 500.
        assertEquals(500, advice.length());
        assertEquals("500", text(page, R.id.activity_answer_ack_text_num_tv));

        // Each row holds the analysis text, the advice text and the expected toast. The rows cover
        // an empty field and a 19-character field for each input.
        String[][] cases = {
                {"", ADVICE, "问题分析未填写"},
                {ANALYSIS.substring(0, 19), ADVICE, "问题分析最少不得少于20字"},
                {ANALYSIS, "", "指导建议未填写"},
                {ANALYSIS, ADVICE.substring(0, 19), "指导建议最少不得少于20字"},
        };
        for (String[] c : cases) {
            analysis.setText(c[0]);
            advice.setText(c[1]);
            page.findViewById(R.id.activity_answer_submit_fl).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Runs any posted work first, so a submit request queued by a click would be counted
        // before zero calls is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backend.callCount(SUBMIT));
        assertFalse(page.isFinishing());
    }

    @Test
    public void countdownTicksDownAndTimesOut() {
        // 65 s left shows 2 minutes, so a partial minute counts as a whole one. The text changes
        // to 1 minute once less than a minute remains.
        backend.update(100402, "deadline", System.currentTimeMillis() + 65000);
        AnswerActivity page = open(100402, "进行中");
        assertEquals("问答将在2分钟后结束，请抓紧回答", text(page, R.id.activity_answer_wait_tv));
        TestSupport.waitUntil(() -> "问答将在1分钟后结束，请抓紧回答".equals(text(page, R.id.activity_answer_wait_tv)));

        // A deadline 2.9 s away runs out while the page is open, which brings up the timeout
        // prompt.
        backend.update(100403, "deadline", System.currentTimeMillis() + 2900);
        open(100403, "进行中");
        TestSupport.waitUntil(() -> tipDialog() != null);
        assertEquals(TIMEOUT_TIP, message(tipDialog()));
    }

    @Test
    public void finishedAndCancelledOrdersShowTheAnswerWithoutBottomBar() {
        AnswerActivity done = open(100404, "已完成");
        JsonObject order = backend.order(100404);
        // A finished order shows the stored analysis and advice in read-only views, with the input
        // section and the submit bar gone.
        assertEquals(order.get("conditionAnalysisContent").getAsString(),
                text(done, R.id.activity_answer_question_desc_over_tv));
        assertEquals(order.get("recommendationsContent").getAsString(), text(done, R.id.activity_answer_ack_over_tv));
        assertEquals(View.GONE, done.findViewById(R.id.activity_answer_question_desc_ll).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.activity_answer_submit_fl).getVisibility());

        // The patient cancels while the page is in the background: resuming reloads it.
        ActivityController<AnswerActivity> controller = start(100402, "进行中");
        AnswerActivity cancelled = controller.get();
        // The cancellation is written while the page is paused, so only the reload on resume can
        // show it.
        backend.update(100402, "cancelStatus", 42);
        controller.pause().resume();
        shown(cancelled, "已完成");
        // Three loads in this test: one for order 100404, one when order 100402 opens, and one on
        // resume.
        assertEquals(3, backend.callCount("amos_saas_getAnswerDiagInfo"));
        assertEquals(View.GONE, cancelled.findViewById(R.id.activity_answer_wait_tv).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.activity_answer_ack_ll).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.activity_answer_ack_over_tv).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.activity_answer_submit_fl).getVisibility());
    }

    @Test
    public void transferAndTimeoutCodesShowBlockingDialogThatLeaves() {
        // The next accept call fails with code 1 and this message. The prompt shows the message
        // with the "提示：" prefix in front.
        backend.failNext("amos_saas_receiveDiag", 1, "因您未能及时接单，订单已被转诊");
        AnswerActivity page = open(100401, "问答详情");
        page.findViewById(R.id.activity_answer_submit_fl).performClick();
        TestSupport.waitUntil(() -> tipDialog() != null);
        AlertDialog dialog = tipDialog();
        assertEquals("提示：因您未能及时接单，订单已被转诊", message(dialog));
        // The prompt cannot be cancelled, so its positive button is the only way out, and clicking
        // it closes the page.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());

        // Not opened through start, because this page settles on the timed-out title instead of a
        // title passed in.
        AnswerActivity expired = TestSupport.open(AnswerActivity.class, link(100403)).setup().get();
        TestSupport.waitUntil(() -> "已超时".equals(text(expired, R.id.activity_answer_title_tv)));
        assertEquals("由于您超时未回复，订单已被回收", text(expired, R.id.activity_answer_wait_tv));
        assertEquals(TIMEOUT_TIP, message(tipDialog()));
        // Dismissed here because tipDialog() returns the first showing prompt, so a leftover one
        // would hide the next.
        tipDialog().dismiss();

        // Submit answered 2001 stops the countdown: its text stays after the next tick.
        backend.failNext(SUBMIT, 2001, "由于您超时未回复，订单已被回收");
        AnswerActivity going = open(100402, "进行中");
        input(going, R.id.activity_answer_question_desc_input).setText(ANALYSIS);
        input(going, R.id.activity_answer_ack_input).setText(ADVICE);
        going.findViewById(R.id.activity_answer_submit_fl).performClick();
        TestSupport.waitUntil(() -> "已超时".equals(text(going, R.id.activity_answer_title_tv)));
        assertEquals(TIMEOUT_TIP, message(tipDialog()));
        // Waits 1.2 s of real time, so a running countdown would have rewritten the text by the
        // check below.
        long end = System.currentTimeMillis() + 1200;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("由于您超时未回复，订单已被回收", text(going, R.id.activity_answer_wait_tv));
        // A timed-out submit only shows the prompt and does not close the page.
        assertFalse(going.isFinishing());
    }

    @Test
    public void keyboardPadsTheScrollViewForTheFocusedInput() {
        AnswerActivity page = open(100402, "进行中");
        View scroll = page.findViewById(R.id.activity_answer_scroll_ll);
        // The simulated keyboard takes half the window height.
        int keyboard = page.getWindow().getDecorView().getHeight() / 2;
        input(page, R.id.activity_answer_question_desc_input).requestFocus();
        keyboard(page, keyboard);
        // The expected bottom padding depends on the focused input: keyboard minus 200 dp for the
        // analysis input, keyboard minus 30 dp for the advice input, and 10 dp with no keyboard.
        assertEquals(keyboard - dp(200), scroll.getPaddingBottom());
        keyboard(page, 0);
        assertEquals(dp(10), scroll.getPaddingBottom());

        input(page, R.id.activity_answer_ack_input).requestFocus();
        keyboard(page, keyboard);
        assertEquals(keyboard - dp(30), scroll.getPaddingBottom());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the page as the workbench does: the deep link, routed by the manifest. */
    private AnswerActivity open(long diagId, String title) {
        return start(diagId, title).get();
    }

    /**
     * Returns the controller so a test can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<AnswerActivity> start(long diagId, String title) {
        ActivityController<AnswerActivity> controller = TestSupport.open(AnswerActivity.class, link(diagId)).setup();
        shown(controller.get(), title);
        return controller;
    }

    /** Waits until the page shows the title and its loading dialog has closed. */
    private static void shown(AnswerActivity page, String title) {
        TestSupport.waitUntil(() -> title.equals(text(page, R.id.activity_answer_title_tv)) && !loading());
    }

    private Intent link(long diagId) {
        // toAnswerPage starts the deep link on the application. The shadow records that intent,
        // and resolveActivity checks that the manifest routes it to AnswerActivity.
        InquiryButtonHelper.toAnswerPage(app, diagId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AnswerActivity.class.getName(), target.activityInfo.name);
        return intent;
    }

    private static boolean loading() {
        // The list can hold dialogs that have since closed, so isShowing narrows the check to ones
        // still open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static AlertDialog tipDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first open prompt dialog, cast to AlertDialog so its buttons and message
            // can be read.
            if (d instanceof CustomPromptDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String message(AlertDialog dialog) {
        // Fails with an assertion instead of a NullPointerException when no prompt is showing.
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** The soft keyboard takes the bottom of the window: the visible display frame shrinks by its height. */
    private void keyboard(AnswerActivity page, int height) {
        View root = page.getWindow().getDecorView();
        // Shrinking the display height by the keyboard height stands for the keyboard. The
        // relayout and 250 ms of looper time let the page react before padding is checked.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getHeight() - height);
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (value * app.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String text(AnswerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static EditText input(AnswerActivity page, int id) {
        return page.findViewById(id);
    }

    /**
     * Builds a string of n copies of c, used to overfill the advice input.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
