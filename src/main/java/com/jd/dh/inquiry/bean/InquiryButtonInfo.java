/*
 * Serializable server-defined button holding its code, type, label, tracking event id, endpoint,
 * icon, custom action and style.
 */
package com.jd.dh.inquiry.bean;

import java.io.Serializable;

public class InquiryButtonInfo implements Serializable {
    public String code;
    public String type;
    public String name;
    public String eventId;//埋点id
    public String functionId;//接口地址
    public String imgUrl;//按钮icon url
    public String actionUrl;//自定义Action
    public InquiryButtonStyle style;
}
