/*
 * Carries the diagnosis context a list button needs. It is filled by createInquiryButtonBean in
 * InquireBean and PatientDetailDiagEntity.
 */
package com.jd.dh.inquiry.bean;

public class InquiryButtonBean {
    public long diagId;
    public String sid;
    public String gid;
    public long gdiagId;
    public int diagType;
    public int openRxAuthType;
    public int serviceType;
    /**
     * Set to 0 when the source diagnoseStatus is 1, otherwise 1.
     */
    public int inquiryStatus;
    public long doctorId;
    public String patientPin;
    public long patientId;
    public long appointmentTime;
    public long rxId;
}
