/*
 * Covers how the workbench tabs load and keep their lists: first contents and tab badges, badge
 * limits, choosing a tab from the intent, pull to refresh, paging, in-progress polling alongside
 * the waiting countdown, and the banner for network and chat state. Each test starts its own page
 * through Workbench.start, some with an intent, and tearDown stops whichever controller the test
 * left. Reloads are detected by identity: a test keeps a row's bean and waits until the adapter
 * holds a different object at that position. Positions 0 to 3 are the waiting, in-progress,
 * completed and all tabs.
 */
package com.jd.dh.inquiry;

import static com.jd.dh.inquiry.Workbench.LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.widget.BadgeView;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.view.EnhanceLineTabLayout;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchListsTest {
    private StubBackend backend;
    /**
     * Set by each test, since some need an intent; tearDown stops it.
     */
    private ActivityController<InquirePageActivity> controller;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        Workbench.stop(controller);
    }

    @Test
    public void eachTabListsItsInquiriesAndBadgesShowTheCounts() throws Exception {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        List<List<String>> waiting = Workbench.rows(Workbench.list(activity, 0));
        assertEquals(4, waiting.size());
        assertEquals("极速问诊", waiting.get(0).get(0));
        assertTrue(waiting.get(0).containsAll(java.util.Arrays.asList("英国短毛猫", "妹妹", "剩9分自动结束", "接诊", "查看详情")));
        List<List<String>> inProgress = Workbench.rows(Workbench.list(activity, 1));
        assertEquals(5, inProgress.size());
        assertTrue(inProgress.get(4).containsAll(java.util.Arrays.asList("剩19小时59分自动结束", "2条新消息",
                "宠主：医生您好，这是今天拍的肚皮照片，红疹比昨天多了一些", "进入问诊", "查看处方")));
        List<List<String>> completed = Workbench.rows(Workbench.list(activity, 2));
        assertTrue(completed.get(1).containsAll(java.util.Arrays.asList("已完成", "结束原因：医生已完成问诊", "聊天记录")));
        assertTrue(completed.get(3).containsAll(java.util.Arrays.asList("已拒诊",
                "拒诊原因：病情描述信息不足，建议补充症状后重新发起问诊或线下就医")));
        // A completed row does not show the owner's last message.
        assertFalse(completed.get(1).contains("宠主：小猫打完第二针疫苗后有点没精神"));
        List<List<String>> all = Workbench.rows(Workbench.list(activity, 3));
        assertTrue(all.get(8).contains("2条新消息"));
        assertTrue(all.get(9).contains("已完成"));
        // Badges read 4 waiting, 5 in progress and 16 completed; the all tab has none.
        assertEquals("4", badge(activity, 0));
        assertEquals("5", badge(activity, 1));
        assertEquals("16", badge(activity, 2));
        assertEquals(null, badge(activity, 3));
        // A row's bean, buttons and all, is written out as its Serializable type promises.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data(activity, 1).get(4));
    }

    @Test
    public void badgeHidesZeroAndCapsAt99() {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        Context context = RuntimeEnvironment.getApplication();
        // Counts arrive as local broadcasts, so each check waits for the badge to update.
        BCLocaLightweight.notifyUpdateWaitingInquireCount(context, 99);
        TestSupport.waitUntil(() -> "99".equals(badge(activity, 0)));
        BCLocaLightweight.notifyUpdateCompleteInquireCount(context, 100);
        // 100 is over the cap and shows as 99+, while 99 itself shows as is.
        TestSupport.waitUntil(() -> "99+".equals(badge(activity, 2)));
        BCLocaLightweight.notifyUpdateWaitingInquireCount(context, 0);
        // Zero hides the badge, which badge() reports as null.
        TestSupport.waitUntil(() -> badge(activity, 0) == null);
    }

    @Test
    public void tabExtraPicksTheTabAndNewIntentSwitchesAndReloads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquirePageActivity.class).putExtra("KEY_TAB_POS", 2);
        controller = Workbench.start(intent);
        assertEquals(2, selectedTab(controller.get()));
        Activity activity = controller.get();
        // Keeps the first bean of tabs 0, 2 and 3 to tell by identity when each has reloaded.
        InquireBean[] firsts = {data(activity, 0).get(0), data(activity, 2).get(0), data(activity, 3).get(0)};
        // A new intent both selects tab 1 and reloads the other tabs' lists.
        controller.newIntent(new Intent().putExtra("KEY_TAB_POS", 1));
        TestSupport.waitUntil(() -> data(activity, 0).get(0) != firsts[0] && data(activity, 2).get(0) != firsts[1]
                && data(activity, 3).get(0) != firsts[2]);
        assertEquals(1, selectedTab(controller.get()));
        controller.pause().stop().destroy();

        // The same extra set to position 3 opens on tab 0.
        controller = Workbench.start(intent.putExtra("KEY_TAB_POS", 3));
        assertEquals(0, selectedTab(controller.get()));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        InquireBean first = data(activity, 2).get(0);
        pull(activity, 2);
        TestSupport.waitUntil(() -> data(activity, 2).get(0) != first);
        // After the refresh the completed tab holds one page of ten rows.
        assertEquals(10, data(activity, 2).size());

        // The tab's view recreated (detached and attached again, as a back stack does) keeps its one gap.
        RecyclerView list = Workbench.list(activity, 2);
        // Gap above the first row, to compare once the view is recreated.
        int gap = list.getLayoutManager().getTopDecorationHeight(Workbench.row(list, 0));
        FragmentManager fragments = Workbench.page(activity).getChildFragmentManager();
        Fragment tab = Workbench.tab(activity, 2);
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        // Waits for the recreated view's rows before measuring again.
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(gap, list.getLayoutManager().getTopDecorationHeight(Workbench.row(list, 0)));
    }

    @Test
    public void completedAndAllTabsLoadPagesOfTenUntilAShortPage() {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        RecyclerView completed = Workbench.list(activity, 2);
        // 16 completed orders arrive as 10 + 6; the short second page ends paging with the no-more
        // footer.
        scrollToEnd(completed, 16);
        assertEquals("没有更多了", last(completed));

        RecyclerView all = Workbench.list(activity, 3);
        // The next list request fails, so asking for row 10, the footer after the first page,
        // shows the retry text.
        backend.failNext(LIST, 500, "系统繁忙");
        Workbench.row(all, 10);
        TestSupport.waitUntil(() -> "加载失败，点击重试".equals(last(all)));
        // Tapping the footer retries; the 25 rows then come as 10 + 10 + 5.
        Workbench.row(all, 10).performClick();
        scrollToEnd(all, 25);
        assertEquals("没有更多了", last(all));
    }

    @Test
    public void inProgressIsPolledWhileResumedAndWaitingRowsCountDown() throws Exception {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        // While the page is resumed, polling replaces the in-progress beans.
        InquireBean polled = data(activity, 1).get(0);
        TestSupport.waitUntil(() -> data(activity, 1).get(0) != polled);

        RecyclerView waiting = Workbench.list(activity, 0);
        InquireBean counted = data(activity, 0).get(0);
        // 125000 ms is 2 min 5 s and shows as whole minutes, 2.
        counted.leftTime = 125000;
        TestSupport.waitUntil(() -> TestSupport.texts(Workbench.row(waiting, 0)).contains("剩2分自动结束"));

        controller.pause();
        Thread.sleep(300); // a poll already under way ends
        TestSupport.waitUntil(() -> true);
        InquireBean paused = data(activity, 1).get(0);
        // Row 2 expiring after one second makes the waiting tab reload even while paused, bringing
        // a fresh first row back at nine minutes.
        data(activity, 0).get(2).leftTime = 1000;
        TestSupport.waitUntil(() -> data(activity, 0).get(0) != counted
                && TestSupport.texts(Workbench.row(waiting, 0)).contains("剩9分自动结束"));
        Thread.sleep(3200); // a poll would have come by now
        TestSupport.waitUntil(() -> true);
        // The same bean shows no poll replaced the in-progress list while paused.
        assertSame(paused, data(activity, 1).get(0));
        controller.resume();
    }

    @Test
    public void bannerTellsNetworkAndChatState() {
        controller = Workbench.start(null);
        Activity activity = controller.get();
        View tip = activity.findViewById(R.id.roofStateTip);
        TextView text = activity.findViewById(R.id.roofStateTipText);
        assertEquals(View.GONE, tip.getVisibility());
        // Connecting and disconnected states each show the banner with their own text.
        JDHIMManager.getInstance().setConnectState(JDHIMConnectState.STATE_CONNECTING);
        TestSupport.waitUntil(() -> tip.getVisibility() == View.VISIBLE && text.getText().toString().equals("正在连接服务器…"));
        JDHIMManager.getInstance().setConnectState(JDHIMConnectState.STATE_DISCONNECT);
        TestSupport.waitUntil(() -> text.getText().toString().equals("消息服务连接已断开"));
        // Pausing and resuming leaves the chat connected and hides the banner.
        controller.pause().resume();
        TestSupport.waitUntil(() -> tip.getVisibility() == View.GONE);
        assertEquals(JDHIMConnectState.STATE_CONNECTED, JDHIMManager.getInstance().getConnectState());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network outranks a connected chat: the banner comes back with the network
        // text.
        shadowOf(cm).setActiveNetworkInfo(null);
        JDHIMManager.getInstance().setConnectState(JDHIMConnectState.STATE_CONNECTED);
        TestSupport.waitUntil(() -> tip.getVisibility() == View.VISIBLE
                && text.getText().toString().equals("当前网络不可用，请检查网络设置"));
    }

    /** The badge text of a tab, or null while it is hidden. */
    private static String badge(Activity activity, int position) {
        EnhanceLineTabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The badge sits somewhere inside the tab's custom view.
        View tab = tabs.getTabLayout().getTabAt(position).getCustomView();
        BadgeView badge = find(tab);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static BadgeView find(View view) {
        // Depth-first search that returns the first BadgeView met, or null when the subtree has
        // none.
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BadgeView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int selectedTab(Activity activity) {
        return ((EnhanceLineTabLayout) activity.findViewById(R.id.tabLayout)).getTabLayout().getSelectedTabPosition();
    }

    @SuppressWarnings("unchecked")
    private static List<InquireBean> data(Activity activity, int position) {
        // The adapter's own beans, as the poll test's edit of leftTime reaching the screen shows.
        return ((BaseQuickAdapter<InquireBean, ?>) Workbench.list(activity, position).getAdapter()).getData();
    }

    /** Pulls the tab's list down, as the user's swipe does: the layout calls its refresh listener. */
    private static void pull(Activity activity, int position) throws Exception {
        SwipeRefreshLayout swipe = Workbench.tab(activity, position).getView().findViewById(R.id.swipeRefreshLayout);
        // The listener field is private, so reflection reads it; setting refreshing first gives
        // the spinner state a swipe leaves.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Shows the list's last row until no further page arrives and the list holds count rows. */
    private static void scrollToEnd(RecyclerView list, int count) {
        TestSupport.waitUntil(() -> {
            // Binding the last row, the footer, sets off the request for the next page.
            Workbench.row(list, list.getAdapter().getItemCount() - 1);
            // count + 1 includes the footer row; a loading footer means another page may still
            // come.
            return list.getAdapter().getItemCount() == count + 1 && !"正在加载…".equals(last(list));
        });
    }

    private static String last(RecyclerView list) {
        List<String> texts = TestSupport.texts(Workbench.row(list, list.getAdapter().getItemCount() - 1));
        // First text of the last row, or empty when that row has no texts.
        return texts.isEmpty() ? "" : texts.get(0);
    }
}
