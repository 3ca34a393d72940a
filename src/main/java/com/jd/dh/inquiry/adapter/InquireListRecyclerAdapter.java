/*
 * Binds each inquiry record into a list row by running a fixed chain of show steps in convert;
 * most steps set both visibility and text for their area on every bind, because row holders are
 * reused. Two public flags, isInquiringPage and isAllPage, are set by the owner and change which
 * status label, end reason and message area appear. Tapping a row opens the answer, order-detail
 * or chat page. The bottom buttons forward their code and action URL to an optional listener.
 * Lists passed to setItems, setItemsNotNotify and addItems first go through handleOutTime, which
 * derives the timeout fields that showStatusTip reads.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.utils.ToolUtil;
import com.jd.dh.inquiry.bean.DiagLabelEntity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonInfo;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.util.InquireConstantUtil;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.inquiry.util.InquiryUtil;

import java.util.ArrayList;

/**
 * 问诊列表 Adapter
 */
public class InquireListRecyclerAdapter extends BaseQuickAdapter<InquireBean, BaseViewHolder> {

    // 是否是问诊中页面
    public boolean isInquiringPage = false;
    /**
     * Only read by showLastMessage. The message area is shown when either this flag or
     * isInquiringPage is true.
     */
    public boolean isAllPage = false;
    /**
     * The context given to the constructor. Resources, string templates and most page jumps use
     * it.
     */
    Context mAdapterContext;

    /**
     * May stay null; button taps are then ignored.
     */
    private OnInquiryButtonClickListener inquiryButtonClickListener;

    public InquireListRecyclerAdapter(Context activityContext, RecyclerView recyclerView) {
        // Starts with no data; rows arrive through setItems, setItemsNotNotify or addItems.
        super(recyclerView, R.layout.inquiry_layout_inquire_item, null);
        this.mAdapterContext = activityContext;
    }

    public void setInquiryButtonClickListener(OnInquiryButtonClickListener inquiryButtonClickListener) {
        this.inquiryButtonClickListener = inquiryButtonClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, InquireBean item, int position, boolean isScrolling) {
        // The steps write to separate views, so their order matters little. Several of them first
        // reset views to hidden before deciding, which clears state left by the row's previous
        // item.
        initConsultationData(holder, item);
        showPatientInfo(holder, item);
        showStatusTip(holder, item);
        showBusinessLabel(holder, item);
        showRegCode(holder, item);
        showDiseaseDesc(holder, item);
        showApponintMentTime(holder, item);
        showCompleteReason(holder, item);
        showLastMessage(holder, item);
        showBottomHandleButtons(holder, item);
    }

    private void initConsultationData(BaseViewHolder holder, InquireBean item) {
        // Diag type 10018 is treated as a consultation: the doctors and purpose areas replace the
        // illness description area.
        boolean isConsultation = 10018 == item.diagType;
        holder.setVisible(R.id.illnessDescContainer, !isConsultation);
        holder.setVisible(R.id.consultationDoctorsContainer, isConsultation);
        holder.setVisible(R.id.consultationPurposeContainer, isConsultation);

        if (isConsultation && item.gdiagSimpleDTO != null) {
            // Shows the reception doctor and sponsor doctor joined by a Chinese enumeration comma;
            // with no gdiagSimpleDTO those fields keep whatever text they had.
            holder.setText(R.id.consultationDoctors, item.gdiagSimpleDTO.receptionDoctorName + "、" + item.gdiagSimpleDTO.sponsorDoctorName);
            holder.setText(R.id.consultationPurpose, item.gdiagSimpleDTO.gdiagPurpose);
        }
    }

    private boolean isInquiryFinished(InquireBean item) {
        // A cancel status of 41, 42 or 43, or a diagnose status of 11, counts as finished. Both
        // showStatusTip and showCompleteReason rely on this.
        boolean isCanceled = item.cancelStatus == 41 || item.cancelStatus == 42
                || item.cancelStatus == 43;
        boolean isFinished = item.diagnoseStatus == 11;
        return isCanceled || isFinished;
    }

