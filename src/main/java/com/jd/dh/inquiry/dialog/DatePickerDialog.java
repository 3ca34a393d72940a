/*
 * Bottom-sheet picker with two linked wheels: a date wheel listing each appointment day in the
 * list given to setDatas, and a time wheel listing the start times of whichever day is selected.
 * Callers use the nested Builder, which reuses a fragment already registered under the tag or
 * creates one, makes it non-cancelable and stores the manager, data and current time; show() then
 * adds it through that manager. When the view is created the views are bound first and the wheels
 * are filled from datas second, so the data must be set before the sheet is shown.
 */
package com.jd.dh.inquiry.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jd.dh.R;
import com.jd.dh.common.utils.DateUtil;
import com.jd.dh.common.widget.wheel.OnWheelScrollListener;
import com.jd.dh.common.widget.wheel.WheelView;
import com.jd.dh.inquiry.adapter.DatePickerWheelAdapter;
import com.jd.dh.inquiry.bean.AppointTimeIntervalResEntry;
import com.jd.dh.inquiry.bean.AppointTimeResEntry;
import com.jd.lib.un.utils.UnClickUtils;

import java.util.ArrayList;
import java.util.List;

public class DatePickerDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String FRAGMENT_TAG = "DatePickerDialog";
    private FragmentManager manager;
    /**
     * The order of this list defines the wheel indices: date wheel item i and getTimeList(i) both
     * refer to datas.get(i).
     */
    public List<AppointTimeResEntry> datas;
    /**
     * Current appointment time; only a value above zero is written into the header text.
     */
    private long appointmentTime;

    private WheelView dateWheel;
    private WheelView timeWheel;
    private DatePickerWheelAdapter timeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inquiry_dialog_date_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initWheels();
    }

    private void initViews(View view) {
        TextView currentDate = view.findViewById(R.id.current_date);
        dateWheel = view.findViewById(R.id.dateWheel);
        timeWheel = view.findViewById(R.id.timeWheel);
        ImageView dataPickerClose = view.findViewById(R.id.date_picker_close);
        Button confirm = view.findViewById(R.id.confirm);
        dataPickerClose.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Zero or a negative value leaves the header text as inflated.
        if (appointmentTime > 0) {
            currentDate.setText(DateUtil.setConfirmTip(appointmentTime));
        }
    }

    private void initWheels() {
        List<String> dateList = getDateList();
        DatePickerWheelAdapter adapter = new DatePickerWheelAdapter(getActivity(), dateList, R.layout.inquiry_date_picker_date_wheel_item);
        // The time wheel starts with the first day's slots, matching the date wheel's start
        // position 0; with no data both wheels get empty adapters.
        List<String> timeList = getTimeList(0);
        timeAdapter = new DatePickerWheelAdapter(getActivity(), timeList, R.layout.inquiry_date_picker_time_wheel_item);
        dateWheel.setVisibleItems(7);
        dateWheel.setViewAdapter(adapter);
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem = wheel.getCurrentItem();
                List<String> timeList = getTimeList(currentItem);
                // The field is replaced so that timeAdapter always backs the list the time wheel
                // currently shows.
                timeAdapter = new DatePickerWheelAdapter(getActivity(), timeList, R.layout.inquiry_date_picker_time_wheel_item);
                timeWheel.setViewAdapter(timeAdapter);
                timeWheel.setCurrentItem(0);
            }
        });
        dateWheel.setCurrentItem(0);
        timeWheel.setVisibleItems(7);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.setCurrentItem(0);
    }

    //获取日期列表
    private List<String> getDateList() {

        List<String> dateList = new ArrayList<>();
        // Null or empty data gives an empty date wheel instead of an exception.
        if (datas == null || datas.size() == 0) {
            return dateList;
        }
        for (AppointTimeResEntry appointTimeRes : datas) {
            // Each label is the day text followed by the weekday in full-width parentheses, for
            // example cycleValue 3 appends " （周三）". An unknown cycle value leaves the parentheses
            // empty.
            dateList.add(appointTimeRes.scheduleDay + " （" + getWeekStr(appointTimeRes.cycleValue) + "）");
        }
        return dateList;
    }

    private List<String> getTimeList(int index) {
        List<String> timeList = new ArrayList<>();
        // A missing data list or an index outside 0..size-1 returns an empty list, so a date
        // position with no backing day shows no times.
        if (datas == null || datas.size() == 0 || index < 0 || datas.size() <= index) {
            return timeList;
        }
        AppointTimeResEntry appointTimeRes = datas.get(index);
        // A null day or a null or empty timeStartList also gives an empty time wheel.
        if (appointTimeRes == null || appointTimeRes.timeStartList == null || appointTimeRes.timeStartList.size() == 0) {
            return timeList;
        }
        for (AppointTimeIntervalResEntry appointTimeIntervalRes : appointTimeRes.timeStartList) {
            timeList.add(appointTimeIntervalRes.timeStart);
        }
        return timeList;
    }

    @Override
    public void onClick(View view) {
        // A tap that follows the previous one too quickly is ignored.
        if (UnClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.date_picker_close) {
            this.dismiss();
        } else if (id == R.id.confirm) {

        }
    }

    public void show() {
        // If no manager was set through the Builder or setManager, show() does nothing.
        if (manager == null) {
            return;
        }
        show(manager, FRAGMENT_TAG);
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setDatas(List<AppointTimeResEntry> datas) {
        this.datas = datas;
    }

    //周期转换字符显示
    private String getWeekStr(int cycleValue) {
        switch (cycleValue) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "";
        }
    }

    public static class Builder {
        private DatePickerDialog dialog;

        public Builder(FragmentManager manager) {
            // Reusing the instance attached under the same tag prevents a second sheet from being
            // added; its data and time are then overwritten by the later builder calls.
            dialog = (DatePickerDialog) manager.findFragmentByTag(FRAGMENT_TAG);
            if (dialog == null) {
                dialog = new DatePickerDialog();
            }
            // Because it is non-cancelable, the back key and touches outside the sheet do not
            // dismiss it; the close icon calls dismiss().
            dialog.setCancelable(false);
            dialog.setManager(manager);
        }

        public Builder startFrom(List<AppointTimeResEntry> source) {
            dialog.setDatas(source);
            return this;
        }

        public Builder currentTime(long time) {
            dialog.setAppointmentTime(time);
            return this;
        }

        /**
         * Returns the configured dialog without showing it; show() must be called afterwards.
         */
        public DatePickerDialog create() {
            return dialog;
        }

    }
}
