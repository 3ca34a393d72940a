/*
 * Sets up a BaseRequestManager with the GradleConfig host, app id and secret key. Its constructor
 * is private, and no method here creates an instance.
 */
package com.jd.dh.inquiry.manager;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.PrivateDomainConfig;
import com.jd.hdhealth.hdnetwork.BaseRequestManager;

public class PatientDetailRequestManager extends BaseRequestManager {



    @Override
    protected String getHost() {
        return GradleConfig.networkHost;
    }

    private PatientDetailRequestManager() {
        setAppId(PrivateDomainConfig.NETWORK_APP_ID);
        setSecretKey(PrivateDomainConfig.NETWORK_SECRET_KEY);
    }

}
