/*
 * Declares a Retrofit interface whose methods each POST to a fixed endpoint path and return an
 * RxJava 1 Observable of a ColorResponse that wraps the typed payload. Most methods take their
 * request fields as a Map passed as the body, so the caller chooses the keys and value types, not
 * this interface. Two methods take no arguments at all. The path strings are the same ones the
 * repository passes to its own call helper.
 */
package com.jd.dh.inquiry.net;

import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.inquiry.bean.DiagDetailEntity;
import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.bean.GarbOrderEntity;
import com.jd.dh.inquiry.bean.InquirePageEntity;
import com.jd.dh.inquiry.bean.PatientDetailCurrentResponseEntity;
import com.jd.dh.inquiry.bean.PatientDetailHistoryResponseEntity;
import com.jd.dh.inquiry.bean.RxDetailEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface InquireService {

    /**
     * 问诊订单详情
     * amos_saas_getDiagnoseInfo
     */
    @POST("amos_saas_getDiagnoseInfo")
    Observable<ColorResponse<DiagDetailEntity>> getDiagDetail(@Body Map<String, Object> map);

    /**
     * 处方信息
     */
    @POST("amos_saas_queryDiagRxDetailByRxId")
    Observable<ColorResponse<RxDetailEntity>> getRx(@Body Map<String, Object> map);

    /**
     * 问诊分页状态
     */
    @POST("amos_saas_getBaseDiagOrderList")
    Observable<ColorResponse<InquirePageEntity>> getDiagPageList(@Body Map<String, Object> map);

    /**
     * The payload is a list rather than a single entity, so the ColorResponse type argument is a
     * List.
     */
    @POST("amos_getDiagOptionData")
    Observable<ColorResponse<List<DiagTypeEntity>>> getDiagOptionRequest(@Body Map<String, Object> map);

    @POST("amos_saas_getDoingDiagnoseList")
    Observable<ColorResponse<PatientDetailCurrentResponseEntity>> getPatientCurrentDiagListRequest(@Body Map<String, Object> map);

    @POST("amos_saas_getHisDiagnoseList")
    Observable<ColorResponse<PatientDetailHistoryResponseEntity>> getPatientHistoryDiagListRequest(@Body Map<String, Object> map);

    /**
     * The Boolean result arrives inside the ColorResponse wrapper, and the caller supplies the
     * body keys through the map.
     */
    @POST("amos_saas_receiveDiag")
    Observable<ColorResponse<Boolean>> doctorReceive(@Body Map<String, Object> map);

    @POST("amos_saas_mobileCallBack")
    Observable<ColorResponse<Boolean>> callback(@Body Map<String, Object> map);

    /**
     * 医生设置接单状态
     */
    @POST("amos_saas_doctorSetDiagnoseStatus")
    Observable<ColorResponse<Boolean>> setDoctorDiagnoseStatus(@Body Map<String, Object> map);

    /**
     * 获取医生接单状态
     */
    @POST("amos_saas_getDoctorDiagnoseStatus")
    Observable<ColorResponse<Boolean>> getDoctorDiagnoseStatus();

    /**
     * Like the status query above it, this method takes no body parameter, so it sends no request
     * fields of its own.
     */
    @POST("amos_saas_getGrabOrderList")
    Observable<ColorResponse<List<GarbOrderEntity>>> getGarbOrderList();
}
