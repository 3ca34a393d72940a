/*
 * Runs the inquiry screen: a toolbar, a two-level filter panel, a connection-status banner and a
 * four-page ViewPager whose list fragments are created once in onCreate and handed to the pager
 * adapter. Filter choices are read from the InquireSelectManager singleton and written back to it;
 * confirming the panel stores both levels, updates the filter label and refreshes every list. A
 * single-thread scheduler refreshes the in-progress list every three seconds, but only while
 * isResume is true. An IM observer and a connectivity receiver keep the banner current, and badge
 * counts and refresh requests arrive as intents through onLocalLightweightNotify.
 */
package com.jd.dh.inquiry.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.R;
import com.jd.dh.common.core.IMManager;
import com.jd.dh.common.fragment.BaseFragment;
import com.jd.dh.common.helper.BaseHelpInterface;
import com.jd.dh.common.helper.BaseHelper;
import com.jd.dh.common.statistics.JDMABaseUtils;
import com.jd.dh.common.utils.DensityUtil;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.common.widget.BadgeView;
import com.jd.dh.common.widget.CenterTitleToolbar;
import com.jd.dh.common.widget.GridOffsetItemDecoration;
import com.jd.dh.inquiry.adapter.InquireSourceAdapter;
import com.jd.dh.inquiry.adapter.InquireTypeAdapter;
import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.manager.InquireSelectManager;
import com.jd.dh.inquiry.util.InquiryUtil;
import com.jd.dh.inquiry.view.EnhanceLineTabLayout;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;
import com.jd.jdh_chat.im.listener.JDHIMObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcommonsdk.utils.NetworkUtils;

import org.jetbrains.annotations.NotNull;

public class InquirePageFragment extends BaseFragment implements BaseHelpInterface, View.OnClickListener {

    /**
     * Created in onCreate, told to stop in onStop, and destroyed then nulled in onDestroy.
     */
    private BaseHelper mBaseHelper;
    private ViewPager mViewPager;
    private EnhanceLineTabLayout mTabLayout;
    /**
     * Position recorded by the last reselect. It starts at -1, so the first reselect of any tab
     * only records its position and refreshes nothing.
     */
    private int lastTabPositon = -1;
    /**
     * One badge per tab, each built in setTabs on the parent of that tab's text view and driven by
     * updateIndicateCount.
     */
    private BadgeView mIndicateAllCountView;
    private BadgeView mIndicateWaitingInquireCountView; // 待问诊
    private BadgeView mIndicateCompleteInquireCountView;      // 已完成
    private BadgeView mIndicateInquiringCountView;    // 问诊中
    private View mInquireFitterLayout, mFilterPint;
    private RecyclerView mInquireFitterList1;
    private RecyclerView mInquireFitterList2;
    private InquireSourceAdapter mInquireSourceAdapter;
    private InquireTypeAdapter mInquireTypeAdapter;
    private LinearLayout mInquireFitterType;

    private CenterTitleToolbar centerTitleToolbar;
    private TextView mFilterTv, mRoofStateTipText;
    /**
     * Lets switchFitterView tell an open panel from a closed one, so the filter button opens a
     * closed panel and closes an open one.
     */
    private boolean isFitterViewShown;
    /**
     * Set to true at the end of onResume and to false in onPause; the polling task reads it on its
     * own background thread.
     */
    private boolean isResume; // 当前页面是否在前台,用于控制轮询加载中单子的行为
    private View mRoofStateTip, mView;
    /**
     * Holds the last value passed to onHiddenChanged.
     */
    private boolean isHidden;
    /**
     * These four instances are also the pager's pages, because TabPagerAdapter.getItem returns
     * them, so refresh calls made here reach the lists on screen.
     */
    private InquiryListWaitingFragment mFragmentWaitingInquire; // 待问诊
    private InquiryListInquiringFragment mFragmentInquiring; // 问诊中
    private InquiryListCompleteFragment mFragmentCompleteInquire; // 已完成
    private InquiryListAllFragment mFragmentAllInquire; // 全部


