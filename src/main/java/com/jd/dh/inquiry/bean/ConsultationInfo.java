/*
 * Serializable holder for a consultation record. InquireBean and PatientDetailDiagEntity reference
 * it as gdiagSimpleDTO and read its gdiagId when they build button beans.
 */
package com.jd.dh.inquiry.bean;

import java.io.Serializable;

public class ConsultationInfo implements Serializable {
    public String sponsorDoctorName;
    public String receptionDoctorName;
    public int gdiagType;
    public String gdiagPurpose;
    public int sponsorDoctorFlag;
    public long timeOut;
    /**
     * Copied into InquiryButtonBean.gdiagId. A missing record gives 0 there.
     */
    public long gdiagId;

    public long patientDiagId;
    public long patientOrderId;

    /**
     * These private fields have no accessors in this class, so only reflection-based mapping can
     * fill or read them.
     */
    private String gdiagPayTime;
    private String receptionDoctorPin;
    private String sponsorDoctorPin;
    private String gdiagPic;

    public ConsultationInfo() {
    }
}
