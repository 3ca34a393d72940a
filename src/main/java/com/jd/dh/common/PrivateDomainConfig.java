package com.jd.dh.common;

/**
 * App id and secret key used to sign BaseRequestManager requests.
 */
public class PrivateDomainConfig {

    public static final String NETWORK_APP_ID = "inquiry-module";

    public static final String NETWORK_SECRET_KEY = "inquiry-secret";
}
