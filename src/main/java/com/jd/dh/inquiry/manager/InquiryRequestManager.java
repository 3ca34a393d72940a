/*
 * Sends the appointment-time list request through BaseRequestManager to the host from
 * GradleConfig, signed with the app id and secret key set in the constructor.
 */
package com.jd.dh.inquiry.manager;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.PrivateDomainConfig;
import com.jd.hdhealth.hdnetwork.BaseRequestManager;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.HashMap;

/**
 * 零售新建会诊网络请求管理类
 *
 */
public class InquiryRequestManager extends BaseRequestManager {

    @Override
    protected String getHost() {
        return GradleConfig.networkHost;
    }

    private InquiryRequestManager() {
        setAppId(PrivateDomainConfig.NETWORK_APP_ID);
        setSecretKey(PrivateDomainConfig.NETWORK_SECRET_KEY);
    }

    /**
     * Each call builds a new manager and sets the function id. It sends originOrgId, diagId,
     * userPin and serviceType as JSON and reports the result to listener.
     */
    public static void getAppointTimeList(long originOrgId, long diagId, String pin, int serviceType, HttpGroup.HttpTaskListener listener) {
        InquiryRequestManager requestManager = new InquiryRequestManager();
        requestManager.setFunctionId("jdd_rece_queryAppointTimeList");
        HashMap<String, Object> body = new HashMap<>();
        body.put("originOrgId", originOrgId);
        body.put("diagId", diagId);
        body.put("userPin", pin);
        body.put("serviceType", serviceType);
        requestManager.putJsonParams(body);
        requestManager.request(listener);
    }

}
