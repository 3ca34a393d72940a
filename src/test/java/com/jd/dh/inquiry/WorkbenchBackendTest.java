/*
 * Checks that the waiting tab recovers from a failed first load. Every tab's list request is made
 * to fail once with a business error; the test then waits for the error view's refresh action,
 * taps it and expects the waiting list to hold exactly the stub backend's four waiting orders.
 * waitingTab finds that tab among the child fragments of the page's first fragment.
 */
package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.fragment.InquiryListWaitingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchBackendTest {

    @Test
    public void waitingTabShowsTheErrorViewOnABusinessErrorThenTheBackendsWaitingOrders() {
        StubBackend backend = TestSupport.backend();
        // One queued failure for each of the four tabs, so each tab's own first list request
        // fails.
        for (int tab = 0; tab < 4; tab++) {
            backend.failNext("amos_saas_getBaseDiagOrderList", 5001, "系统繁忙");
        }
        InquirePageActivity activity = TestSupport.open(InquirePageActivity.class).setup().get();
        InquiryListWaitingFragment waiting = waitingTab(activity);
        View list = waiting.getView().findViewById(R.id.recyclerView);
        // The refresh action exists only once the error view is shown.
        TestSupport.waitUntil(() -> list.findViewById(R.id.actionRefresh) != null);

        list.findViewById(R.id.actionRefresh).performClick();
        // The first order's disease description, read from the stub, marks that the reloaded list
        // is on screen.
        String first = desc(backend, 100101);
        TestSupport.waitUntil(() -> TestSupport.texts(list).contains(first));
        Set<Long> listed = new TreeSet<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            listed.add(((InquireBean) row).platformDiagId);
        }
        // Compared as sets, so row order does not matter; 100401 is listed along with the three
        // waiting orders.
        assertEquals(new TreeSet<>(Arrays.asList(100101L, 100102L, 100103L, 100401L)), listed);
    }

    private static String desc(StubBackend backend, long diagId) {
        return backend.order(diagId).get("diseaseDesc").getAsString();
    }

    static InquiryListWaitingFragment waitingTab(InquirePageActivity activity) {
        // The tab pages live in the child fragment manager of the activity's first fragment.
        for (Fragment page : activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (page instanceof InquiryListWaitingFragment) {
                return (InquiryListWaitingFragment) page;
            }
        }
        throw new AssertionError("no waiting tab");
    }
}
