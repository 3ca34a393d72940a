/*
 * Builds the rows of a patient's inquiry list, where row 0 may carry a patient header above the
 * inquiry orders. setPatient prepends the current orders, or a single placeholder entry when there
 * are none, so row 0 still shows the header; addItems appends further pages and may refresh the
 * header from the first new entry. handleOutTime seeds each entry's leftTime before the entry is
 * added, and refreshOvertime then counts every row down by 30 s per call. convert binds a row
 * section by section and stops early for the placeholder. The expandState field is shared by the
 * delayed ellipsis check and the header's toggle click listener, and setPatient resets it.
 */
package com.jd.dh.inquiry.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.utils.CommonUtil;
import com.jd.dh.common.utils.DateUtil;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.bean.InquiryButtonInfo;
import com.jd.dh.inquiry.bean.PatientDetailCurrentResponseEntity;
import com.jd.dh.inquiry.bean.PatientDetailDiagEntity;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.view.ExpandableTextView;
import com.yuyh.library.imgsel.widget.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;

public class PatientDetailRecyclerAdapter extends
        BaseQuickAdapter<PatientDetailDiagEntity, BaseViewHolder> {

    /**
     * States of the header's health-info text. UN_INIT lasts until the delayed layout check in
     * setExpandableHintText runs; clicks then switch between COLLAPSE and EXPAND.
     */
    private static final int IS_EXPANDED_STATE_UN_INIT = 0;
    private static final int IS_EXPANDED_STATE_EXPAND = 1;
    private static final int IS_EXPANDED_STATE_COLLAPSE = 2;

    /**
     * Used for strings, time formatting and the UI-thread post in refreshOvertime, which casts it
     * to Activity, so it must be an Activity when refreshOvertime runs.
     */
    private Context mAdapterContext;
    // 患者基础信息，主要用来记录当前患者消息
    private PatientDetailCurrentResponseEntity mPatient;
    private OnInquiryButtonClickListener inquiryButtonClickListener;

    /**
     * One value for the whole adapter, because only row 0 shows the expandable text.
     */
    private int expandState = IS_EXPANDED_STATE_UN_INIT;

    public PatientDetailRecyclerAdapter(Context context, RecyclerView recyclerView) {
        // Starts with no data; rows come only from setPatient and addItems.
        super(recyclerView, R.layout.patient_item_patient_inquiry_history, null);
        this.mAdapterContext = context;
    }

    public void setOnInquiryButtonClickListener(OnInquiryButtonClickListener inquiryButtonClickListener) {
        this.inquiryButtonClickListener = inquiryButtonClickListener;
    }

    /**
     * A null argument is ignored. When a patient is already held and the new one has an empty
     * patientName, the old name, id, sex and age are copied onto the new object, so the header
     * keeps showing them.
     */
    public void setPatient(PatientDetailCurrentResponseEntity data) {
        if (data != null) {
            String patientName = null;
            long patientId = -1L;
            int patientSex = -1;
            String ageString = null;
            if (mPatient != null) {
                if (TextUtils.isEmpty(data.patientName)) {
                    patientName = mPatient.patientName;
                    patientId = mPatient.patientId;
                    patientSex = mPatient.patientSex;
                    ageString = mPatient.ageString;
                }
            }
            mPatient = data;
            // If the old name was also empty, nothing is copied and the new object's own fields
            // stand.
            if (!TextUtils.isEmpty(patientName)) {
                mPatient.patientName = patientName;
                mPatient.patientId = patientId;
                mPatient.patientSex = patientSex;
                mPatient.ageString = ageString;
            }
            //重新初始化展开/收起标识
            expandState = IS_EXPANDED_STATE_UN_INIT;
            // 这里如果是加载新的数据，则直接将数据追加到 mData 的头部
            if (data.recentDiagnosisInfoList != null && data.recentDiagnosisInfoList.size() > 0) {
                // The cast requires recentDiagnosisInfoList to be an ArrayList at runtime;
                // handleOutTime must run before the rows are shown so that leftTime and overTime
                // are set.
                handleOutTime((ArrayList<PatientDetailDiagEntity>) data.recentDiagnosisInfoList);
                // Inserted at index 0, so the current orders come before any history rows already
                // in mData.
                mData.addAll(0, data.recentDiagnosisInfoList);
            } else {//无当前问诊订单，填充一个空条目
                // The placeholder keeps row 0 present so the header can bind; convert hides its
                // order body only if its diagId is 0 or less.
                data.recentDiagnosisInfoList = new ArrayList<>();
                data.recentDiagnosisInfoList.add(0, new PatientDetailDiagEntity());
                mData.addAll(0, data.recentDiagnosisInfoList);
            }

            // A full refresh is needed because rows were inserted at the head and every position
            // shifted.
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of history orders. Timers are seeded first so the rows carry countdown values
     * when they are bound.
     */
    public void addItems(ArrayList<PatientDetailDiagEntity> list) {
        handleOutTime(list);
        if (mPatient != null) {
            if (list != null && list.size() > 0) {
                PatientDetailDiagEntity diagEntity = list.get(0);
                // The header is updated only when the first entry has both a name and an age;
                // notifyItemChanged(0) rebinds only the header row.
                if (!TextUtils.isEmpty(diagEntity.patientName) && !TextUtils.isEmpty(diagEntity.ageString)) {
                    mPatient.patientName = diagEntity.patientName;
                    mPatient.patientSex = diagEntity.patientSex;
                    mPatient.patientId = diagEntity.patientId;
                    mPatient.ageString = diagEntity.ageString;
                    notifyItemChanged(0);
                }
            }
        }
        addData(list);
    }

    /**
     * Can be called off the UI thread, since the refresh is posted with runOnUiThread. Each call
     * subtracts 30,000 ms from every row, the placeholder included. For example, 90,000 becomes
     * 60,000, then 30,000, then 0, and the third call counts as expired.
     */
    public void refreshOvertime() {
        boolean expired = false;
        boolean needNotifyData = false;
        for (PatientDetailDiagEntity entity : mData) {
            // Rows already at or below zero keep falling, so the expiry broadcast is sent on every
            // call while any such row remains.
            entity.leftTime -= 30 * 1000;
            if (entity.leftTime > 0) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
                entity.lessThan24Hour = entity.leftTime < 24 * 60 * 60 * 1000;
                // Rows that already ran out keep their last overTime text, because only positive
                // rows are reformatted here.
                entity.overTime = DateUtil.leftTimeAutoShow(mAdapterContext, entity.leftTime);
                needNotifyData = true;
            } else {
                expired = true;
            }
        }
        if (needNotifyData) {
            ((Activity) mAdapterContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        if (expired) {
            BCLocaLightweight.notifyHistoryInquireOvertime(mAdapterContext);
        }
    }

    /**
     * The order of these calls matters. The header is bound before handlePatientDataTypeItem, so a
     * placeholder at row 0 still shows patient info while its order body stays hidden.
     */
    @Override
    protected void convert(BaseViewHolder helper, PatientDetailDiagEntity item, int position, boolean isScrolling) {
        //先隐藏
        hideBaseStuff(helper);
        //初始化患者信息
        patientBaseInfo(helper, position);
        if (handlePatientDataTypeItem(helper, item, position)) return;
        //会诊数据按需展示
        initConsultationData(helper, item);
        //预约时间
        showPhoneAppointmentTime(helper, item);
        //病情描述
        showDiseaseDesc(helper, item);
        //病情资料
        showDiseasePics(helper, item);
        // 订单编号
        showInquiryOrderId(helper, item);
        //问诊类型
        showBusinessType(helper, item);
        //底部操作按钮
        showBottomHandleButtons(helper, item);
        //显示标签
        showCurrentInquireLabel(helper, item, position);
    }

    /**
     * Holders are reused, so both labels are cleared before each bind; showCurrentInquireLabel
     * decides which one to show.
     */
    private void hideBaseStuff(BaseViewHolder helper) {
        helper.setVisible(R.id.current_inquiry_label_layout, false);
        helper.setVisible(R.id.history_inquiry_label_layout, false);
    }

    /**
     * Only row 0 shows the header, and only when a patient is set; every other row hides
     * patient_info_view.
     */
    private void patientBaseInfo(BaseViewHolder helper, final int position) {
        if (position == 0 && mPatient != null) {// 当前诊断信息只有有患者信息的时候才显示
            helper.setVisible(R.id.patient_info_view, true);
            helper.setText(R.id.patientName, mPatient.patientName);
            // A patientSex of 1 selects male text and portrait and 2 selects female; any other
            // value leaves both views as they were.
            if (mPatient.patientSex == 1) {// 男
                helper.setText(R.id.patientSex, R.string.inquiry_sex_male);
                ((ImageView) helper.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_male_portrait);
            } else if (mPatient.patientSex == 2) { //女
                helper.setText(R.id.patientSex, R.string.inquiry_sex_female);
                ((ImageView) helper.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_female_portrait);
            }
            helper.setText(R.id.patientAge, mPatient.ageString);
            // This is null when the patient has no information entries, and the expandable text is
            // then hidden.
            String patientHealthInfo = getPatientHealthInfoByArray();
            if (TextUtils.isEmpty(patientHealthInfo)) {
                helper.setVisible(R.id.expandableTextView, false);
            } else {
                helper.setVisible(R.id.expandableTextView, true);
                final ExpandableTextView expandableTextView = helper.getView(R.id.expandableTextView);
                final ImageView iv_toggle = helper.getView(R.id.iv_toggle);
                //初始化
                if (expandState == IS_EXPANDED_STATE_UN_INIT || !iv_toggle.hasOnClickListeners()) {
                    // Text and toggle listener are installed while the state is UN_INIT, or when
                    // row 0 is bound into a holder that has not shown them yet. A rebind of row 0
                    // within the 500 ms before the delayed check moves the state to COLLAPSE sets
                    // the text again and posts another check. Clicks while the state is still
                    // UN_INIT do nothing.
                    setExpandableHintText(helper, patientHealthInfo);
                    iv_toggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While the state is UN_INIT, neither branch matches, so the click has
                            // no effect.
                            if (expandState == IS_EXPANDED_STATE_COLLAPSE) {
                                expandState = IS_EXPANDED_STATE_EXPAND;
                                expandableTextView.expand();//展开
                                iv_toggle.setImageResource(R.drawable.ic_arrow_up);
                            } else if (expandState == IS_EXPANDED_STATE_EXPAND) {
                                expandState = IS_EXPANDED_STATE_COLLAPSE;
                                expandableTextView.collapse();//收起
                                iv_toggle.setImageResource(R.drawable.ic_arrow_down);
                            }
                        }
                    });
                }
            }
        } else {
            helper.setVisible(R.id.patient_info_view, false);
        }
    }

    /**
     * 设置患者健康信息文本，并根据是否被省略决定是否显示展开/收起按钮
     *
     * @param helper
     * @param patientHealthInfo
     */
    private void setExpandableHintText(BaseViewHolder helper, String patientHealthInfo) {
        // Called only when the text is not empty, and only while the state is UN_INIT or the
        // toggle has no listener.
        final ExpandableTextView expandableTextView = helper.getView(R.id.expandableTextView);
        final ImageView iv_toggle = helper.getView(R.id.iv_toggle);
        if (TextUtils.isEmpty(patientHealthInfo)) {
            helper.setVisible(R.id.ll_notice, false);
        } else {
            helper.setVisible(R.id.ll_notice, true);
            expandableTextView.setText(patientHealthInfo);
            //默认收起
            expandableTextView.collapse();
            //我们通过getLineCount()来获取文本行数，当setText()后调用则无效。于是，我们在View中预留了一些时间。
            expandableTextView.postDelayed(new Runnable() {//延迟时间过后再执行，否则 layout.getEllipsisCount(0)显示永远为0
                @Override
                public void run() {
                    // The layout is read after a 500 ms delay. If the view has not been laid out
                    // by then, only a log line is written and the state stays UN_INIT.
                    Layout layout = expandableTextView.getLayout();
                    if (layout != null) {
                        final int lines = layout.getLineCount();
                        Log.d("expandableTextView", "lines = " + lines);
                        if (lines > 0) {
                            // Checks the last visible line of the collapsed text. An ellipsis
                            // there means the text was cut, so the down arrow is shown.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                Log.d("expandableTextView", "Text is ellipsized");
                                //文本被省略，处于收起状态
                                expandState = IS_EXPANDED_STATE_COLLAPSE;
                                iv_toggle.setVisibility(View.VISIBLE);
                                iv_toggle.setImageResource(R.drawable.ic_arrow_down);
                            } else {
                                //不需要展开收起，不显示小三角
                                Log.d("expandableTextView", "Text is no ellipsized");
                                // The state still moves to COLLAPSE even though the toggle is
                                // hidden, which keeps the listener installed for this holder.
                                expandState = IS_EXPANDED_STATE_COLLAPSE;
                                iv_toggle.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Log.d("expandableTextView", "Layout is null");
                    }
                }
            }, 500);
        }
    }

    /**
     * 拼装患者健康信息，每条信息后追加换行
     *
     * @return 拼装后的字符串，无信息时为null
     */
    private String getPatientHealthInfoByArray() {
        // For example, ["a", "b"] becomes "a\nb\n", so the result always ends with a newline. A
        // null patient or an empty list gives null.
        String patientHealthInfo = null;
        if (mPatient != null && mPatient.information != null && mPatient.information.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String healthInfo : mPatient.information) {
                sb.append(healthInfo);
                sb.append("\n");
            }
            patientHealthInfo = sb.toString();
        }
        return patientHealthInfo;
    }

    /**
     * 根据数据中的不同类型隐藏整个问诊条目
     *
     * @param helper
     * @param item
     * @param position
     * @return 隐藏整个问诊条目则返回true
     */
    private boolean handlePatientDataTypeItem(BaseViewHolder helper, PatientDetailDiagEntity item, int position) {
        // Only row 0 can hold the placeholder, because setPatient inserts it there.
        if (position == 0) {//只有第一个才有可能为没有当前问诊的空订单
            if (item.diagId <= 0) {//为空订单的情况下
                helper.setVisible(R.id.ddtl_layout_inquire, false);
                // Returning true tells convert to skip all order sections for this row.
                return true;
            } else {
                helper.setVisible(R.id.ddtl_layout_inquire, true);
            }
        } else {
            helper.setVisible(R.id.ddtl_layout_inquire, true);
        }
        return false;
    }

    /**
     * 初始化会诊数据
     *
     * @param helper
     * @param item
     */
    private void initConsultationData(BaseViewHolder helper, PatientDetailDiagEntity item) {
        if (item == null) return;
        // A diagType of 10018 swaps the illness and case views for the consultation doctors and
        // purpose views.
        boolean isConsultationByDdt = item.diagType == 10018;
        helper.setVisible(R.id.illnessDescContainer, !isConsultationByDdt);
        helper.setVisible(R.id.inquiryCaseView, !isConsultationByDdt);
        helper.setVisible(R.id.consultationDoctorsView, isConsultationByDdt);
        helper.setVisible(R.id.consultationPurposeView, isConsultationByDdt);
        if (isConsultationByDdt && item.gdiagSimpleDTO != null) {
            // The reception and sponsor doctor names are joined with "、". If gdiagSimpleDTO is
            // null, the previous holder's text stays.
            helper.setText(R.id.consultationDoctors, item.gdiagSimpleDTO.receptionDoctorName + "、" + item.gdiagSimpleDTO.sponsorDoctorName);
            helper.setText(R.id.consultationPurpose, item.gdiagSimpleDTO.gdiagPurpose);
        }
    }

    /**
     * 展示下单时间及预约时间
     *
     * @param helper 列表的ViewHolder
     * @param item   订单实体
     */
    private void showPhoneAppointmentTime(BaseViewHolder helper, PatientDetailDiagEntity item) {
        helper.setVisible(R.id.timeLimit, true);
        //下单时间
        helper.setText(R.id.timeLimit, DateUtil.setConfirmTip(item.orderTime));
        //指定服务类型额外展示预约时间
        if (item.serviceType == 3
                || item.serviceType == 2) {
            // Only service types 2 and 3 show the appointment line; every other type hides it.
            helper.setVisible(R.id.appointment_timeLimit, true);
            helper.setText(R.id.appointment_timeLimit,
                    Html.fromHtml(mAdapterContext.getString(R.string.inquiry_detail_desc_template,
                            "预约时间", DateUtil.setConfirmTip(item.appointmentTime))));
        } else {
            helper.setVisible(R.id.appointment_timeLimit, false);
        }
    }

    /**
     * 展示病情描述
     *
     * @param helper 列表的ViewHolder
     * @param item   订单实体
     */
    private void showDiseaseDesc(BaseViewHolder helper, PatientDetailDiagEntity item) {
        // Null or empty text becomes "", so a reused holder never shows an earlier row's
        // description.
        String diseaseDesc = item.diseaseDesc;
        if (TextUtils.isEmpty(diseaseDesc)) {
            diseaseDesc = "";
        }
        helper.setText(R.id.illnessDescription, diseaseDesc);
        // 根据问诊类型和业务类型区别疾病描述的文案
        if (item.diagType == 20022) {
            // The label is chosen by precedence: a diagType of 20022 wins over businessType 1, and
            // anything else gets the generic label.
            helper.setText(R.id.illnessDescriptionLable, R.string.doctor_test_service_illness_desc);
        } else if (item.businessType == 1) {
            helper.setText(R.id.illnessDescriptionLable, R.string.inquiry_disease_name);
        } else {
            helper.setText(R.id.illnessDescriptionLable, R.string.inquiry_disease_describe);
        }
        // This runs after initConsultationData, so its inquiryCaseView visibility replaces the one
        // set there.
        if (item.businessType == 1) {
            helper.setVisible(R.id.inquiryCaseView, true);
            String treatmentMessage = item.treatmentMessage;
            if (TextUtils.isEmpty(treatmentMessage)) {
                treatmentMessage = "";
            }
            helper.setText(R.id.inquiryCaseDescription, treatmentMessage);
        } else {
            helper.setVisible(R.id.inquiryCaseView, false);
        }
    }

    /**
     * 初始化病历资料
     *
     * @param helper 列表的ViewHolder
     * @param item   订单实体
     */
    private void showDiseasePics(BaseViewHolder helper, PatientDetailDiagEntity item) {
        if (!TextUtils.isEmpty(item.diseasePic)) {
            // diseasePic holds comma-separated URLs; for example, "a.jpg,b.jpg" gives two grid
            // cells.
            String[] picUrls = item.diseasePic.split(",");
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, picUrls);
            if (list.size() > 0) {
                helper.setVisible(R.id.pic_layout, true);
                RecyclerView picRecycler = helper.getView(R.id.picturesRecycler);
                // The grid is set up once per reused view, with 4 columns and a single divider
                // decoration; later binds only swap the items.
                if (picRecycler.getAdapter() == null) {
                    GridLayoutManager gl = new GridLayoutManager(mContext, 4);
                    InquireDetailPictureRecyclerAdapter adapter = new InquireDetailPictureRecyclerAdapter(mContext);
                    picRecycler.addItemDecoration(new DividerGridItemDecoration(mContext), 0);
                    picRecycler.setLayoutManager(gl);
                    picRecycler.setHasFixedSize(true);
                    picRecycler.setAdapter(adapter);
                    adapter.setItems(list);
                } else {
                    ((InquireDetailPictureRecyclerAdapter) picRecycler.getAdapter()).setItems(list);
                }
            } else {
                helper.setVisible(R.id.pic_layout, false);
            }
        } else {
            helper.setVisible(R.id.pic_layout, false);
        }
    }

    /**
     * 展示订单编号
     */
    private void showInquiryOrderId(BaseViewHolder helper, PatientDetailDiagEntity item) {
        //问诊 订单编号inquireId
        helper.setText(R.id.inquireId, Html.fromHtml(mAdapterContext.getString(R.string.inquiry_detail_desc_template,
                "订单编号", "" + item.orderId)));
        // When treatmentLocation is not empty, the reservation view shows the formatted
        // appointmentTime, not the location text.
        if (!TextUtils.isEmpty(item.treatmentLocation)) {
            helper.setVisible(R.id.reservation_locationView, true);
            //预约时间
            helper.setText(R.id.reservation_location, DateUtil.setConfirmTip(item.appointmentTime));
        } else {
            helper.setVisible(R.id.reservation_locationView, false);
        }
    }

    //问诊类型
    private void showBusinessType(BaseViewHolder helper, PatientDetailDiagEntity item) {
        // Both a null item and a null label give no content, and the type line is hidden.
        String diagLabelContent = null;
        if (item != null && item.diagLabel != null) {
            diagLabelContent = item.diagLabel.labelContent;
        }
        //初始化 问诊类型inquireType
        if (helper != null) {
            if (TextUtils.isEmpty(diagLabelContent)) {
                helper.setVisible(R.id.inquireType, false);
            } else {
                helper.setVisible(R.id.inquireType, true);
                helper.setText(R.id.inquireType, Html.fromHtml(mContext.getString(R.string.inquiry_detail_desc_template,
                        "问诊类型", diagLabelContent)));
            }
        }
    }

    /**
     * 展示当前问诊/历史问诊标签
     *
     * @param helper
     * @param item
     * @param position
     */
    private void showCurrentInquireLabel(BaseViewHolder helper, PatientDetailDiagEntity item, int position) {
        // Both labels are cleared again here, so the visibility set below is the final one.
        helper.setVisible(R.id.current_inquiry_label_layout, false);
        helper.setVisible(R.id.history_inquiry_label_layout, false);

        // Trace for rows [unfinished, unfinished, finished, finished]. Row 0 shows the current
        // label with a divider, and row 1 shows no label and no divider. Row 2 shows the history
        // label because the row before it is unfinished, and it has a divider. Row 3 has no label
        // and has a divider.
        if (isUnfinishedInquire(item)) {// 当前问诊
            if (position == 0) {
                helper.setVisible(R.id.current_inquiry_label_layout, true);
            } else {
                helper.setVisible(R.id.current_inquiry_label_layout, false);
            }
            if (isNextUnfinishInquire(position)) {
                helper.setVisible(R.id.view_divider, true);
            } else {
                helper.setVisible(R.id.view_divider, false);
            }
        } else {/**历史问诊数据处理*/
            // The history label marks the first finished row, either at the top of the list or
            // right after an unfinished one.
            if (position == 0 || isPreviousUnfinishInquire(position)) {
                helper.setVisible(R.id.history_inquiry_label_layout, true);
            } else {
                helper.setVisible(R.id.history_inquiry_label_layout, false);
            }
            if (!isNextUnfinishInquire(position)) {
                helper.setVisible(R.id.view_divider, true);
            } else {
                helper.setVisible(R.id.view_divider, false);
            }
        }
    }

    private boolean isNextUnfinishInquire(int position) {
        // The last row has no successor and counts as "next is finished". Row 0 likewise has no
        // predecessor in isPreviousUnfinishInquire.
        if (position + 1 < mData.size()) {
            return isUnfinishedInquire(mData.get(position + 1));
        }
        return false;
    }

    /**
     * Row 0 has no earlier row, so the check returns false.
     */
    private boolean isPreviousUnfinishInquire(int position) {
        if (position - 1 >= 0) {
            return isUnfinishedInquire(mData.get(position - 1));
        }
        return false;
    }

    /**
     * 处理底部提示和问诊按钮
     *
     * @param helper
     * @param item
     */
    private void showBottomHandleButtons(BaseViewHolder helper, final PatientDetailDiagEntity item) {

        // Both the area and the tip start hidden; the rules below switch on only what this row
        // needs.
        hideAllBottomHandleButtons(helper);

        // 处理会诊的按钮
        if (item.diagType == 10018 &&
                item.diagnoseStatus == 1 &&
                item.gdiagSimpleDTO != null &&
                item.gdiagSimpleDTO.sponsorDoctorFlag == 1) {
            // A consultation in status 1 whose sponsor flag is 1 shows no bottom area at all, and
            // its buttons are skipped.
            helper.setVisible(R.id.bottom_handle_view, false);
            return;
        }
        if (isUnfinishedInquire(item)) {// 未完成状态
            // Status 15 shows a fixed appointment prompt. Status 1 shows the countdown text, but
            // only when overTime is not empty.
            if (item.diagnoseStatus == 15) {
                helper.setVisible(R.id.bottom_handle_view, true);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.inquiry_sure_appoint);
            } else if (item.diagnoseStatus == 1) {
                if (!TextUtils.isEmpty(item.overTime)) {
                    helper.setVisible(R.id.bottom_handle_view, true);
                    helper.setVisible(R.id.timeLimitTip, true);
                    helper.setText(R.id.timeLimitTip,
                            mContext.getString(R.string.inquiry_time_limit_template, item.overTime));
                }
            }
        }
        // 添加问诊按钮列表
        if (item.buttonList != null && item.buttonList.size() != 0) {
            helper.setVisible(R.id.bottom_handle_view, true);
            RecyclerView buttonsRecycler = helper.getView(R.id.inquiry_buttons_layout);
            // The third argument, true, reverses the layout, so the buttons fill the row from the
            // right-hand end.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mAdapterContext, LinearLayoutManager.HORIZONTAL, true);
            buttonsRecycler.setLayoutManager(layoutManager);
            // A new button adapter is built on every bind, with the current item captured for the
            // click callback.
            InquiryButtonAdapter adapter = new InquiryButtonAdapter(mAdapterContext, item.buttonList, new InquiryButtonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(InquiryButtonInfo buttonInfo) {
                    if (inquiryButtonClickListener != null) {
                        // The listener and mPatient are read when the click happens, so a later
                        // setPatient changes the patientId and patientPin that are sent.
                        InquiryButtonBean inquiryButtonBean = item.createInquiryButtonBean();
                        inquiryButtonBean.patientId = mPatient.patientId;
                        inquiryButtonBean.patientPin = mPatient.patientPin;
                        inquiryButtonClickListener.onInquiryButtonClick(
                                buttonInfo.code, buttonInfo.actionUrl, inquiryButtonBean);
                    }
                }
            });
            buttonsRecycler.setAdapter(adapter);
        } else {
            // 没有按钮列表时，判断提示文案是否为空，是则隐藏底部区域。
            TextView tvTimeLimitTip = helper.getView(R.id.timeLimitTip);
            // Without buttons, the area stays visible only when the tip view has text.
            if (tvTimeLimitTip == null || TextUtils.isEmpty(tvTimeLimitTip.getText())) {
                helper.setVisible(R.id.bottom_handle_view, false);
            }
        }
    }

    /**
     * A row counts as unfinished unless cancelStatus is 41–43 or diagnoseStatus is 11–14. For
     * example, diagnoseStatus 1 with cancelStatus 0 is unfinished.
     */
    private boolean isUnfinishedInquire(PatientDetailDiagEntity item) {
        //未完成状态
        int cancelStatus = item.cancelStatus;
        int diagnoseStatus = item.diagnoseStatus;
        return !(cancelStatus == 41 ||
                cancelStatus == 42 ||
                cancelStatus == 43 ||
                diagnoseStatus == 11 ||
                diagnoseStatus == 12 ||
                diagnoseStatus == 13 ||
                diagnoseStatus == 14);
    }


    /**
     * 首次处理默认隐藏所用处理状态按钮
     *
     * @param helper
     */
    private void hideAllBottomHandleButtons(BaseViewHolder helper) {
        // Resets the visibility of both views. It does not clear the tip's text.
        helper.setVisible(R.id.bottom_handle_view, false);
        helper.setVisible(R.id.timeLimitTip, false);
    }

    /**
     * 处理各个详情填写超时问题
     *
     * @param list
     */
    private void handleOutTime(ArrayList<PatientDetailDiagEntity> list) {
        // Example: timeout 2 gives leftTime 2 * 60,000 + 59,000 = 179,000 ms and isTimeoutOver
        // false. Timeout 0 gives 59,000 ms and isTimeoutOver true. The 60L promotes the product to
        // long.
        if (list != null) {
            for (PatientDetailDiagEntity entity : list) {
                entity.isTimeoutOver = entity.timeout <= 0L;  //剩余分钟数不大于0则为已超时
                /*
                    因为计时时间由后台返回的剩余分钟数来决定，
                    而倒计时以秒为单位，差距很大（最大会差59秒），
                    所以 加上59秒做模拟抹平倒计时
                 */
                entity.leftTime = entity.timeout * 60L * 1000 + 59 * 1000;
                entity.lessThan24Hour = entity.leftTime < 24 * 60 * 60 * 1000;
                // The first label uses CommonUtil.getOverTimeString; later updates in
                // refreshOvertime use DateUtil.leftTimeAutoShow.
                entity.overTime = CommonUtil.getOverTimeString(mAdapterContext, entity.leftTime);
            }
        }
    }
}
