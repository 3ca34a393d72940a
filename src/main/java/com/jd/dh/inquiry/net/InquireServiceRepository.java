/*
 * Builds request parameter maps for the inquiry endpoints and turns each network call into an
 * Observable of the typed payload. Each method runs the same pipeline. It fills a new HashMap,
 * then hands the endpoint path, the payload class and the map to HttpSettingsUtils. It then
 * applies IoMainTransformer with compose and flatMaps through a ColorHttpHandler typed to the
 * method's result. Two methods use helper overloads that take no map. Every member is static and
 * the constructor is private, so calls share no state.
 */
package com.jd.dh.inquiry.net;

import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.utils.rx.IoMainTransformer;
import com.jd.dh.inquiry.bean.DiagDetailEntity;
import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.bean.GarbOrderEntity;
import com.jd.dh.inquiry.bean.InquirePageEntity;
import com.jd.dh.inquiry.bean.PatientDetailCurrentResponseEntity;
import com.jd.dh.inquiry.bean.PatientDetailHistoryResponseEntity;
import com.jd.dh.inquiry.bean.RxDetailEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class InquireServiceRepository {
    /**
     * The private constructor keeps callers on the static methods.
     */
    private InquireServiceRepository() {
    }

    /**
     * 获取问诊分页状态
     */
    public static Observable<InquirePageEntity> getDiagPageList(int diagStatus, String diagType, String optionTenant, int pageNo, int pageSize,int querySource){
        Map<String, Object> paramsMap = new HashMap<>();
        // querySource 3 queries all statuses, so no diagStatus filter is sent
        if (querySource!=3){
            // For example, querySource 1 with diagStatus 2 sends both keys. querySource 3 with
            // diagStatus 2 sends only querySource, and the diagStatus argument is dropped.
            paramsMap.put("diagStatus", diagStatus);
        }
        paramsMap.put("diagType", diagType);
        paramsMap.put("optionTenant", optionTenant);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        // The tenant type is fixed here and in getDiagOptionRequest. The other requests in this
        // class do not send it.
        paramsMap.put("tenantType", "PET1000");
        // querySource is sent as the raw int, so values other than 3 reach the server unchanged.
        paramsMap.put("querySource", querySource);
        // The ColorHttpHandler given to flatMap maps each response to the InquirePageEntity this
        // method emits. It is applied after the transformer added by compose.
        return HttpSettingsUtils.httpSettingCall("amos_saas_getBaseDiagOrderList", InquirePageEntity.class, paramsMap)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<InquirePageEntity>());
    }

    /**
     * 获取问诊类型选项
     */
    public static Observable<List<DiagTypeEntity>> getDiagOptionRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("tenantType", "PET1000");
        // Uses the list variant of the helper with the element class, so the handler yields a List
        // of DiagTypeEntity instead of a single object.
        return HttpSettingsUtils.httpSettingListCall("amos_getDiagOptionData", DiagTypeEntity.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<List<DiagTypeEntity>>());
    }

    /**
     * 获取当前问诊的信息
     */
    public static Observable<PatientDetailCurrentResponseEntity> getPatientCurrentDiagListRequest(long diagId, long patientId,String pin) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("diagId", diagId);
        map.put("patientId", patientId);
        // The pin argument goes out under the key userPin, the same key getOrderDetail uses.
        map.put("userPin", pin);
        return HttpSettingsUtils.httpSettingCall("amos_saas_getDoingDiagnoseList", PatientDetailCurrentResponseEntity.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<PatientDetailCurrentResponseEntity>());
    }

    /**
     * 患者历史会话
     */
    public static Observable<PatientDetailHistoryResponseEntity> getPatientHistoryDiagListRequest(long diagId, long patientId, int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // This endpoint pages with pageIndex, while getDiagPageList sends pageNo. Keep each key as
        // written when changing either method.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("diagId", diagId);
        map.put("patientId", patientId);
        return HttpSettingsUtils.httpSettingCall("amos_saas_getHisDiagnoseList", PatientDetailHistoryResponseEntity.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<PatientDetailHistoryResponseEntity>());
    }

    /**
     * 接单
     */
    public static Observable<Boolean> acceptDiag(long diagId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("diagId", diagId);
        // Only diagId is sent, and the emitted Boolean is the payload the handler takes from the
        // response.
        return HttpSettingsUtils.httpSettingCall("amos_saas_receiveDiag", Boolean.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<Boolean>());
    }

    /**
     * 医生回拨
     */
    public static Observable<Boolean> mobileCallback(long diagId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("diagId", diagId);
        // Sends the same single-key body as acceptDiag, but posts it to the callback endpoint.
        return HttpSettingsUtils.httpSettingCall("amos_saas_mobileCallBack", Boolean.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<Boolean>());
    }

    /**
     * 处方信息
     */
    public static Observable<RxDetailEntity> getRx(long rxId) {
        HashMap<String, Object> map = new HashMap<>();
        // The prescription is looked up by rxId alone, with no diagnosis or user key.
        map.put("rxId", rxId);
        return HttpSettingsUtils.httpSettingCall("amos_saas_queryDiagRxDetailByRxId", RxDetailEntity.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<RxDetailEntity>());
    }

    /**
     * 医生设置接单状态
     */
    public static Observable<Boolean> setDoctorDiagnoseStatus(boolean switchValue,long firstDepartmentCode, long secondDepartmentCode) {
        HashMap<String, Object> map = new HashMap<>();
        // The switch and both department codes are sent together on every call, whatever the
        // switch value is.
        map.put("switchValue", switchValue);
        map.put("firstDepartmentCode", firstDepartmentCode);
        map.put("secondDepartmentCode", secondDepartmentCode);
        return HttpSettingsUtils.httpSettingCall("amos_saas_doctorSetDiagnoseStatus", Boolean.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<Boolean>());
    }

    /**
     * 获取医生接单状态
     */
    public static Observable<Boolean> getDoctorDiagnoseStatus() {
        // Calls the helper overload that takes no map, so no request fields are added here.
        return HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorDiagnoseStatus", Boolean.class)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<Boolean>());
    }

    /**
     * 抢单列表
     */
    public static Observable<List<GarbOrderEntity>> getGarbOrderList(){
        // Uses the list overload without a map, so no fields are sent and the handler yields a
        // List of GarbOrderEntity.
        return HttpSettingsUtils.httpSettingListCall("amos_saas_getGrabOrderList", GarbOrderEntity.class)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<List<GarbOrderEntity>>());
    }



    /**
     * 问诊订单详情
     * amos_saas_getDiagnoseInfo
     */
    public static Observable<DiagDetailEntity> getOrderDetail(long diagId, String userPin) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("diagId", diagId);
        // A null userPin from the caller is put into the map as is, since HashMap accepts null
        // values.
        map.put("userPin", userPin);
        return HttpSettingsUtils.httpSettingCall("amos_saas_getDiagnoseInfo", DiagDetailEntity.class, map)
                .compose(new IoMainTransformer())
                .flatMap(new ColorHttpHandler<DiagDetailEntity>());
    }



}
