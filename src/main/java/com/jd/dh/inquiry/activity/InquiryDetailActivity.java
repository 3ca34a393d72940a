/*
 * Shows the detail of one diagnosis. loadDetail reads it from InquireServiceRepository using the
 * diag ID and patient pin passed as intent extras. The result becomes a single GarbOrderBean that
 * feeds both the list adapter and the accept button. For diagType 10100 the page also shows a
 * refuse button and a countdown that updates every minute, and it hides the earnings row. The page
 * closes after a successful accept, when the refuse screen returns result code 1, or when the
 * countdown runs out.
 */
package com.jd.dh.inquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.base.activity.BaseActivity;
import com.jd.dh.common.statistics.JDMABaseUtils;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.CommonUtil;
import com.jd.dh.inquiry.adapter.InquiryDetailAdapter;
import com.jd.dh.inquiry.bean.DiagDetailEntity;
import com.jd.dh.inquiry.bean.GarbOrderBean;
import com.jd.dh.inquiry.net.InquireServiceRepository;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.inquiry.util.InquiryUtil;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 问诊详情
 */
public class InquiryDetailActivity extends BaseActivity {
    /**
     * Extra keys read in onCreate. DIAG_ID and PATIENT_ID are read with getLong and the other two
     * with getString, so callers must put values of those types.
     */
    public static final String ORDER_MONEY = "order_money";
    public static final String PATIENT_PIN = "patient_pin";
    public static final String PATIENT_ID = "patient_id";
    public static final String DIAG_ID = "diag_id";

