/*
 * Patient detail header data plus the patient's current diagnoses. getFirstCurrentDiag picks the
 * head of that list.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

public class PatientDetailCurrentResponseEntity {
    public String patientPin;
    public String patientName;
    public int patientSex;
    public long patientId;

    public String ageString; //就诊者年龄： 36岁2个月5天

    public String patientHeadPic;//就诊者头像

    public List<String> information;    //就诊者信息

    public List<PatientDetailDiagEntity> recentDiagnosisInfoList;   //当前诊疗

    /**
     * 获取第一条当前诊疗
     */
    public PatientDetailDiagEntity getFirstCurrentDiag() {
        // A null list and an empty list both return null, so callers must null-check the result.
        if(recentDiagnosisInfoList != null && recentDiagnosisInfoList.size() > 0){
            return recentDiagnosisInfoList.get(0);
        }
        return null;
    }
}
