/*
 * Shows a list of strings as the text of a scroll wheel. The adapter keeps the list it was given
 * rather than a copy, so refreshData replaces the caller's list contents in place and
 * getItemsCount and getItemText read from it on every redraw.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.R;
import com.jd.dh.common.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 日期选择滚轮 Adapter
 */
public class DatePickerWheelAdapter extends AbstractWheelTextAdapter {
    // Time list
    private List<String> list;

    public DatePickerWheelAdapter(Context context, List<String> list, int itemResource) {
        // The item layout resource comes from the caller, and the text goes into the view with id
        // tempValue inside it; the remaining numbers are passed straight through to
        // AbstractWheelTextAdapter.
        super(context, itemResource, R.id.tempValue, 0, 15, 15);
        this.list = list;
    }

    public void refreshData(List<String> list){
        // Clearing and refilling keeps the same list instance, so any other holder of the list
        // passed to the constructor sees the new values too.
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return list.get(index);
    }

}