    private void showPatientInfo(BaseViewHolder holder, InquireBean item) {
        DiagLabelEntity patientLabel = item.diagLabel;
        ImageView patientTypeIcon = holder.getView(R.id.patient_type_icon_iv);
        // The icon is chosen by business scene first and only then by service type, so a buy-drug
        // or answer item ignores its service type.
        if (item.businessScene == InquireConstantUtil.BUSINESS_SCENE_BUY_DRUG) {
            patientTypeIcon.setBackgroundResource(R.drawable.inquire_ic_buy_drug);
        } else if (item.businessScene == InquireConstantUtil.BUSINESS_SCENE_ANSWER) {
            patientTypeIcon.setBackgroundResource(R.drawable.inquiry_icon_answer);
        } else if (item.serviceType == 1) {
            patientTypeIcon.setBackgroundResource(R.drawable.inquire_ic_normal);
        } else if (item.serviceType == 2) {
            patientTypeIcon.setBackgroundResource(R.drawable.inquire_ic_video);
        } else {
            patientTypeIcon.setBackgroundResource(R.drawable.avatar_pet_im);
        }
        // diagLabel is dereferenced without a check, so every item bound here must carry one.
        holder.setText(R.id.patientName, patientLabel.labelContent);

        // 设置患者性别和年龄
        if (item.businessScene == InquireConstantUtil.BUSINESS_SCENE_PLUS) {
            holder.setVisible(R.id.inquire_item_plus_tv, true);
        } else {
            holder.setVisible(R.id.inquire_item_plus_tv, false);
        }
        holder.setVisible(R.id.patientSex, false);
        holder.setVisible(R.id.patientAge, false);
        // Pet details are shown only when patientInfo has a kind name; otherwise the plain patient
        // name row is used instead.
        if (item.patientInfo != null && !TextUtils.isEmpty(item.patientInfo.kindName)) {
            holder.setVisible(R.id.inquire_pet_info_ll, true);
            holder.setVisible(R.id.inquire_pet_name_tv, false);
            holder.setText(R.id.inquire_pet_kind_tv, item.patientInfo.kindName);
            if (item.patientInfo.sex == 0) {
                holder.setText(R.id.inquire_pet_sex_tv, "性别未知");
            } else if (item.patientInfo.sex == 1) {
                holder.setText(R.id.inquire_pet_sex_tv, "弟弟");
            } else if (item.patientInfo.sex == 2) {
                holder.setText(R.id.inquire_pet_sex_tv, "妹妹");
            }
            holder.setText(R.id.inquire_pet_age_tv, item.patientInfo.age);
            holder.setVisible(R.id.inquire_pet_sterilization_tv, true);
            holder.setVisible(R.id.inquire_pet_line, true);
            // A sterilization value other than 1 or 0 hides both the label and its divider line.
            if (item.patientInfo.sterilization == 1) {
                holder.setText(R.id.inquire_pet_sterilization_tv, "已绝育");
            } else if (item.patientInfo.sterilization == 0) {
                holder.setText(R.id.inquire_pet_sterilization_tv, "未绝育");
            } else {
                holder.setVisible(R.id.inquire_pet_sterilization_tv, false);
                holder.setVisible(R.id.inquire_pet_line, false);
            }

        } else {
            holder.setVisible(R.id.inquire_pet_info_ll, false);
            holder.setVisible(R.id.inquire_pet_name_tv, true);
            holder.setText(R.id.inquire_pet_name_tv, item.patientName);
        }
    }

