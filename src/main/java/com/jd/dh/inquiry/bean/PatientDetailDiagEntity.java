/*
 * One diagnosis entry in a patient's detail view, used by both the current list and the paged
 * history list. It holds service, order, status, prescription and label data.
 * createInquiryButtonBean copies the fields a list button needs into a fresh InquiryButtonBean.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

public class PatientDetailDiagEntity{
    public int businessType;
    public int serviceType;//服务类型(1专家专属；2全科加急；3处方咨询；4诊加药；5语音回电；6图片分析；7：常规门诊)
    public String serviceTypeString;    //String	服务类型
    public long diagId;
    public long orderId;
    public long orderTime;  //下单时间
    public String businessTypeString;   //String	业务线标签
    public boolean lessThan24Hour;//超时时长是否小于24小时
    public int cancelStatus;//1表示开出不了验证码，其余可以开
    public int cancelCode;
    public long hospitailId;
    public String treatmentLocation;
    public int diagType;// 处方类型：1 图文 3 语音  4 视频
    public List<DiagLabelEntity> specialLabels;
    public DiagLabelEntity diagLabel;
    public ConsultationInfo gdiagSimpleDTO;

    public String promptMessage;//提示信息
    public String diseasePic;   //String	患者图片
    public String diseaseDesc;  // 病情描述
    public String sid;
    public List<InquiryButtonInfo> buttonList;
    public int diagnoseStatus;//状态值
    public long leftTime;
    public long timeout;
    public int openRxAuthType;//开方权限（空或0默认  2 西药）
    public boolean isTimeoutOver;// 是否已经超时  false 未超时，true 超时超了两天
    public String overTime;//过期时间
    public long patientId;
    public int patientSex;  //int 性别 0女1男
    public String patientName;  //患者姓名
    public String ageString; //String 患者年龄描述
    public String tenantType;
    public int rxType;
    public int rxStu;
    public String hospitalName;
    public int diagSource;
    public String treatmentMessage;
    public int doctorRxAuth;
    public boolean transfer;//转诊标志； true 有转诊令 false 无转诊令
    public int registerType;
    public long regCode;

    /**
     * This is an int flag, while InquireBean.isRxEdit is a boolean, so converting between them
     * needs an explicit mapping.
     */
    public int isRxEdit;    // 处方是否可改， 1  可改，0  不可改

    public long appointmentTime;//时间

    public long rxId;//处方编号

    /**
     * Unlike InquireBean's version, this leaves gid, patientId, doctorId and patientPin unset.
     * Those keep Java defaults on the result: 0 for the numbers and null for the strings.
     */
    public InquiryButtonBean createInquiryButtonBean() {
        InquiryButtonBean inquiryButtonBean = new InquiryButtonBean();
        inquiryButtonBean.diagId = diagId;
        inquiryButtonBean.sid = sid;
        // When there is no consultation record, gdiagId becomes 0L rather than dereferencing null.
        inquiryButtonBean.gdiagId = gdiagSimpleDTO == null ? 0L : gdiagSimpleDTO.gdiagId;
        inquiryButtonBean.diagType = diagType;
        inquiryButtonBean.openRxAuthType = openRxAuthType;
        inquiryButtonBean.serviceType = serviceType;
        // Only diagnoseStatus 1 maps to inquiryStatus 0. Every other value maps to 1; for example
        // 10 gives 1 and 103002 gives 1.
        inquiryButtonBean.inquiryStatus = diagnoseStatus == 1 ? 0 : 1;
        inquiryButtonBean.appointmentTime = appointmentTime;
        inquiryButtonBean.rxId = rxId;
        return inquiryButtonBean;
    }


}