    private long diagId;
    private long patientId;
    private String orderMoney;
    private String patientPin;
    private Disposable limitDisposable;
    /**
     * Minutes left for the countdown. initLimitTime sets it and lowers it by one on each tick, and
     * limitDisposable is disposed in onDestroy.
     */
    private int limitTime = 0;
    private InquiryDetailAdapter detailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_detail);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        View statusBar = findViewById(R.id.statusBar);
        int statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(this);
        LaputaCellUtils.setHeight(statusBarHeight, statusBar);
        initTitle();
        initRecycler();
        Intent intent = getIntent();
        // Without extras, diagId and patientId stay 0 and patientPin stays null, and loadDetail
        // still runs with these values.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                diagId = bundle.getLong(DIAG_ID);
                patientId = bundle.getLong(PATIENT_ID);
                patientPin = bundle.getString(PATIENT_PIN);
                orderMoney = bundle.getString(ORDER_MONEY);
            }
        }
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMABaseUtils.sendPvData("JDDoctorPet_home_waitingfortake_details");
    }

    /**
     * On error the exception message is shown as a toast. A null entity or a null diagInfoDTO
     * leaves the page empty and shows no message.
     */
    private void loadDetail() {
        managerSubscription(InquireServiceRepository.getOrderDetail(diagId, patientPin).subscribe(new Subscriber<DiagDetailEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                JdToast.toast(e.getMessage());
            }

            @Override
            public void onNext(DiagDetailEntity diagDetailEntity) {
                if (diagDetailEntity != null) {
                    DiagDetailEntity.DiagInfoRes diagInfoDTO = diagDetailEntity.diagInfoDTO;
                    DiagDetailEntity.DiagExtendsInfoRes diagExtendsInfoDTO = diagDetailEntity.diagExtendsInfoDTO;
                    if (diagInfoDTO != null) {
                        List<GarbOrderBean> data = new ArrayList<>();
                        GarbOrderBean bean = new GarbOrderBean();
                        bean.desc = diagInfoDTO.diseaseDesc;
                        bean.inquiryType = diagInfoDTO.diagType;
                        // orderId is turned into text by string concatenation.
                        bean.orderNumber = diagInfoDTO.orderId + "";
                        bean.time = InquiryUtil.setConfirmTip(diagInfoDTO.orderTime);
                        bean.money = diagInfoDTO.shareMoney;
                        bean.name = diagInfoDTO.patientName;
                        bean.diagid = diagInfoDTO.platformDiagId;
                        bean.titleLabels = diagInfoDTO.titleLabels;
                        bean.diagType =diagInfoDTO.diagType;
                        bean.inquiryStatus = diagInfoDTO.inquiryStatus;
                        // initLimitTime treats timeOut as a count of minutes.
                        bean.diagLimitTimes = diagInfoDTO.timeOut;
                        bean.avatarUrl = diagInfoDTO.patientImg;


                        // Pictures are split on commas only when the string is non-empty, so
                        // "a.jpg,b.jpg" gives two entries. Otherwise pics keeps its default value.
                        if (diagExtendsInfoDTO != null && !TextUtils.isEmpty(diagExtendsInfoDTO.diseasePic)) {
                            bean.pics = diagExtendsInfoDTO.diseasePic.split(",");
                        }

                        data.add(bean);
                        // The adapter shows this single-item list.
                        detailAdapter.setNewData(data);
                        initAcceptView(bean);
                        // Only this diagType gets the refuse button and the countdown, and only
                        // this type hides the earnings row. No other path makes the limit view
                        // visible.
                        if (bean.diagType == 10100){
                            initRefuseInquiry(bean);
                            initLimitTime(bean);
                            hideEarnMoney();
                        }
                    }
                }
            }
        }));
    }

    private void hideEarnMoney() {
        LinearLayout llEarnMoney = findViewById(R.id.inquiry_detail_earn_money_ll);
        llEarnMoney.setVisibility(View.GONE);
    }

    private void initTitle() {
        View view = findViewById(R.id.inquiry_detail_title);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("问诊详情");
        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAcceptView(GarbOrderBean bean) {
        TextView acceptTv = findViewById(R.id.inquiry_detail_accept_inquiry);
        TextView tvMoney = findViewById(R.id.inquiry_detail_earn_money);
        // The money value is shown as the server sent it, with ¥ added in front and no formatting.
        tvMoney.setText("¥" + bean.money);
        // The button starts enabled each time a detail is shown.
        enableAcceptTv(acceptTv, true);

        acceptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isSlowFastDoubleClick reports a repeat click, so a quick
                // second tap sends no second request.
                if (CommonUtil.isSlowFastDoubleClick())return;
                JDMABaseUtils.sendWaitForTakeDetailClickEvent("JDDoctorPet_home_waitingfortake_details_reception");
                managerSubscription(InquireServiceRepository.acceptDiag(bean.diagid)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the button is disabled and shown at half opacity.
                                // loadDetail runs only from onCreate, so nothing re-enables the
                                // button for the rest of this page's life.
                                enableAcceptTv(acceptTv, false);
                                JdToast.toast(e.getMessage());
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Opens the chat page with the patientId from the intent, an empty
                                // string and the diag ID, then closes this page.
                                InquiryButtonHelper.toChattingPage(InquiryDetailActivity.this, patientId, "", bean.diagid);
                                finish();
                            }
                        }));
            }
        });
    }

    /**
     * Ticks once at once and then every minute, on the main thread. Each tick shows limitTime as
     * hours and minutes and then subtracts one. When limitTime is 0 or less the page finishes. For
     * example, a timeOut of 125 first shows 2 hours 5 minutes, then 2 hours 4 minutes, and the
     * page closes on the tick about 125 minutes after it opened. A timeOut of 0 closes the page on
     * the first tick.
     */
    private void initLimitTime(GarbOrderBean bean) {
        limitTime = bean.diagLimitTimes;
        TextView limitTv = findViewById(R.id.inquiry_detail_limit_time);
        limitTv.setVisibility(View.VISIBLE);
        limitDisposable = Observable.interval(0, 1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (limitTime <= 0) {
                            finish();
                            return;
                        }
                        int hours = limitTime / 60;
                        int minutes = limitTime % 60;
                        // The font tags let Html.fromHtml draw the label and the numbers in two
                        // shades of grey. The same text is also kept on bean.limitTimeStr.
                        bean.limitTimeStr = "<font color='#969799'>剩<font color='#646566' >" + hours + "小时" + minutes
                                + "<font color='#969799'>分自动结束";
                        limitTv.setText(Html.fromHtml(bean.limitTimeStr));
                        limitTime--;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no tick can call finish after the page is destroyed.
        if (limitDisposable != null){
            limitDisposable.dispose();
        }
    }

    /**
     * Opens the refuse screen by deep link for a result. It passes diagId from the intent,
     * inquiryType as serviceType, and the bean's inquiryStatus and diagType.
     */
    private void initRefuseInquiry(GarbOrderBean bean) {
        TextView textView = findViewById(R.id.inquiry_detail_refuse_inquiry);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putLong("diagId",diagId);
                data.putInt("serviceType", bean.inquiryType);
                data.putInt("inquiryStatus", bean.inquiryStatus);
                data.putInt("diagType", bean.diagType);
                DeepLinkDispatch.startActivityForResult(InquiryDetailActivity.this,"jingdong://bundle-dhapp/BaseActivityHandleWithReason",data,REQUEST_CODE);
            }
        });
    }
    /**
     * Request code for the refuse screen. onActivityResult closes this page only for this code
     * with resultCode 1. That value equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
     */
    private static final int REQUEST_CODE = 1000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1){
            finish();
        }
    }

    /**
     * Enabled shows full opacity and disabled shows 0.5, so the disabled state is visible to the
     * user.
     */
    private void enableAcceptTv(TextView acceptTv, boolean enabled) {
        acceptTv.setEnabled(enabled);
        acceptTv.setAlpha(enabled ? 1f : 0.5f);
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.inquiry_detail_rv);
        // The adapter starts with null data, and loadDetail fills it.
        detailAdapter = new InquiryDetailAdapter(recyclerView, R.layout.inquiry_item_inquiry_detail, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(detailAdapter);
    }
}
