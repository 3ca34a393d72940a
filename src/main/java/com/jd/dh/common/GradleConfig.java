package com.jd.dh.common;

/**
 * Hosts the app talks to. Each comes from a system property and may be reassigned (tests do).
 */
public class GradleConfig {

    /** Gateway host, e.g. "http://127.0.0.1:18765"; requests go to networkHost + "/" + functionId. */
    public static String networkHost = System.getProperty("inquiry.network.host");

    /** Replaces scheme://host[:port] of the protocol requests' urls. */
    public static String protocolHost = System.getProperty("inquiry.protocol.host");

    /** Host that relative image paths are put on. */
    public static String imageHost = System.getProperty("inquiry.image.host");
}
