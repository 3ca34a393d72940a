package com.jd.dh.inquiry.listener;

import com.jd.dh.inquiry.bean.InquiryButtonBean;

/**
 * 问诊列表按钮点击事件
 */
public interface OnInquiryButtonClickListener {


    /**
     * buttonCode is the tapped button's code and actionUrl its action URL (may be empty).
     */
    void onInquiryButtonClick(String buttonCode,String actionUrl, InquiryButtonBean bean);
}
