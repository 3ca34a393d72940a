/*
 * Prescription detail record for display. It holds prescription ids and two status codes, plus
 * patient, diagnosis, department, hospital, doctor and checker data. The drug lines are an
 * RpEntity list, followed by store, verification and display-option fields.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

/***
 * @describe 电子处方查看
 */
public class RxDetailEntity {
    public long rxId;

    public String creator;

    public String createdTime;

    public long diagId;

    public String sid;

    /**
     * rxStatus and status are separate code sets with overlapping numbers, such as 2 and 10. Check
     * which field a screen reads before changing either mapping.
     */
    public int rxStatus;//发验证码并签名后为2 只发验证码后为4  //专属处方用：0 待处理 5开方，10已下单  [1]:拦截；[2]:待处理；[0]： 签名完成未上传；[10]：支付成功/签名提交成功；[5]：结束
    public int status;//0 草稿 2 确认 ()[1]:拦截[2]:审方待处理[21]:超时[3]审方通过待签名[4]:签名完成待上传[10]:上传完成并进行发验服务创建[51]:拒绝验证[41]:验证失败[52]:审方驳回，重新开方[102]:签名并发验证码[5]:处方完成

    /**
     * This is a boxed Integer, so it is null when absent, and unboxing it to int without a check
     * throws NullPointerException.
     */
    public Integer drugLimit;//病例字段信息

    public String patientPhone; //患者电话
    public String ageString; //String	年龄显示

    public String businessData;

    public long patientId;

    public String patientPin;

    public int patientSex;

    public String patientName;

    public String diagnosisName;
    public String diagnosisCode;

    public long departmentCode;   //String	一级部门代码
    public String departmentName; //String	一级部门名称

    public long hospitalCode;
    public long hospitalVenderId;
    public String hospitalName;

    public int source;

    public String rxPic;//处方样式 单数程电子处方样式
    ////////////////////////医生信息////////////////////////////
    public String doctorName;
    public String doctorPhone;
    /**
     * The private fields in this class, such as doctorTitle, dosageSuggestCount, diagResult and
     * the trailing flags, have no accessors here, so only reflection-based mapping reaches them.
     */
    private String doctorTitle;

    public String doctorPin;
    public String doctorSignature;

    public String checkerName;
    public String checkerPin;

    public String checkerSignature;

    ////////////////////////处方相关////////////////////////////

    public String patientAge;

    /**
     * parentRxId is a long while originRxId is a String, so the two ids cannot be compared without
     * converting one of them.
     */
    public long parentRxId;

    public String hospitalTag;

    public String originRxId;

    public String rxSignUrl; //处方签章

    public String hospitalTitleName;//医院的现在的名称

    private int dosageSuggestCount;//用量建议的上限

    /**
     * Drug lines of this prescription. Nothing here initializes the list, so it is null when the
     * data leaves it out.
     */
    public List<RpEntity> rxItemDTOS;

    public String drugNames;

    public String rxOpinion;  //就诊意见

    public String rxRemarks;

    public String rxExpiry;

    public long storeId; //门店Id

    public String storeName; //门店名称

    public int verificationStatus; //验证状态 1：待验证

    /**
     * The only field with an explicit initializer. It stays false unless a caller or the mapper
     * sets it.
     */
    public boolean isPreview = false; // 是否预览

    public String effectiveTime; //生效时间

    private String diagResult; //诊疗结果： 1恢复 2好转

    public String modifier;

    public String modified;

    public String verificationExpire;   //验证码的过期时间

    public boolean byDiag;

    public int rxHasDiag;

    public int businessType;
    public int rxCategory;

    public String checkedTime;
    ////////////////////////其他////////////////////////////
    private int venderId;
    // 是否开启中药煎煮
    private boolean enableBoil;
    // 是否新处方样式
    private boolean newRxStyle;
    // 购药须知信息（电子处方下方文案展示）
    private String noticeInfo;
    // 购药开关
    private boolean purchaseMedicine;
}
