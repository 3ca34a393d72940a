/*
 * Gson-mapped reply suggestion data: the current and next action codes plus candidate messages to
 * show.
 */
package com.jd.dh.inquiry.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DoctorReplyListBean {
    /**
     * 当前所处动作
     */
    @Expose
    @SerializedName("currentActionCode")
    public String currentActionCode;
    /**
     * 下一步动作
     */
    @Expose
    @SerializedName("nextActionCode")
    public String nextActionCode;
    /**
     * 候选消息（需要排序）展示消息列表数据
     */
    @Expose
    @SerializedName("candidateMsgList")
    public ArrayList<String> candidateMsgList;
}
