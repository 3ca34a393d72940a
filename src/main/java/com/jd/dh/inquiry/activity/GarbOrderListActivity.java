/*
 * Shows a refreshable list of grab orders and a switch whose on/off state is written to and read
 * back from InquireServiceRepository. The list is loaded by getGarbOrderList, which is called from
 * onResume, from the pull-to-refresh listener (also started by the refresh icon and the
 * empty-state button), and from a single background thread that repeats every 5 seconds while the
 * screen is in the foreground. The same poll calls getSwitchStatus, so the switch and its tip text
 * follow the server state. The isRefreshData flag lets only one list request run at a time.
 * onDestroy stops the poll thread.
 */
package com.jd.dh.inquiry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.base.activity.BaseActivity;
import com.jd.dh.common.statistics.JDMABaseUtils;
import com.jd.dh.common.tools.network.ColorEmptyException;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.inquiry.adapter.GarbOrderListAdapter;
import com.jd.dh.inquiry.bean.GarbOrderBean;
import com.jd.dh.inquiry.bean.GarbOrderEntity;
import com.jd.dh.inquiry.net.InquireServiceRepository;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.widget.shadow.widget.JDShadowSwitch;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action0;

public class GarbOrderListActivity extends BaseActivity {

    private RecyclerView recycler;
    private GarbOrderListAdapter garbOrderListAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private FrameLayout emptyFl;
    private JDShadowSwitch shadowSwitch;
    /**
     * Created once in initGarbSwitch, then shut down and cleared in onDestroy.
     */
    private ScheduledExecutorService switchOrderExecutor;

    /**
     * 是否在前台，这样回到前台时更新 开关功能状态
     */
    private volatile boolean isInForeground = true;
    /**
     * True while a list request is in flight. It is checked and set in getGarbOrderList and
     * cleared by that request's terminate hook. It is volatile because both the main thread and
     * the poll thread read and write it.
     */
    private volatile boolean isRefreshData = false;


