/*
 * Lists sources in the same way as its parent type adapter, but selects the first entry whenever a
 * non-empty list is set and ignores clicks.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.view.View;

import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.manager.InquireSelectManager;

import java.util.List;

/**
 * 设置列表时默认选中第一项，点击不做处理
 */
public class InquireSourceAdapter extends InquireTypeAdapter {
    public InquireSourceAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<DiagTypeEntity> list) {
        if (list != null && list.size() > 0) {
            // The first entry becomes both the adapter's current selection and the manager's type
            // 1 selection before the parent stores the list.
            currentSelect = list.get(0);
            InquireSelectManager.getInstance().setCurrentSelectType1(currentSelect);
        }
        super.setList(list);
    }

    /**
     * Left empty so taps never change the selection.
     */
    @Override
    public void onClick(View v) {
    }
}
