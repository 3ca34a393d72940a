package com.jd.dh.inquiry.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InquiryUtil {

    /**
     * 快速点击判定间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 用于对话框开始时间
     */
    public static String setConfirmTip(long time) {
        // Uses the default time zone. Calendar.DAY_OF_WEEK starts at 1 for Sunday, which the
        // mapping below follows.
        Calendar mCalendar = Calendar.getInstance();
        //设置开始时间
        mCalendar.setTimeInMillis(time);
        //开始时间年
        String startYear = String.valueOf(mCalendar.get(Calendar.YEAR));
        //开始时间月,Calendar的月份数是0~11
        String startMonth = singleToDouble(mCalendar.get(Calendar.MONTH) + 1);
        //开始时间日
        String startDay = singleToDouble(mCalendar.get(Calendar.DAY_OF_MONTH));
        //星期几
        String week = String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));
        //几点(24小时制)
        String startHour = singleToDouble(mCalendar.get(Calendar.HOUR_OF_DAY));
        //分
        String startMinute = singleToDouble(mCalendar.get(Calendar.MINUTE));
        //对于分钟为0的情况 要格式化成统一的00分
        if (startMinute != null && startMinute.equals("0")) {
            startMinute = "00";
        }
        String weekStr;
        if ("1".equals(week)) {
            weekStr = "周日";
        } else if ("2".equals(week)) {
            weekStr = "周一";
        } else if ("3".equals(week)) {
            weekStr = "周二";
        } else if ("4".equals(week)) {
            weekStr = "周三";
        } else if ("5".equals(week)) {
            weekStr = "周四";
        } else if ("6".equals(week)) {
            weekStr = "周五";
        } else if ("7".equals(week)) {
            weekStr = "周六";
        } else {
            weekStr = week;
        }

        //显示结果，例如2015-01-05（周一）00:40
        return startYear + "-" + startMonth + "-" + startDay + "（" + weekStr + "）" + startHour + ":" + startMinute;
    }

    private static String singleToDouble(int times) {
        if (times < 10) {
            return "0" + String.valueOf(times);
        } else {
            return String.valueOf(times);
        }
    }

    private static final int NEW_MSG_COUNT_MORE_99_INT = 99;

    public static String formatMsgCountMore99(int msgCount) {
        // Only counts above 99 become "99+"; 99 itself shows as "99".
        return msgCount > NEW_MSG_COUNT_MORE_99_INT ? "99+" : String.valueOf(msgCount);
    }

    /**
     * Returns true when less than 1000 ms has passed since the previous call. lastClickTime is
     * updated on rejected calls too, so taps every 800 ms are all rejected after the first. The
     * state is static and shared by every caller.
     */
    public static boolean isFastClick() {
        long nCurTime = System.currentTimeMillis();
        boolean isFast = nCurTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = nCurTime;
        return isFast;

    }

    /**
     * 获取过期时间的字符串文字
     */
    public static String getOverTimeString(Context context, long leftCloseTime) {
        // Zero or negative remaining time is shown as one minute.
        if (leftCloseTime <= 0){
            leftCloseTime = 60*1000;
        }
        String text = leftTimeAutoShow(context, leftCloseTime);
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.inquiry_one_min);
        }
        return text;
    }

    /**
     * 格式化时间。
     * <br/>
     * 最小格式化时间为：1分
     * <br/>
     * 超过一天时只显示天数
     *
     * @param time 毫秒时间
     */
    public static String leftTimeAutoShow(Context context,long time) {
        // Seconds are dropped, and when there is at least one day only the days are shown. For
        // example, 3,900,000 ms gives 1 hour 5 minutes, and anything under 60,000 ms gives 1
        // minute.
        StringBuffer str = new StringBuffer();
        long day = time / 86400000L;
        time -= day * 86400000L;
        long hour = time / 3600000L;
        time -= hour * 3600000L;
        long min = time / 60000L;
        if (day > 0) {
            str.append(day).append(context.getString(R.string.inquiry_day));
        } else {
            if (hour > 0) {
                str.append(hour).append(context.getString(R.string.inquiry_hour)).append(min)
                   .append(context.getString(R.string.inquiry_min));
            } else {
                if (min != 0) {
                    str.append(min).append(context.getString(R.string.inquiry_min));
                } else {
                    str.append(1).append(context.getString(R.string.inquiry_min));
                }
            }
        }
        return str.toString();
    }

    /**
     * The input is in seconds. For example, 3725 gives 1 hour 2 minutes 5 seconds, and 0 gives 0
     * seconds.
     */
    public static String waitTimeShow(Context context,int time) {
        StringBuilder str = new StringBuilder();
        long hour = time / 3600;
        time -= hour * 3600;
        int min = time / 60;
        time -= min * 60;
        if (hour > 0) {
            str.append(hour).append(context.getString(R.string.inquiry_hour)).append(min).append(context.getString(R.string.inquiry_min)).append(time).append(context.getString(R.string.inquiry_second));
        } else if (min!=0){
            str.append(min).append(context.getString(R.string.inquiry_min)).append(time).append(context.getString(R.string.inquiry_second));
        }else{
            str.append(time).append(context.getString(R.string.inquiry_second));
        }


        return str.toString();
    }

    /**
     * 剩余秒数换算为分钟（向上取整）
     */
    public static String leftTimeShow(Context context, int leftTime) {
        // Rounds up to whole minutes: 61 gives "2" and 60 gives "1". Zero and negative input give
        // "0".
        int min = leftTime / 60;
        int other = leftTime - min * 60;
        if (other > 0) {
            min += 1;
        }
        return min <= 0 ? "0" : String.valueOf(min);
    }

    public static String formatTime(long timesTamp) {
        // A fresh formatter is created on each call because SimpleDateFormat is not thread-safe.
        // It uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timesTamp));
    }


    public static String handleNameLength(String name, int num){
        // A name whose length is at least num is cut to num characters plus "...". With num 4,
        // "ABCD" becomes "ABCD...". A null or empty name is returned unchanged.
        if (!TextUtils.isEmpty(name) && name.length() >=num){
            return name.substring(0,num) + "...";
        }
        return name;
    }
}
