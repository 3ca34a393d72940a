package com.jd.dh.inquiry.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. PatientInfo, DiagLabelEntity and ConsultationInfo implement it too, so they can be
 * written with this bean. No serialVersionUID is declared.
 */
public class InquireBean implements Serializable {
    public String sid;
    public String gid;

    private Long id;

    @SerializedName("profix")
    public String profix;

    public long orderId; // 与platformDiagId值一样，保存接诊地图用

    public int businessType;

    public String patientName;
    public String patientPhone;
    public String tenantType; //租户标签

    public int sourceFlag;//区分问诊历史和待办

    public long timeOut;
    public long timeOutSecond;
    public long leftTime;

    public String diseaseDesc;

    public long patientId;    //患者id
    public String userPhone; //就诊人电话
    public String userPin;   //就诊人pin

    public int diagType;    //问诊类型：1 图文 3 语音 4 视频
    public int rxType;  //处方类型 1 西药 2 中药 3 中成药 4 方剂 108 中药贴敷 109 中药凝胶
    public int serviceType; //服务类型：1 呼叫 2 接诊 8 预约
    public int shopType;    //机构类型 1 B端 2 C端
    public String app;  //app来源 0:jdh 90: B端

    public int patientCalNum; //叫号相关属性 如果为0 则叫号按钮灰色

    public long platformDiagId; //平台诊疗ID
    public long hospitailId; //医院ID
    public String hospitalName;

    /**
     * Stored as a long, so leading zeros in the number are lost.
     */
    public long regCode; //住院号

    public PatientInfo patientInfo;

    /**
     * 状态值（待处理：2、6、101002、102010、103004、103005；处理中:10；已完成:103002；已关闭/失效：3、4、5）
     */
    public int diagnoseStatus;

    /**
     * 标签
     */
    public List<DiagLabelEntity> specialLabels;

    public DiagLabelEntity diagLabel;

    /**
     * 对应时间列表的时间
     */
    public long orderTime;

    public long appointmentTime;//时间

    public int unReadNum;//会话未读消息数

    /**
     * 一级部门名
     */
    public String departmentName;

    public int isRead;   //是否未读： 1 已读， 0 未读

    public String unreadFirstContent;//最后一条未读消息的内容，消息转路由标识用JSON

    public long unreadFirstTime;//最后一条未读消息的开始显示时间

    public long diagnoseStartTime;

    public String overTime;//结束时间

    public int diagSource;

    /**
     * 处方状态
     */
    public int rxFinalStatus;

    public long rxId;//处方编号

    public int replyLimitNumbers;//常用语使用次数限制

    public String treatmentLocation;//就诊地点：内容

    public String treatmentMessage;//就诊地点：文本标题

    public ConsultationInfo gdiagSimpleDTO;

    public String receptionDoctorName;

    public String diagnoseEndReason;//诊疗结束原因

    public boolean isTimeoutOver;// 是否已经超时  false 未超时，true 超时超了两天

    public boolean isRxEdit;// 处方是否可编辑， true 可编辑 false 不可编辑

    /**
     * 是否受益归属字段，0默认，1卖场，2门户
     */
    public int beneficialAttribute;

    public boolean lessThan24Hour;//超时时长是否小于24小时

    public int cancelStatus;//1表示开出不了验证码，其余可以开

    public int payStatus;

    public long sortWeights;  //随机排序权重

    public List<InquiryButtonInfo> buttonList;

    public String cancelReason;//remark.cancel

    public int cancelCode;

    public boolean transfer;//转诊标志； true 有转诊令 false 无转诊令

    public int transferType;//转诊类型，1,2,3 1-->外院(电子转诊),2-->内院(电子转诊),3-->线下转诊(指纸质或电话转诊给患者，已经线下完成则记该状态)

    public int openRxAuthType;//开方权限（空或0默认  2 西药）

    public int notarize;//是否可以确认处方（是1，否0，传空为0，供前端对已撤回、拦截的处方进行按钮置灰的处理）

    public int doctorRxAuth;//1获得开方权限，0没有开方，一期默认都是1

    public int registerType; //诊疗类型（0：默认 1:疑难在线 2:疑难离线）

    public int overSeasDiag;    //是否是海外诊疗 0：国内 其他：海外

    private int svip;

    public String patientAgeString; //String 患者年龄描述

    public int patientSex;  //int 性别 0女1男

    public int businessScene;  //业务场景：313  用于对302类型的诊疗进行区分。 【302， 313】为医保脱敏，不展示用药、就诊意见和电子处方相关信息。

    public long doctorId;//docId

    /**
     * @describe 就诊人就诊信息
     */
    public static class PatientInfo implements Serializable {
        /**
         * Static nested class, so it can be created without an InquireBean instance.
         */
        public String patientName;
        /**
         * sex and sterilization start at -1, so a value that was never set differs from a real 0.
         */
        public int sex = -1;
        public int sterilization = -1;
        public String age;
        public String birthday;

        public int typeCode;
        public long kindCode;
        public String kindName;
    }

    /**
     * Copies the fields a button action needs. gdiagId is 0 when gdiagSimpleDTO is null.
     * inquiryStatus is 0 only for diagnoseStatus 1; every other value, such as 10, gives 1.
     */
    public InquiryButtonBean createInquiryButtonBean() {
        InquiryButtonBean inquiryButtonBean = new InquiryButtonBean();
        inquiryButtonBean.patientId = patientId;
        inquiryButtonBean.diagId = platformDiagId;
        inquiryButtonBean.sid = sid;
        inquiryButtonBean.gid = gid;
        inquiryButtonBean.gdiagId = gdiagSimpleDTO == null ? 0L : gdiagSimpleDTO.gdiagId;
        inquiryButtonBean.diagType = diagType;
        inquiryButtonBean.openRxAuthType = openRxAuthType;
        inquiryButtonBean.serviceType = serviceType;
        inquiryButtonBean.inquiryStatus = diagnoseStatus == 1 ? 0 : 1;
        inquiryButtonBean.doctorId = doctorId;
        inquiryButtonBean.patientPin = userPin;
        inquiryButtonBean.appointmentTime = appointmentTime;
        inquiryButtonBean.rxId = rxId;
        return inquiryButtonBean;
    }

}
