/*
 * Wraps a material TabLayout inflated from R.layout.enhance_tab_layout. The constructor reads all
 * colours, sizes and the mode once, and registers a selection listener that restyles tabs through
 * updateTabView. addTab builds each tab's custom view from those stored values and sets its
 * starting look. setupWithViewPager links tabs and pages both ways and selects the tab for the
 * pager's current page. Only tabs that already exist can be selected then, so tabs added later are
 * not matched to that page.
 */
package com.jd.dh.inquiry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.R;

/**
 * A material TabLayout whose tabs are custom views (R.layout.tab_item_layout): a text and a short
 * line under the selected tab, in the colours and sizes of the EnhanceLineTabLayout attributes.
 */
public class EnhanceLineTabLayout extends LinearLayout {

    /**
     * An attribute value of 2 chooses scrollable tabs. Any other value, including the default 1,
     * gives fixed tabs.
     */
    private static final int MODE_SCROLLABLE = 2;

    private TabLayout mTabLayout;
    private int mIndicatorColor;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mSelectTextColor;
    private int mTextColor;
    private float mTextSize;

    public EnhanceLineTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceLineTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceLineTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhanceLineTabLayout);
        mIndicatorColor = a.getColor(R.styleable.EnhanceLineTabLayout_tabsIndicatorColor, Color.parseColor("#2B6BFF"));
        // The fallback sizes are 2 dp for the line height, 20 dp for its width and 15 sp for the
        // text, all converted to pixels here.
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.EnhanceLineTabLayout_tabsIndicatorHeight, dip(2));
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.EnhanceLineTabLayout_tabsIndicatorWidth, dip(20));
        mSelectTextColor = a.getColor(R.styleable.EnhanceLineTabLayout_tabsSelectTextColor, Color.BLACK);
        mTextColor = a.getColor(R.styleable.EnhanceLineTabLayout_tabsTextColor, Color.GRAY);
        mTextSize = a.getDimension(R.styleable.EnhanceLineTabLayout_tabsTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        int mode = a.getInt(R.styleable.EnhanceLineTabLayout_tabs_Mode, 1);
        // All values are copied into fields before recycling, since the TypedArray must not be
        // read afterwards.
        a.recycle();

        // attachToRoot is true, so the inflated layout becomes a child of this view and
        // findViewById can reach the TabLayout inside it.
        LayoutInflater.from(context).inflate(R.layout.enhance_tab_layout, this, true);
        mTabLayout = findViewById(R.id.enhance_tab_view);
        mTabLayout.setTabMode(mode == MODE_SCROLLABLE ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // Registered before any tab exists, so every later selection change goes through
        // updateTabView.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            // A reselected tab already shows the selected style, so nothing changes.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Adds a tab whose custom view holds the title (R.id.tab_item_text) and the line
     * (R.id.tab_item_indicator).
     */
    public void addTab(String title) {
        // Inflated against mTabLayout but not attached. setCustomView hands the view to the tab.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_layout, mTabLayout, false);
        TextView textView = customView.findViewById(R.id.tab_item_text);
        textView.setText(title);
        // Uses pixel units because mTextSize was already converted to pixels. Passing it as sp
        // would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        View indicator = customView.findViewById(R.id.tab_item_indicator);
        indicator.setBackgroundColor(mIndicatorColor);
        // The indicator's layout params come from its parent inside tab_item_layout, so they can
        // be resized in place.
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = mIndicatorWidth;
        params.height = mIndicatorHeight;
        indicator.setLayoutParams(params);

        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(customView);
        mTabLayout.addTab(tab);
        // TabLayout selects the first tab added to an empty layout, and the listener styles it.
        // Later tabs are not selected and no listener runs for them, so this call gives them the
        // unselected colour and hides their line.
        updateTabView(tab, tab.isSelected());
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Links the tabs and the pager both ways and keeps the custom tabs (material's
     * TabLayout.setupWithViewPager would rebuild them from the page titles).
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // A tab tap moves the pager to that page.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                // Skips a tab that is already selected, such as when the page change came from a
                // tap on that tab.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
        // The pager may start on a page other than the first, so the matching tab is selected once
        // here.
        TabLayout.Tab current = mTabLayout.getTabAt(viewPager.getCurrentItem());
        if (current != null && !current.isSelected()) {
            current.select();
        }
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    public int getSelectedTabPosition() {
        return mTabLayout.getSelectedTabPosition();
    }

    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // A tab with no custom view, such as one added through getTabLayout(), is left unstyled.
        if (customView == null) {
            return;
        }
        TextView textView = customView.findViewById(R.id.tab_item_text);
        textView.setTextColor(selected ? mSelectTextColor : mTextColor);
        // INVISIBLE keeps the line's space, so the text does not shift when the selection changes.
        customView.findViewById(R.id.tab_item_indicator).setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    private int dip(float value) {
        // The cast truncates: 2 dp at density 2.75 gives 5.5 and then 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
