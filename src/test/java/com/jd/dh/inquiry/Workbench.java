package com.jd.dh.inquiry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.fragment.InquirePageFragment;
import com.jd.dh.inquiry.manager.InquireSelectManager;
import com.jd.dh.inquiry.util.InquiryUtil;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The workbench screen as the tests drive it: start, its four lists, their rows. */
final class Workbench {
    static final String LIST = "amos_saas_getBaseDiagOrderList";

    private Workbench() {
    }

    /** Starts the launcher (with the given intent extras, or none) once its four lists show rows. */
    static ActivityController<InquirePageActivity> start(Intent intent) {
        JDHIMManager.getInstance().setConnectState(JDHIMConnectState.STATE_DISCONNECT);
        setStatic(InquireSelectManager.class, "manager", null);
        allowClick();
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), InquirePageActivity.class);
        }
        ActivityController<InquirePageActivity> controller =
                TestSupport.open(InquirePageActivity.class, intent).setup();
        final Activity activity = controller.get();
        TestSupport.waitUntil(() -> list(activity, 0).getChildCount() > 0 && list(activity, 1).getChildCount() > 0
                && list(activity, 2).getChildCount() > 0 && list(activity, 3).getChildCount() > 0);
        return controller;
    }

    /** Closes the screen and forgets the filter, as leaving the app process would. */
    static void stop(ActivityController<InquirePageActivity> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        setStatic(InquireSelectManager.class, "manager", null);
    }

    static InquirePageFragment page(Activity activity) {
        return (InquirePageFragment) ((InquirePageActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(InquirePageFragment.class.getSimpleName());
    }

    /** The list fragment of a tab (0 waiting, 1 in progress, 2 completed, 3 all). */
    static Fragment tab(Activity activity, int position) {
        String[] names = {"InquiryListWaitingFragment", "InquiryListInquiringFragment",
                "InquiryListCompleteFragment", "InquiryListAllFragment"};
        for (Fragment f : page(activity).getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(names[position])) {
                return f;
            }
        }
        throw new AssertionError("no fragment for tab " + position);
    }

    static RecyclerView list(Activity activity, int position) {
        return tab(activity, position).getView().findViewById(R.id.recyclerView);
    }

    /** The texts shown by each row of the list, laid out. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(TestSupport.texts(row(list, i)));
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }

    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth() > 0 ? view.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight() > 0 ? view.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Forgets the last tap, so the next one passes the module's one-second fast-click guard. */
    static void allowClick() {
        setStatic(InquiryUtil.class, "lastClickTime", 0L);
    }

    /** Resets module state that lives in a static field as a new app process would have it. */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
