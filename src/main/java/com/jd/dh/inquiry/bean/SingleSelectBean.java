/*
 * Pairs a display name with the value it selects. getOpenRxSelectBeans builds the fixed option
 * list for choosing how to open a prescription.
 */
package com.jd.dh.inquiry.bean;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectBean {
    public String showName;
    public String selectValue;

    public SingleSelectBean() {
    }

    public SingleSelectBean(String showName, String selectValue) {
        this.showName = showName;
        this.selectValue = selectValue;
    }

    /**
     * Builds a new list on each call, so callers may modify it freely. The last entry, the cancel
     * option, carries an empty selectValue, so check for it before using the value.
     */
    public static List<SingleSelectBean> getOpenRxSelectBeans(){
        List<SingleSelectBean> list = new ArrayList<>(3);
        list.add(new SingleSelectBean("成药开方", "1"));
        list.add(new SingleSelectBean("中草药开方", "2"));
        list.add(new SingleSelectBean("取消", ""));
        return list;
    }

}
