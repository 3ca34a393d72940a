package com.jd.dh.inquiry.bean;

public class GarbOrderBean {
    public String desc;
    public String name; //名字
    /**
     * The lower-case field name is the JSON key under Gson's default naming, so renaming the field
     * changes the key.
     */
    public long diagid; //就诊编码
    public String avatarUrl; //头像地址
    public String time; //创建时间
    public String titleLabels;//病情描述标签（逗号分隔）
    public String money; //  money
    /**
     * Stays null when nothing is assigned, so check it before iterating.
     */
    public String[] pics; //病情描述多图

    //以下字段保存到接诊地图用到
    public String patientPin; //就诊人pin
    public String orderNumber; //订单编码
    public int inquiryType; //问诊状态：0接诊，5进行中，10已完成
    public long orderId;
    public long patientId;

    public int diagLimitTimes;  //int	（0：默认 1:已触顶 2:20位疑难杂症）

    public String limitTimeStr; //String	加号时效

    public int diagType;  //1：图文， 3：语音， 4：视频问诊

    public int inquiryStatus;   //int	状态: 0:接诊，5:进行中，10已完成
}
