/*
 * Exercises the workbench filter panel: opening it, picking a tenant and an inquiry type,
 * confirming, resetting and dismissing it by touch. A confirmed pick is checked in three places:
 * the label beside the filter button, the contents of every tab and the fields of the last list
 * request the stub backend received. Helpers lay out the whole window after each click, since
 * option rows can be read only once the panel's lists have child views.
 */
package com.jd.dh.inquiry;

import static com.jd.dh.inquiry.Workbench.LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.R;
import com.jd.dh.inquiry.activity.InquirePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchFilterTest {
    private StubBackend backend;
    private ActivityController<InquirePageActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        controller = Workbench.start(null);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Workbench.stop(controller);
    }

    @Test
    public void pickedTypeFiltersEveryTabAndNamesTheLabel() {
        // Two tenants are offered with the first picked by default, then five inquiry types.
        click(R.id.filter_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inquireFitterLayout).getVisibility());
        assertEquals(Arrays.asList("自营宠物", "合作宠物医院"), names(R.id.inquireFitterList1));
        assertTrue(picked(R.id.inquireFitterList1, "自营宠物"));
        assertEquals(Arrays.asList("图文问诊", "电话问诊", "视频问诊", "极速问诊", "宠物问答"), names(R.id.inquireFitterList2));
        // Picking the quick inquiry type narrows all four tabs at once after OK.
        option(R.id.inquireFitterList2, "极速问诊").performClick();
        click(R.id.inquireFitterOK);

        assertEquals(View.GONE, activity.findViewById(R.id.inquireFitterLayout).getVisibility());
        assertEquals("极速问诊", ((TextView) activity.findViewById(R.id.filter_tv)).getText().toString());
        // Waits for all four tabs to reload: one waiting row, the in-progress tab's empty text,
        // one completed row and two rows in the all tab.
        TestSupport.waitUntil(() -> Workbench.list(activity, 0).getAdapter().getItemCount() == 1
                && shows(Workbench.list(activity, 1), "暂无进行中的问诊")
                && Workbench.list(activity, 2).getAdapter().getItemCount() == 1
                && Workbench.list(activity, 3).getAdapter().getItemCount() == 2);
        assertTrue(TestSupport.texts(Workbench.row(Workbench.list(activity, 0), 0)).contains("剩9分自动结束"));
        assertTrue(TestSupport.texts(Workbench.row(Workbench.list(activity, 2), 0)).contains("已取消"));
        // The list request carries the picked type and the default tenant.
        JsonObject request = backend.lastRequest(LIST);
        assertEquals("10100", request.get("diagType").getAsString());
        assertEquals("pet_jd", request.get("optionTenant").getAsString());
    }

    @Test
    public void tapAgainUnpicksResetDropsThePendingPickAndOutsideTouchCloses() {
        click(R.id.filter_view);
        option(R.id.inquireFitterList2, "图文问诊").performClick();
        assertTrue(picked(R.id.inquireFitterList2, "图文问诊"));
        // A second tap on a picked option unpicks it.
        option(R.id.inquireFitterList2, "图文问诊").performClick();
        assertFalse(picked(R.id.inquireFitterList2, "图文问诊"));
        option(R.id.inquireFitterList2, "视频问诊").performClick();
        // Reset drops the video pick before it was confirmed.
        click(R.id.inquireFitterReset);
        assertFalse(picked(R.id.inquireFitterList2, "视频问诊"));
        click(R.id.inquireFitterOK);
        // With no type picked, the label falls back to the tenant's name and the request's
        // diagType is empty.
        assertEquals("自营宠物", ((TextView) activity.findViewById(R.id.filter_tv)).getText().toString());
        TestSupport.waitUntil(() -> "pet_jd".equals(backend.lastRequest(LIST).get("optionTenant").getAsString()));
        assertEquals("", backend.lastRequest(LIST).get("diagType").getAsString());

        click(R.id.filter_view);
        View panel = activity.findViewById(R.id.inquireFitterLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down event 5px from the panel's left and bottom edges closes it.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, panel.getHeight() - 5, 0));
        assertEquals(View.GONE, panel.getVisibility());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Laying out the whole window lets visibility changes and new rows take effect before the
        // next check.
        Workbench.layout(activity.getWindow().getDecorView());
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        // Reads only attached children, so this relies on the panel having been laid out by
        // click().
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.inquire_name)).getText().toString());
        }
        return names;
    }

    private View option(int listId, String name) {
        Workbench.layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.inquire_name);
            if (text.getText().toString().equals(name)) {
                return list.getChildAt(i).findViewById(R.id.inquire_item);
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** An option shows as picked in the highlight colour. */
    private boolean picked(int listId, String name) {
        TextView text = option(listId, name).findViewById(R.id.inquire_name);
        // Compares against the resolved colour value, not the resource id.
        return text.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.inquiry_blueColor);
    }

    private static boolean shows(RecyclerView list, String text) {
        // Lays out first so the empty-state text or the rows exist as views.
        Workbench.layout(list);
        return TestSupport.texts(list).contains(text);
    }
}
