/*
 * Tests the order detail page. Covered are the card contents, the avatar placeholder on rebind and
 * accept leading to chat. Also covered are the picture grid and viewer, the refuse-for-result flow
 * with its minute countdown, and a refused accept. setUp swaps RxJava's computation scheduler for
 * a TestScheduler, so the countdown advances only when a test moves the clock. tearDown restores
 * the schedulers and closes the page. open closes any previous page first, so one test can open
 * several pages in turn.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.common.picture.activity.ActivityInquirePicturesView;
import com.jd.dh.inquiry.activity.InquiryDetailActivity;
import com.jd.dh.inquiry.adapter.InquiryDetailAdapter;
import com.jd.dh.inquiry.bean.GarbOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private StubBackend backend;
    private TestScheduler clock;
    private ActivityController<InquiryDetailActivity> controller;
    private InquiryDetailActivity page;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        GrabOrderTest.resetClickGuard();
        clock = new TestScheduler(); // the countdown's minute ticks
        // Every computation scheduler request gets the same clock; this must happen before open so
        // the page's countdown uses it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Puts the real schedulers back so later tests are not stuck on the test clock.
        RxJavaPlugins.reset();
        close();
    }

    @Test
    public void detailShowsTheOrderAndAcceptOpensTheChatAndCloses() {
        open(100202, 880007, "jd_tuanzi_rabbit");
        assertEquals("问诊详情", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // Expected time is built from the backend's orderTime with the same pattern; Locale.CHINA
        // makes EEE give the Chinese weekday name.
        String time = new SimpleDateFormat("yyyy-MM-dd（EEE）HH:mm", Locale.CHINA)
                .format(new Date(backend.order(100202).get("orderTime").getAsLong()));
        assertEquals(Arrays.asList("团子", "兔子这两天吃草明显变少，粪便变小变少，有时候趴着不动，门牙看起来有点长，需要剪牙吗？", "病情资料",
                "问诊类型：", "食欲下降,粪便异常", "订单编号：", "295810361202", "下单时间：", time), TestSupport.texts(card()));
        assertEquals("¥12.00", text(R.id.inquiry_detail_earn_money));
        // This order has neither a refuse button nor a countdown.
        assertEquals(View.GONE, page.findViewById(R.id.inquiry_detail_refuse_inquiry).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.inquiry_detail_limit_time).getVisibility());

        // The patient's picture has arrived; the card bound again to an order without one shows the placeholder.
        ((ImageView) card().findViewById(R.id.inquiry_detail_avatar))
                .setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        InquiryDetailAdapter adapter = (InquiryDetailAdapter) ((RecyclerView) page.findViewById(R.id.inquiry_detail_rv)).getAdapter();
        // The beans are copied into a new list so setNewData rebinds the card; the first bean
        // loses its avatar URL.
        List<GarbOrderBean> items = new ArrayList<>(adapter.getData());
        items.get(0).avatarUrl = null;
        adapter.setNewData(items);
        TestSupport.waitUntil(() -> card() != null);
        assertEquals(R.drawable.avatar_pet_im, shadowOf(((ImageView) card().findViewById(R.id.inquiry_detail_avatar))
                .getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.inquiry_detail_accept_inquiry).performClick();
        // Accepting finishes the detail page.
        TestSupport.waitUntil(page::isFinishing);
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat is opened by deep link and carries the patient and diagnosis ids.
        assertEquals("jingdong://bundle-chatting_shougang/IMProxyActivity", chat.getDataString());
        assertEquals(880007L, chat.getLongExtra("patientId", 0));
        assertEquals(100202L, chat.getLongExtra("diagId", 0));
        JsonObject order = backend.order(100202);
        // The backend now holds the order as status 2 and no longer has the grab flag.
        assertEquals(2, order.get("diagnoseStatus").getAsInt());
        assertFalse(order.has("grab"));
    }

    @Test
    public void pictureTapOpensTheViewerThereAndNoPicturesHideTheGrid() {
        open(100201, 880006, "jd_kele_golden");
        RecyclerView grid = card().findViewById(R.id.inquiry_detail_pic);
        // Pictures are laid out three per row, and this order has two.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        // Tapping the second picture must open the viewer at position 1.
        grid.getChildAt(1).findViewById(R.id.picture).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityInquirePicturesView.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        List<String> pictures = Arrays.asList("jfs/t1/petcase/100201_01.jpg", "jfs/t1/petcase/100201_02.jpg");
        // The viewer receives relative paths; it prefixes the backend's base URL when loading
        // them.
        assertEquals(pictures, intent.getSerializableExtra("pictures"));

        ActivityInquirePicturesView viewer = TestSupport.open(ActivityInquirePicturesView.class, intent)
                .setup().get();
        // The page indicator shows the second of two pictures.
        assertTrue(TestSupport.texts(viewer.getWindow().getDecorView()).contains("2/2"));
        // The pager is the first child of the content view, and each page view is tagged with the
        // URL it loaded.
        ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        HashSet<Object> asked = new HashSet<>();
        for (int i = 0; i < ((ViewGroup) pager.getChildAt(0)).getChildCount(); i++) {
            asked.add(((ViewGroup) pager.getChildAt(0)).getChildAt(i).getTag());
        }
        assertEquals(new HashSet<>(Arrays.asList(backend.baseUrl() + "/" + pictures.get(0),
                backend.baseUrl() + "/" + pictures.get(1))), asked);

        // Order 100502 has no pictures, so the label, grid and divider are all hidden.
        open(100502, 880001, "jd_doudou_mama");
        for (int id : new int[]{R.id.inquiry_detail_pic_tv, R.id.inquiry_detail_pic, R.id.inquiry_detail_line}) {
            assertEquals(View.GONE, card().findViewById(id).getVisibility());
        }
    }

    @Test
    public void type10100RefusesForResultHidesEarningsAndCountsDownToClose() {
        open(100201, 880006, "jd_kele_golden");
        // Type 10100 orders hide the earnings row.
        assertEquals(View.GONE, page.findViewById(R.id.inquiry_detail_earn_money_ll).getVisibility());
        // triggerActions runs work due at the current time without advancing it, giving the first
        // countdown value of 15 minutes left.
        clock.triggerActions();
        TestSupport.waitUntil(() -> "剩0小时15分自动结束".equals(text(R.id.inquiry_detail_limit_time)));
        // 14 minutes later 15 - 14 = 1 minute remains.
        clock.advanceTimeBy(14, TimeUnit.MINUTES);
        TestSupport.waitUntil(() -> "剩0小时1分自动结束".equals(text(R.id.inquiry_detail_limit_time)));

        page.findViewById(R.id.inquiry_detail_refuse_inquiry).performClick();
        // Refusing starts the reason screen for a result, passing the diagnosis id and type.
        ShadowActivity.IntentForResult reason = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("jingdong://bundle-dhapp/BaseActivityHandleWithReason", reason.intent.getDataString());
        assertEquals(100201L, reason.intent.getLongExtra("diagId", 0));
        assertEquals(10100, reason.intent.getIntExtra("diagType", 0));
        // Result code 0 leaves the page open.
        shadowOf(page).receiveResult(reason.intent, 0, null);
        assertFalse("only result code 1 closes the detail", page.isFinishing());

        // The last minute runs out, and the countdown closes the page.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        TestSupport.waitUntil(page::isFinishing);

        // A fresh page whose reason screen returns code 1 finishes at once.
        open(100201, 880006, "jd_kele_golden");
        page.findViewById(R.id.inquiry_detail_refuse_inquiry).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedAcceptToastsTheServerMessageAndDisablesTheButton() {
        open(100202, 880007, "jd_tuanzi_rabbit");
        // The next accept fails with code 1 and this server message.
        backend.failNext("amos_saas_receiveDiag", 1, "该问诊已被接诊或已取消");
        TextView accept = page.findViewById(R.id.inquiry_detail_accept_inquiry);
        accept.performClick();
        TestSupport.waitUntil(() -> "该问诊已被接诊或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accept.isEnabled());
        // The disabled accept button is drawn at half opacity.
        assertEquals(0.5f, accept.getAlpha(), 0.001f);
        assertFalse(page.isFinishing());
        // No chat is started after a refused accept.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private void open(long diagId, long patientId, String pin) {
        // Destroys the previous page so only one detail page is live at a time.
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquiryDetailActivity.class)
                .putExtra(InquiryDetailActivity.DIAG_ID, diagId)
                .putExtra(InquiryDetailActivity.PATIENT_ID, patientId)
                .putExtra(InquiryDetailActivity.PATIENT_PIN, pin);
        controller = TestSupport.open(InquiryDetailActivity.class, intent).setup();
        page = controller.get();
        // The card is bound after the detail loads, so open returns only once it exists.
        TestSupport.waitUntil(() -> card() != null);
    }

    private void close() {
        // Skipped when nothing is open or the page already finished and was destroyed.
        if (controller != null && !page.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private View card() {
        // The card is the list's first child and is null until the adapter has bound it.
        return ((RecyclerView) page.findViewById(R.id.inquiry_detail_rv)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
