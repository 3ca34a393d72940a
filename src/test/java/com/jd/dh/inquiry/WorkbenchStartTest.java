package com.jd.dh.inquiry;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.R;
import com.jd.dh.inquiry.activity.InquirePageActivity;
import com.jd.dh.inquiry.view.EnhanceLineTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchStartTest {

    @Test
    public void launcherShowsTitleFourTabsAndFilterLabel() {
        ActivityController<InquirePageActivity> controller = Robolectric.buildActivity(InquirePageActivity.class).setup();
        InquirePageActivity activity = controller.get();
        TabLayout tabs = ((EnhanceLineTabLayout) activity.findViewById(R.id.tabLayout)).getTabLayout();
        String[] titles = {"待接诊", "进行中", "已完成", "全部"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text);
            assertEquals(titles[i], text.getText().toString());
        }
        assertEquals("我的工作室", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("筛选", ((TextView) activity.findViewById(R.id.filter_tv)).getText().toString());
        // Destroying stops the page's 3-s poller, which would otherwise keep writing shared state in later tests.
        controller.destroy();
    }
}