    /**
     * 展示左上角标签
     *
     * @param holder
     * @param item
     */
    private void showStatusTip(BaseViewHolder holder, InquireBean item) {
        // Both tips are hidden first, so an item matching none of the branches below shows
        // neither.
        holder.setVisible(R.id.timeLimitTip, false);
        holder.setVisible(R.id.rxStatus, false);
        if (isInquiryFinished(item)) {
            int resId = R.string.inquiry_diag_stu_finish;
            // On the inquiring page a finished item still shows the in-progress label. Elsewhere a
            // canceled item shows refused for cancel code 12, quit for 13, and cancelled for any
            // other code.
            if (isInquiringPage) {
                resId = R.string.inquiry_diag_stu_questioning;	// 问诊中状态
            } else if (item.cancelStatus == 41 || item.cancelStatus == 42
                    || item.cancelStatus == 43) {
                resId = item.cancelCode == 12 ? R.string.inquiry_diag_stu_refused :
                        item.cancelCode == 13 ? R.string.inquiry_diag_stu_quit : R.string.inquiry_diag_stu_cancle;	// 取消接诊状态
            }

            holder.setVisible(R.id.rxStatus, true);
            holder.setText(R.id.rxStatus, resId);
        } else if (item.diagnoseStatus == 15 &&
                (item.serviceType == 3 || item.serviceType == 2)) {
            holder.setVisible(R.id.timeLimitTip, true);
            holder.setText(R.id.timeLimitTip, R.string.inquiry_sure_appoint);
            ((TextView) holder.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.color_FFFA341E));
        } else if ((item.diagnoseStatus == 2 &&
                (item.serviceType != 1 || item.businessType != 1)) ||
                (item.diagnoseStatus == 1 && item.diagType == 10100)) {
            holder.setVisible(R.id.timeLimitTip, true);
            holder.setText(R.id.timeLimitTip, mAdapterContext.getString(R.string.inquiry_time_limit_template, item.overTime));
            ((TextView) holder.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.cl_B5B5B5));
        }
    }

    /**
     * 展示业务标签，当前直接隐藏
     *
     * @param holder
     * @param item
     */
    private void showBusinessLabel(BaseViewHolder holder, InquireBean item) {
        // Always hides the label list; the item is not read.
        holder.getView(R.id.ll_label_list).setVisibility(View.GONE);
    }

    /**
     * 显示处方编码
     *
     * @param holder
     * @param item
     */
    private void showRegCode(BaseViewHolder holder, InquireBean item) {
        long regCode = item.regCode;
        // A regCode of 0 means there is no code, and the container is hidden.
        if (regCode == 0) {
            holder.setVisible(R.id.regCodeContainer, false);
        } else {
            holder.setVisible(R.id.regCodeContainer, true);
            holder.setText(R.id.regCode, String.valueOf(regCode));
        }
    }

    /**
     * 显示疾病描述
     *
     * @param holder
     * @param item
     */
    private void showDiseaseDesc(BaseViewHolder holder, final InquireBean item) {
        String desc = item.diseaseDesc;
        // A null or empty description is shown as an empty string.
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        String title = "病情描述：";
        // Diag type 20022 uses the assessment-content title instead of the illness description
        // title.
        if (item.diagType == 20022) {
            title = "测评内容：";
        }
        holder.setText(R.id.tvIllnessDescTitle, title);
        holder.setText(R.id.illnessDescription, desc);
        // The whole row is the tap target. Its destination is decided when tapped, from the item
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.businessScene == InquireConstantUtil.BUSINESS_SCENE_ANSWER) {
                    InquiryButtonHelper.toAnswerPage(mAdapterContext, item.platformDiagId);
                } else {
                    // Diagnose status 1 with a cancel code other than 12 or 10 opens the order
                    // detail page with an empty amount; everything else opens the chat page.
                    if (item.diagnoseStatus == 1 && item.cancelCode != 12
                            && item.cancelCode != 10) {
                        InquiryButtonHelper.toGarbOrderDetailPage(item.platformDiagId, item.patientId, item.userPin, mAdapterContext, "");
                    } else {
                        InquiryButtonHelper.toChattingPage(mAdapterContext, item.patientId, item.sid, item.platformDiagId);
                    }
                }
            }
        });
    }

    private void showApponintMentTime(BaseViewHolder holder, InquireBean item) {
        // Always hides the appointment time and location areas.
        holder.setVisible(R.id.timeLimitContainer, false);
        holder.setVisible(R.id.reservation_locationContainer, false);
    }

    private void showCompleteReason(BaseViewHolder holder, InquireBean item) {
        // End reasons are shown only for finished items and never on the inquiring page.
        if (isInquiringPage || !isInquiryFinished(item)) {
            holder.setVisible(R.id.completeReasonContainer, false);
        } else {
            holder.setVisible(R.id.completeReasonContainer, true);
            int resId = R.string.inquiry_finish_reason;
            String reason = item.diagnoseEndReason;
            // Canceled items replace the label and reason with the cancel versions. Example:
            // cancel status 42 with cancel code 13 uses the quit label and cancelReason.
            if (item.cancelStatus == 41 || item.cancelStatus == 42
                    || item.cancelStatus == 43) {
                resId = item.cancelCode == 12 ? R.string.inquiry_refused_reason :
                        item.cancelCode == 13 ? R.string.inquiry_quit_reason : R.string.inquiry_cancle_reason;
                reason = item.cancelReason;
            }
            reason = TextUtils.isEmpty(reason) ? "" : reason;
            // The template is parsed with Html.fromHtml, so markup in that string resource is
            // rendered rather than shown as text.
            holder.setText(R.id.completeReason, Html.fromHtml(mAdapterContext.getString(R.string.inquiry_complete_reason_template,
                    mAdapterContext.getString(resId), reason)));
        }
    }

    private void showLastMessage(BaseViewHolder holder, final InquireBean item) {
        // Answer items never show the message area, and they return before the tap listener below
        // is attached.
        if (item.businessScene == InquireConstantUtil.BUSINESS_SCENE_ANSWER) {
            holder.setVisible(R.id.top_split_line_in_bottom_handle, true);
            holder.setVisible(R.id.message_layout, false);
            return;
        }
        if (!isInquiringPage && !isAllPage) {
            // 已完成和已取消需求 按钮上边的线替换成消息上边的
            holder.setVisible(R.id.top_split_line_in_bottom_handle, true);
            holder.setVisible(R.id.message_layout, false);
        } else {
            holder.setVisible(R.id.message_layout, true);
            holder.setVisible(R.id.top_split_line_in_bottom_handle, false);
            // An unread count with no first content is reset to 0 on the item itself. This keeps
            // the counter hidden now and on later binds.
            if (item.unReadNum > 0 && TextUtils.isEmpty(item.unreadFirstContent)) {
                item.unReadNum = 0;
            }
            if (item.unReadNum > 0) {
                holder.setVisible(R.id.msg_count_tv, true);
                holder.setText(R.id.msg_count_tv, mAdapterContext.getString(R.string.inquiry_unread_msg_count_template, ToolUtil.formatMsgCountMore99(item.unReadNum)));
            } else {
                holder.setVisible(R.id.msg_count_tv, false);
            }
            // With no unread content the message area is hidden again even on pages that show it,
            // and the split line above the buttons takes its place.
            if (TextUtils.isEmpty(item.unreadFirstContent)) {
                holder.setVisible(R.id.top_split_line_in_bottom_handle, true);
                holder.setVisible(R.id.message_layout, false);
            } else {
                Log.e("gt", "最后一条内容222：" + (item.profix == null ? "" : item.profix) + "：" + item.unreadFirstContent);
                holder.setText(R.id.lastMessage, (item.profix == null ? "" : item.profix) + "：" + item.unreadFirstContent);
                // The time shown is InquiryUtil.formatTime applied to unreadFirstTime.
                String msgTime = InquiryUtil.formatTime(item.unreadFirstTime);
                holder.setText(R.id.msg_time, msgTime);
            }
        }
        // The first usable id in this order picks the chat entry: group diag id, then platform
        // diag id, then patient id, then gid. If none is set, the tap does nothing.
        holder.getView(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.gdiagSimpleDTO != null && item.gdiagSimpleDTO.gdiagId > 0) {
                    InquiryButtonHelper.toChattingPageByGdiagId(mContext, item.gdiagSimpleDTO.gdiagId);
                } else if (item.platformDiagId > 0) {
                    InquiryButtonHelper.toChattingPageByDiagId(mContext, item.platformDiagId, item.patientId);
                } else if (item.patientId > 0) {
                    InquiryButtonHelper.toChattingPageByPatientId(mContext, item.patientId, item.sid);
                } else if (!TextUtils.isEmpty(item.gid)) {
                    InquiryButtonHelper.toChattingPageByGId(mContext, item.gid);
                }
            }
        });
    }

    private boolean isPrescriptionItem(InquireBean item) {
        return item.rxType != 2;
    }

    private void showBottomHandleButtons(BaseViewHolder holder, final InquireBean item) {
        // A null or empty button list hides the whole bottom bar.
        if (item.buttonList == null || item.buttonList.size() == 0) {
            holder.setVisible(R.id.bottom_handle_view, false);
            return;
        }
        holder.setVisible(R.id.bottom_handle_view, true);
        RecyclerView recyclerView = holder.getView(R.id.inquiry_buttons_layout);
        // The horizontal layout is reversed, so the first button in the list is placed at the end
        // edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(mAdapterContext, RecyclerView.HORIZONTAL, true));
        // A new layout manager and InquiryButtonAdapter are created on each bind. Taps send the
        // button's code and action URL, plus a bean built from the item, to the listener if one is
        // set.
        InquiryButtonAdapter adapter = new InquiryButtonAdapter(mAdapterContext, item.buttonList, new InquiryButtonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InquiryButtonInfo buttonInfo) {
                if (inquiryButtonClickListener != null) {
                    inquiryButtonClickListener.onInquiryButtonClick(buttonInfo.code,
                            buttonInfo.actionUrl, item.createInquiryButtonBean());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setItems(ArrayList<InquireBean> items) {
        // Timeout fields are derived before the data is stored, so rows never bind with stale
        // overTime values.
        handleOutTime(items);
        clearData();
        addData(items);
    }

    public void setItemsNotNotify(ArrayList<InquireBean> items) {
        handleOutTime(items);
        clearDataNotNotify();
        // Writes straight into mData after clearing without notifying, so the caller must trigger
        // the refresh itself.
        this.mData.addAll(items);
    }

    public void addItems(ArrayList<InquireBean> items) {
        handleOutTime(items);
        addData(items);
    }

    private void handleOutTime(ArrayList<InquireBean> items) {
        if (items != null) {
            for (InquireBean item : items) {
                // isTimeoutOver comes from timeOut, while the other three fields come from
                // timeOutSecond.
                item.isTimeoutOver = item.timeOut <= 0;
                // Multiplying by 1000L keeps the product in long. Example: timeOutSecond 3600
                // gives 3,600,000 ms, which is below 86,400,000, so lessThan24Hour is true.
                item.lessThan24Hour = item.timeOutSecond * 1000L < 24 * 60 * 60 * 1000L;
                item.leftTime = item.timeOutSecond * 1000L;
                // overTime is what showStatusTip puts into the time-limit template.
                item.overTime = InquiryUtil.getOverTimeString(mAdapterContext, item.leftTime);
            }
        }
    }

}
