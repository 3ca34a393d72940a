package com.jd.dh.inquiry.listener;

import com.jd.dh.inquiry.bean.InquiryButtonBean;

/**
 * 问诊列表按钮点击事件
 */
public interface OnInquiryButtonClickListener {


    /**
     * sid and diagId identify the consultation that the tapped button belongs to.
     */
    void onInquiryButtonClick(String sid,String diagId, InquiryButtonBean bean);
}