    /**
     * The status bar is made transparent, so the statusBar view is sized to the status bar height
     * to keep the content below it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_garb_order_list);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        View statusBar = findViewById(R.id.statusBar);
        int statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(this);
        LaputaCellUtils.setHeight(statusBarHeight, statusBar);
        initTitle();
        initGarbSwitch();
        initRecyclerView();
        initRefreshView();
    }

    @Override
    protected void onResume() {
        // Marks the screen as foreground so the poll resumes its work, and loads the list at once.
        // If a request is still running, the call returns without starting a new one.
        super.onResume();
        JDMABaseUtils.sendPvData("JDDoctorPet_home_waitingfortake2");
        isInForeground = true;
        getGarbOrderList();
    }

    @Override
    protected void onPause() {
        // The poll thread keeps ticking while the screen is paused, but it skips its work until
        // onResume sets the flag again.
        super.onPause();
        isInForeground = false;
    }

    private void initTitle() {
        View title = findViewById(R.id.garb_title);
        ((TextView) title.findViewById(R.id.tvTitle)).setText("抢单区");
        ImageView ivBack = title.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRefreshView() {
        ImageView refreshIv = findViewById(R.id.garb_order_list_refresh);
        smartRefreshLayout = findViewById(R.id.garb_order_refresh);
        // Load-more is off, so the whole list is reloaded on every refresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getGarbOrderList();
            }
        });
        // The refresh icon sends a click event and then starts the same refresh as a pull gesture.
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDMABaseUtils.sendWaitForTakeClickEvent("JDDoctorPet_home_waitingfortake_refresh");
                smartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initGarbSwitch() {
        shadowSwitch = findViewById(R.id.garb_order_dispatch_switch);
        // Runs for user toggles. The other switch updates in this class go through
        // setCheckedNoEvent instead.
        shadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject params = new JSONObject();
                try {
                    // isOpen is sent as the string "1" when the switch is turned on and "0" when
                    // it is turned off.
                    params.put("isOpen", isChecked ? "1" : "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JDMABaseUtils.sendWaitForTakeClickEvent("JDDoctorPet_home_waitingfortake_openinquiry", params);
                switchGarbOrder(isChecked);

            }
        });
        // 开始时显示 视图
        showOrHideSwitchTip(shadowSwitch.isSelected());

        // The executor is created only when the field is empty, so the poll is scheduled once.
        if (switchOrderExecutor == null) {
            switchOrderExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "获取派单状态线程");
                }
            });
            // 页面在前台时，每 5 秒刷新开关状态和抢单列表
            switchOrderExecutor.scheduleWithFixedDelay(new Runnable() {
                // With fixed delay, each 5 second wait starts after the previous run ends, so runs
                // never overlap. If run throws, the executor suppresses all later runs.
                @Override
                public void run() {
                    // isInForeground is volatile so this thread sees the value written by onResume
                    // and onPause on the main thread.
                    if (isInForeground) {
                        getSwitchStatus();
                        getGarbOrderList();
                    }
                }
            }, 0, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Sends the new state together with the doctor's first and second department IDs, looked up by
     * the logged-in user's pin. If no doctor info is found, nothing is sent and the switch stays
     * where the user put it.
     */
    private void switchGarbOrder(boolean switchValue) {
        DocInfoEntity docInfoDTO = DoctorInfoManager.getInstance().
                getDoctorInfo(this, UserUtils.getWJLoginHelper().getPin());
        if (docInfoDTO != null) {
            managerSubscription(InquireServiceRepository
                    .setDoctorDiagnoseStatus(switchValue
                            , docInfoDTO.firstDepartmentId, docInfoDTO.secondDepartmentId)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (switchValue) {
                                JdToast.toast("打开接单功能失败");
                            } else {
                                JdToast.toast("关闭接单功能失败");
                            }
                            // Rolls the switch and its tip back to the state they had before the
                            // toggle.
                            shadowSwitch.setCheckedNoEvent(!switchValue);
                            showOrHideSwitchTip(!switchValue);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The emitted Boolean is not read, so any emitted value counts as
                            // success.
                            shadowSwitch.setCheckedNoEvent(switchValue);
                            showOrHideSwitchTip(switchValue);
                        }
                    }));
        }
    }

    /**
     * Called only from the poll. Errors are only logged and leave the switch as it is. Each result
     * overwrites the switch and tip, so the next poll can replace a local toggle with the server
     * state.
     */
    private void getSwitchStatus() {
        managerSubscription(InquireServiceRepository
                .getDoctorDiagnoseStatus()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean isOpen) {
                        shadowSwitch.setCheckedNoEvent(isOpen);
                        showOrHideSwitchTip(isOpen);
                    }
                }));
    }

    /**
     * Looks the tip view up on each call. It is visible when open and GONE, taking no space, when
     * closed.
     */
    private void showOrHideSwitchTip(boolean isOpen) {
        TextView tipsTv = findViewById(R.id.garb_order_dispatch_tip);
        tipsTv.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Being synchronized makes the flag's check and set one atomic step across the main and poll
     * threads. A call made while a request is running returns at once. The running request's
     * terminate hook then ends any pull-to-refresh animation that the skipped call started.
     */
    private synchronized void getGarbOrderList() {
        if (isRefreshData) {
            return;
        }
        isRefreshData = true;
        // doOnTerminate runs on both completion and error, so either outcome clears the flag and
        // ends the refresh animation.
        managerSubscription(InquireServiceRepository.getGarbOrderList().doOnTerminate(new Action0() {
            @Override
            public void call() {
                isRefreshData = false;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        }).subscribe(new Subscriber<List<GarbOrderEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Only ColorEmptyException clears the adapter and shows the empty frame. Any other
                // error leaves the last loaded list on screen.
                if (e instanceof ColorEmptyException) {
                    garbOrderListAdapter.clearData();
                    recycler.setVisibility(View.GONE);
                    emptyFl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(List<GarbOrderEntity> garbOrderEntities) {
                // For a null or empty result the empty frame is shown, but the adapter's old data
                // is only hidden, not cleared.
                if (garbOrderEntities == null || garbOrderEntities.isEmpty()) {
                    recycler.setVisibility(View.GONE);
                    emptyFl.setVisibility(View.VISIBLE);
                } else {
                    recycler.setVisibility(View.VISIBLE);
                    emptyFl.setVisibility(View.GONE);
                    // Copies each entity into a new view bean, keeping the server's order. The
                    // orderNumber, pics and limit fields are left unset here.
                    List<GarbOrderBean> datas = new ArrayList<>();
                    for (GarbOrderEntity garbOrderEntity : garbOrderEntities) {
                        GarbOrderBean garbOrderBean = new GarbOrderBean();
                        garbOrderBean.desc = garbOrderEntity.diseaseDesc;
                        garbOrderBean.inquiryType = garbOrderEntity.diagType;
                        garbOrderBean.money = garbOrderEntity.shareMoney;
                        garbOrderBean.name = garbOrderEntity.patientName;
                        garbOrderBean.time = garbOrderEntity.orderTime;
                        garbOrderBean.orderId = garbOrderEntity.orderId;
                        garbOrderBean.diagid = garbOrderEntity.platformDiagId;
                        garbOrderBean.patientId = garbOrderEntity.patientId;
                        garbOrderBean.patientPin = garbOrderEntity.userPin;
                        garbOrderBean.titleLabels = garbOrderEntity.titleLabels;
                        garbOrderBean.avatarUrl = garbOrderEntity.patientImg;
                        datas.add(garbOrderBean);
                    }
                    // Replaces the adapter's whole list on every successful load.
                    garbOrderListAdapter.setNewData(datas);
                }
            }
        }));
    }

    private void initRecyclerView() {
        recycler = findViewById(R.id.garb_order_list_rv);
        // The adapter starts with null data, and getGarbOrderList fills it through setNewData.
        garbOrderListAdapter = new GarbOrderListAdapter(recycler, R.layout.inquiry_item_garb_order, null);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(garbOrderListAdapter);
        emptyFl = findViewById(R.id.fl_error_frame);
        // Starts the same refresh as a pull gesture. smartRefreshLayout is assigned by
        // initRefreshView later in onCreate, before any click can arrive.
        findViewById(R.id.tv_touch_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a poll that is running and drops any pending one, so no further
        // requests are sent after destroy.
        if (switchOrderExecutor != null) {
            switchOrderExecutor.shutdownNow();
            switchOrderExecutor = null;
        }
    }
}
