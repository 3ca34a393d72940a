/*
 * Flat record of an order and its diagnosis. It holds diagnosis, order, patient and doctor ids,
 * the patient profile, order time, type codes, and payment and cancel status.
 */
package com.jd.dh.inquiry.bean;

public class GarbOrderEntity {
    public long platformDiagId;
    public long orderId;
    public long patientId;
    public long doctorId;
    /**
     * Phone numbers are strings here, unlike the long phone fields in DiagDetailEntity, so moving
     * values between them needs parsing.
     */
    public String patientPhone;
    public String patientName;  //姓名
    public int patientSex;
    public String patientAgeString;
    public String patientImg;
    /**
     * orderTime is a string here, while InquireBean and PatientDetailDiagEntity keep it as a long.
     */
    public String orderTime;
    public int cancelStatus;    //1表示开出不了验证码，其余可以开
    public int diagType;    //门诊3076还是图文2001或语音3078视频3084【3077】 图文2001或语音3078视频3084【3103】
    public int serviceType; //服务类型码(1专家专属；2全科加急；3处方咨询 4 诊加药 5语音回电 6图片分析 7挂专家号)

    public String shareMoney;

    public int businessType;

    public String diseaseDesc;
    public String userPin;
    public String userPhone;

    public String tenantType;
    public String titleLabels;

    public int payStatus;
}
