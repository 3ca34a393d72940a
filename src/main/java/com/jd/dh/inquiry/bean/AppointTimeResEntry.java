/*
 * Groups one day's bookable start slots with the cycle value that is sent back on submit.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

public class AppointTimeResEntry {
    public String scheduleDay;//格式：2021-07-28
    public int cycleValue;//返回时返回给服务器提交
    public List<AppointTimeIntervalResEntry> timeStartList;//时间段

}