    /**
     * Created on the first onCreateView and shut down in onDestroy; null means no poller is
     * running.
     */
    private ScheduledExecutorService refreshServer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper gets this fragment as its BaseHelpInterface, so onRequestDialogCancel is its
        // callback.
        mBaseHelper = new BaseHelper(getActivity(), this, true);
        // The fragments must exist before onCreateView starts the poller and before
        // initIndicatorTabs builds the adapter, since both use these fields.
        initFragments();
        // initAdapter and resetAdapter later read the synced categories through getDiagTypes().
        InquireSelectManager.getInstance().syncDiagTypes();
    }

    private void initFragments() {
        mFragmentWaitingInquire = new InquiryListWaitingFragment();
        mFragmentInquiring = new InquiryListInquiringFragment();
        mFragmentCompleteInquire = new InquiryListCompleteFragment();
        mFragmentAllInquire = new InquiryListAllFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is inflated and wired only once; later calls return the cached mView with
        // its listeners and its state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.inquiry_fragment_inquire_pages, container, false);

            centerTitleToolbar = mView.findViewById(R.id.toolbar);

            mFilterTv = mView.findViewById(R.id.filter_tv);
            mFilterPint = mView.findViewById(R.id.filter_point);
            mInquireFitterLayout = mView.findViewById(R.id.inquireFitterLayout);
            mInquireFitterList1 = mView.findViewById(R.id.inquireFitterList1);
            mInquireFitterList2 = mView.findViewById(R.id.inquireFitterList2);
            mInquireFitterType = mView.findViewById(R.id.inquireFitterType);
            mRoofStateTipText = mView.findViewById(R.id.roofStateTipText);
            mRoofStateTip = mView.findViewById(R.id.roofStateTip);
            mViewPager = mView.findViewById(R.id.pager);
            mTabLayout = mView.findViewById(R.id.tabLayout);

            mView.findViewById(R.id.filter_view).setOnClickListener(this);
            mView.findViewById(R.id.inquireFitterReset).setOnClickListener(this);
            mView.findViewById(R.id.inquireFitterOK).setOnClickListener(this);
            mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        // The poller is created once per fragment instance. It runs first with no delay, then
        // waits three seconds after each run ends, and it calls refreshData on its background
        // thread.
        if (refreshServer == null) {
            refreshServer = Executors.newSingleThreadScheduledExecutor();
            refreshServer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Log.e("gt","3s 更新进行中的单子");
                    Activity activity = getActivity();
                    // Skips the tick when the activity is gone or finishing. The tick also does
                    // nothing while the page is not resumed, but the schedule keeps firing.
                    if ((activity != null) && (!activity.isFinishing())
                            && (mFragmentInquiring != null)) {
                        if (isResume) { // 当前页面查看更新
                            mFragmentInquiring.refreshData(false);
                        }
                    }
                }
            }, 0L, 3L, TimeUnit.SECONDS);
        }
        return mView;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        centerTitleToolbar.setTitle(R.string.inquiry_title_name);
        centerTitleToolbar.setTitleTextColor(Color.parseColor("#323241"));

        // A touch that reaches the panel layout itself closes the panel; returning false leaves
        // the event unconsumed.
        mInquireFitterLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchFitterView(true);
                return false;
            }
        });

        // The first-level source list uses two columns and the second-level type list uses three,
        // each with a 5dp offset on all four sides.
        mInquireFitterList1.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mInquireFitterList1.addItemDecoration(new GridOffsetItemDecoration(DensityUtil.dip2px(requireContext(), 5), DensityUtil.dip2px(getContext(), 5),
                DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5)));
        mInquireSourceAdapter = new InquireSourceAdapter(getActivity());
        mInquireFitterList1.setAdapter(mInquireSourceAdapter);
        mInquireFitterList2.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mInquireFitterList2.addItemDecoration(new GridOffsetItemDecoration(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5),
                DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5)));
        mInquireTypeAdapter = new InquireTypeAdapter(getActivity());
        mInquireFitterList2.setAdapter(mInquireTypeAdapter);
        // The listener and list set in initAdapter need both adapters to exist, so this runs after
        // they are created.
        initAdapter();
        setFilterTv();
        // Sets the banner from the state at this moment; later changes come through the observer
        // and the receiver.
        updateCoreStateView(); // 更新问诊链接状态
        initIndicatorTabs();

        // Registered only after mView exists, because the observer's callbacks post their work to
        // mView.
        registerIMObserver();

    }

    /**
     * Passing true always closes the panel. Passing false opens a closed panel and reloads it from
     * the manager, but closes an open one. For example, the panel is closed and
     * switchFitterView(false) opens it; a second call closes it.
     */
    private void switchFitterView(boolean isHide) {
        if (!isHide && !isFitterViewShown) {
            isFitterViewShown = true;
            mInquireFitterLayout.setVisibility(View.VISIBLE);
            resetAdapter();
        } else {
            isFitterViewShown = false;
            mInquireFitterLayout.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        mInquireSourceAdapter.setList(InquireSelectManager.getInstance().getDiagTypes());
        // Choosing a source replaces the second-level list with that source's diagTypeList and
        // clears the second-level choice; a null entity hides the second row.
        mInquireSourceAdapter.setItemClickListener(new InquireTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(DiagTypeEntity diagTypeEntity) {
                if (diagTypeEntity == null) {
                    mInquireFitterType.setVisibility(View.GONE);
                } else {
                    mInquireFitterType.setVisibility(View.VISIBLE);
                    mInquireTypeAdapter.setList(diagTypeEntity.diagTypeList);
                    mInquireTypeAdapter.setCurrentSelect(null);
                }
            }
        });
    }

    /**
     * Brings the panel back to the selection last committed to the manager, which drops any
     * choices made since the last OK press.
     */
    private void resetAdapter() {
        mInquireSourceAdapter.setList(InquireSelectManager.getInstance().getDiagTypes());
        DiagTypeEntity selectType1 = InquireSelectManager.getInstance().getCurrentSelectType1();
        mInquireSourceAdapter.setCurrentSelect(selectType1);
        // The second row stays hidden when no source is committed or the committed source has a
        // null or empty type list.
        if (selectType1 == null || selectType1.diagTypeList == null || selectType1.diagTypeList.size() == 0) {
            mInquireFitterType.setVisibility(View.GONE);
        } else {
            mInquireFitterType.setVisibility(View.VISIBLE);
            mInquireTypeAdapter.setList(selectType1.diagTypeList);
            mInquireTypeAdapter.setCurrentSelect(InquireSelectManager.getInstance().getCurrentSelectType2());
        }
    }

    /**
     * The label falls back in order: second-level name, then first-level name, then the default
     * text. For example, with a source committed and no type, the source's optionName is shown.
     */
    private void setFilterTv() {
        String filterText = "筛选";
        DiagTypeEntity selectType2 = InquireSelectManager.getInstance().getCurrentSelectType2();
        if (selectType2 != null) {
            filterText = selectType2.optionName;
        } else {
            DiagTypeEntity selectType1 = InquireSelectManager.getInstance().getCurrentSelectType1();
            if (selectType1 != null) {
                filterText = selectType1.optionName;
            }
        }
        mFilterTv.setText(filterText);
    }

    private void updateCoreStateView() {
        JDHIMConnectState state = JDHIMManager.getInstance().getConnectState();
        // Network is checked first, so an offline device shows the network tip whatever the IM
        // state is. Among online states, only connected hides the banner, and any state other than
        // connected or connecting gets the server tip.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            mRoofStateTipText.setText(R.string.inquiry_tip_network_not_available);
            mRoofStateTip.setVisibility(View.VISIBLE);
        } else if (state == JDHIMConnectState.STATE_CONNECTED) {
            mRoofStateTip.setVisibility(View.GONE);
        } else if (state == JDHIMConnectState.STATE_CONNECTING) {
            mRoofStateTipText.setText(R.string.inquiry_tip_try_to_connect);
            mRoofStateTip.setVisibility(View.VISIBLE);
        } else {
            mRoofStateTipText.setText(R.string.inquiry_tip_server_disabled);
            mRoofStateTip.setVisibility(View.VISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initIndicatorTabs() {
        //增加viewpager的缓存
        mViewPager.setOffscreenPageLimit(4);
        //为viewpager设置adapter
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mTabLayout, getChildFragmentManager());
        // The pager's pages are the fragments built in onCreate, and its tabs are added by the
        // adapter's constructor from the title array.
        mViewPager.setAdapter(tabPagerAdapter);
        //监听viewpager的变化
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        //将viewpager和tablayout建立联系
        mTabLayout.setupWithViewPager(mViewPager);//主要作用就是把 TabLayout 和 Viewpager关联起来
        // Selecting a tab sends its analytics event, recolours it and refreshes its page.
        // Reselecting it goes to the double-tap check.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //当一个选项被选中时调用
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStatus(tab, true);
                refreshSelectedTabPosition(tab.getPosition());
            }

            //当一个选项从选中到不选中的时候调用
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStatus(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabDoubleClickRefreshInquireList(tab);
            }
        });
        // setTabs has to run after the adapter has added the tabs, because it reads each tab's
        // custom view.
        setTabs();

        // Reading the arguments after setTabs means the requested position overrides the
        // setCurrentItem(0) made there.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int defaultPos = bundle.getInt("KEY_TAB_POS", 0);
            // Positions outside 0..2 fall back to 0, so an argument of 3 opens the first tab, not
            // the fourth.
            if (defaultPos < 0 || defaultPos > 2) {
                defaultPos = 0;
            }
            mViewPager.setCurrentItem(defaultPos);
        }

    }

    /**
     * Does nothing before onCreateView has run, and the position is passed to the pager unchecked.
     */
    public void setDefaultPos(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 处理Tab选中状态变化
     */
    private void setTabStatus(TabLayout.Tab tab, boolean isSelected) {
        // Positions 0 to 2 each map to an event id. Position 3 and any other position leave the id
        // empty, so no event is sent.
        String eventId = "";
        switch (tab.getPosition()) {
            case 0:
                eventId = "JDDoctorPet_home_mystudio_waitingforinquiry";
                break;
            case 1:
                eventId = "JDDoctorPet_home_mystudio_waitingforreply";
                break;
            case 2:
                eventId = "JDDoctorPet_home_mystudio_finishinquiry";
                break;
            case 3:
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            JDMABaseUtils.sendMyStudioClickEvent(eventId);
        }
        // Only tabs with a custom view are recoloured; the selected tab gets the primary colour
        // and the others the lighter one.
        View view = tab.getCustomView();
        if (view != null) {
            TextView tabTitle = view.findViewById(R.id.tab_item_text);
            int color = getResources().getColor(R.color.inquiry_colorBlackPrimary);
            if (!isSelected) {
                color = getResources().getColor(R.color.inquiry_colorLightBlack);
            }
            tabTitle.setTextColor(color);
        }
    }

    /**
     * 快速重复点击同一个tab时刷新列表
     */
    private void tabDoubleClickRefreshInquireList(TabLayout.Tab tab) {
        // Refreshes only when the same tab is reselected and InquiryUtil.isFastClick() returns
        // true. For example, a quick second tap on tab 1 after an earlier reselect of tab 1
        // refreshes that list.
        int position = tab.getPosition();
        if (position == lastTabPositon) {
            if (InquiryUtil.isFastClick()) {
                inquireListRefreshData();
            }
        }
        lastTabPositon = position;
    }

    /**
     * 刷新当前选中的tab页
     */
    private void inquireListRefreshData() {
        // Called from onResume, from the double-tap check and from the refresh notification. When
        // the fourth tab is selected, the waiting list is refreshed along with the all list.
        refreshSelectedTabPosition();
        if (mTabLayout.getSelectedTabPosition() == 3) {
            mFragmentWaitingInquire.refreshData(false);
        }
    }

    /**
     * 刷新当前选中的tab页
     */
    private void refreshSelectedTabPosition() {
        // Uses the position the tab layout reports as selected; any value outside 0..3 refreshes
        // nothing.
        switch (mTabLayout.getSelectedTabPosition()) {
            case 0:
                mFragmentWaitingInquire.refreshData(false); // 待问诊
                break;
            case 1:
                Log.e("gt", "刷新进行中页面");
                mFragmentInquiring.refreshData(false); // 进行中
                break;
            case 2:
                mFragmentCompleteInquire.refreshData(false); // 已完成
                break;
            case 3:
                mFragmentAllInquire.refreshData(false); // 全部
                break;
            default:
                break;
        }

    }

    /**
     * 刷新当选中的tab页
     */
    private void refreshSelectedTabPosition(int tabPosition) {

        // Same mapping as the version without arguments, but driven by the position handed to
        // onTabSelected.
        switch (tabPosition) {
            case 0:
                mFragmentWaitingInquire.refreshData(false); // 待问诊
                break;
            case 1:
                mFragmentInquiring.refreshData(false); // 进行中
                break;
            case 2:
                mFragmentCompleteInquire.refreshData(false); // 已完成
                break;
            case 3:
                mFragmentAllInquire.refreshData(false);  // 全部
                break;
            default:
                break;
        }
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, with density 1.5, 3dp gives 3
     * * 1.5 + 0.5 = 5.0, which becomes 5px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Tab页Adapter
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles come from a string array and fragments from the four fields. getCount uses the
         * title count, so the array must not hold more than four entries or getItem would index
         * past mFragments.
         */
        private final ArrayList<String> mTitles = new ArrayList<>();
        private final ArrayList<Fragment> mFragments = new ArrayList<>();

        TabPagerAdapter(EnhanceLineTabLayout tabLayout, FragmentManager fm) {
            super(fm);
            String[] titles = getResources().getStringArray(R.array.inquiry_tab_page_text);
            Collections.addAll(mTitles, titles);
            // Adds one tab per title to the custom tab layout as the adapter is built, before
            // setupWithViewPager links the two.
            for (int i = 0; i < mTitles.size(); i++) {
                tabLayout.addTab(mTitles.get(i));
            }
            mFragments.add(mFragmentWaitingInquire);
            mFragments.add(mFragmentInquiring);
            mFragments.add(mFragmentCompleteInquire);
            mFragments.add(mFragmentAllInquire); // 全部
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getItemPosition(@NotNull Object object) {
            //默认返回的是PagerAdapter.POSITION_UNCHANGED.
            //默认是不刷新的。需要在adapter的代码里重写这个函数，
            //返回PagerAdapter.POSITION_NONE通知更新
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Relies on all four tabs existing with a custom view that holds tab_item_text; a missing tab
     * or view would throw a NullPointerException here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setTabs() {
        // Each of the four tabs needs a custom view containing tab_item_text. The badge hangs on
        // that text's parent. Every badge starts hidden until a count arrives.
        for (int i = 0; i < 4; i++) {
            //获得tab切换项
            TabLayout.Tab tab = mTabLayout.getTabLayout().getTabAt(i);
            //设置对应数据
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
            switch (i) {
                case 0:
                    mIndicateWaitingInquireCountView = new BadgeView(requireActivity(), (View) textView.getParent());
                    mIndicateWaitingInquireCountView.setTextSize(10);
                    break;
                case 1:
                    mIndicateInquiringCountView = new BadgeView(requireActivity(), (View) textView.getParent());
                    mIndicateInquiringCountView.hide();
                    mIndicateInquiringCountView.setTextSize(10);
                    break;
                case 2:
                    mIndicateCompleteInquireCountView = new BadgeView(requireActivity(), (View) textView.getParent());
                    mIndicateCompleteInquireCountView.hide();
                    mIndicateCompleteInquireCountView.setTextSize(10);
                    break;
                case 3:
                    mIndicateAllCountView = new BadgeView(requireActivity(), (View) textView.getParent());
                    mIndicateAllCountView.hide();
                    mIndicateAllCountView.setTextSize(10);
                    break;
                default:
                    break;
            }
        }
        // Starts on the first page; initIndicatorTabs may then move to the position given in the
        // arguments.
        mViewPager.setCurrentItem(0);
    }

    /**
     * A positive count is formatted and shown. Zero or a negative count, including the -1 used
     * when an intent has no "value", resets the text to "0" and hides the badge.
     */
    private void updateIndicateCount(BadgeView indicateCountView, int count) {
        if (count > 0) {
            indicateCountView.setText(InquiryUtil.formatMsgCountMore99(count));
            indicateCountView.show();
        } else {
            indicateCountView.setText("0");
            indicateCountView.hide();
        }
    }

    /**
     * Rebuilds the banner on every broadcast it gets and does not read the intent.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCoreStateView();
        }
    }

    private final ConnectivityReceiver mConnectivityReceiver = new ConnectivityReceiver();
    /**
     * Both callbacks that touch views post their work to mView, so the view updates run on the
     * main thread whatever thread the IM manager calls from.
     */
    private final JDHIMObserver jdhimObserver = new JDHIMObserver() {
        @Override
        public void onConnectStateChange(JDHIMConnectState state) {
            super.onConnectStateChange(state);
            mView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("gt", "咚咚链接状态改变："+String.valueOf(state));
                    updateCoreStateView();
                }
            });
        }
        @Override
        public void onReceiveMessage(BaseMessage baseMessage) {
            super.onReceiveMessage(baseMessage);
            // Each incoming message is handed to the all list, which uses it to update its
            // last-message display.
            if (mFragmentInquiring != null) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentAllInquire.updateReceiveLastMessage(baseMessage);
                    }
                });
            }
        }

        @Override
        public void onReceiveEvent(String event) {
            super.onReceiveEvent(event);
        }
    };

    /**
     * Paired with unregisterIMObserver in onDestroy; the same observer instance is used for both
     * calls.
     */
    private void registerIMObserver() {
        Log.e("gt","咚咚 注册状态观察");
        JDHIMManager.getInstance().registerJDGroupChatDataObserver(jdhimObserver);
    }

    private void unregisterIMObserver() {
        Log.e("gt","咚咚 取消注册状态观察");
        JDHIMManager.getInstance().unregisterJDGroupChatDataObserver(jdhimObserver);
    }

    @Override
    public void onResume() {
        // IMSDK处于断开状态时重新登录
        if (JDHIMManager.getInstance().getConnectState() == JDHIMConnectState.STATE_DISCONNECT) {
            // Logs in again with the lowercased pin before super.onResume whenever the IM
            // connection is disconnected.
            IMManager.login(UserUtils.getWJLoginHelper().getPin().toLowerCase());
        }
        super.onResume();
        // Closes any open filter panel and refreshes the current page. isResume is set last, and
        // only then does the poller start refreshing again.
        switchFitterView(true);
        inquireListRefreshData();
        isResume = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBaseHelper.onStop();
    }

    @Override
    public void onDestroy() {
        if (mBaseHelper != null) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
        super.onDestroy();
        // shutdownNow cancels future ticks and interrupts any tick that is running; nulling the
        // field keeps the shutdown from running twice.
        if (refreshServer != null) {
            refreshServer.shutdownNow();
            refreshServer = null;
        }
        unregisterIMObserver();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    @Override
    public void onRequestDialogCancel() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poller's refreshes without cancelling the schedule; they start again once
        // onResume sets the flag.
        isResume = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_view) { // 分类点击
            switchFitterView(false);
        } else if (v.getId() == R.id.inquireFitterReset) { // 重置按钮
            // Clears only the second-level choice in the adapter; nothing reaches the manager
            // until OK is pressed.
            mInquireTypeAdapter.setCurrentSelect(null);

        } else if (v.getId() == R.id.inquireFitterOK) { // 确定按钮
            // Commits both levels from the adapters, then closes the panel, updates the label and
            // refreshes every list so each one picks up the new filter.
            InquireSelectManager.getInstance().setCurrentSelectType1(mInquireSourceAdapter.getCurrentSelect());
            InquireSelectManager.getInstance().setCurrentSelectType2(mInquireTypeAdapter.getCurrentSelect());
            switchFitterView(true);
            setFilterTv();
            refreshAllTabPositione();
        }
    }

    /**
     * Refreshes all four lists whichever tab is showing.
     */
    public void refreshAllTabPositione() {
        mFragmentWaitingInquire.refreshData(false); // 待问诊
        mFragmentInquiring.refreshData(false); // 进行中
        mFragmentCompleteInquire.refreshData(false); // 已完成
        mFragmentAllInquire.refreshData(false);  // 全部

    }



    public void onLocalLightweightNotify(Intent intent) {

        // Intents are handled only while mbNotifyLocalReceiver is true.
        if (mbNotifyLocalReceiver) {
            String action = intent.getStringExtra("key");
            // A switch on a String throws a NullPointerException when the "key" extra is missing;
            // unknown keys are ignored.
            switch (action) {
                case "update_waitinginquire_count":
                    // Each count key goes to its own tab's badge; a missing "value" reads as -1,
                    // which hides that badge.
                    int waitingInquireCount = intent.getIntExtra("value", -1);
                    updateIndicateCount(mIndicateWaitingInquireCountView, waitingInquireCount);
                    break;
                case "update_inquiring_count":
                    int inquiringCount = intent.getIntExtra("value", -1);
                    updateIndicateCount(mIndicateInquiringCountView, inquiringCount);
                    break;
                case "update_completeinquire_count":
                    int completeInquireCount = intent.getIntExtra("value", -1);
                    updateIndicateCount(mIndicateCompleteInquireCountView, completeInquireCount);
                    break;
                case "update_allinquire_count":
                    int allInquireCount = intent.getIntExtra("value", -1);
                    updateIndicateCount(mIndicateAllCountView, allInquireCount);
                    break;
                case "inquire_fragment_data_refresh":
                    inquireListRefreshData();
                    break;
                case "disconnect_core_svr":
                    updateCoreStateView();
                    break;
            }
        }
    }
}
