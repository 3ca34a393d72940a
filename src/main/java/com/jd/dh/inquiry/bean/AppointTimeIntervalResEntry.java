/*
 * Holds one bookable appointment start slot, with its display text, start time and schedule id.
 */
package com.jd.dh.inquiry.bean;

public class AppointTimeIntervalResEntry {
    public String timeStartStr;//预约开始时间显示
    public String timeStart;//格式：2021-07-28 08:00
    public String scheduleId;//返回给服务器提交
}
