package com.jd.dh.inquiry.bean;

import java.io.Serializable;

public class RpEntity implements Serializable {
    private String modified;
    public String modifier;
    public long rxId;
    public String patientPin;
    public String doctorPin;
    public String creator;
    public String createdTime;
    public String checkerPin;

    public long drugId;

    /**
     * An Integer, not an int: it is null when unset, and unboxing null into an int throws
     * NullPointerException.
     */
    public Integer status;//1未通过2 通过3 作废4 可用 [3]：已审方通过有库存；[2]：审方通过库存不足(差异化处理：提交按钮置灰，提示库存不足)；[1、5]：审方未通过
    public int drugSkuType; //1 备案品，2 加工品
    public String drugUnit; //规格中的单位
    public String drugSkuUrl;    //商品图片链接
    public String drugName; //药品名,新的药品名及要做处理
    public boolean rxOpinion;

    public String frequency;   //频次
    public int days; //天数
    public String usageMethod; //String	用法：[ 静脉注射 滴耳 涂抹]
    public String specification;

    /**
     * Holds a numeric value as a string; parse it before doing any arithmetic.
     */
    public String useUnit;//用量   string数值
    public int drugAmount;  //药品数量
    public String drugRemarks;   //用法剂量 ：口服， 一次2包，一日一次睡前口服
    private String price;   //药品价格
    public String drugUsage;
    /**
     * Starts empty, so it is non-null until assigned.
     */
    public String perDosage = "";//String 每次剂量

}
