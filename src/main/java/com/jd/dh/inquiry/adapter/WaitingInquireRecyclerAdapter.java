/*
 * Pending-inquiry list adapter that adds two things to its parent: a per-row read flag and a
 * 5-second countdown that broadcasts when an order runs out.
 */
package com.jd.dh.inquiry.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.util.InquiryUtil;

/**
 * 待接诊问诊列表 Adapter
 */
public class WaitingInquireRecyclerAdapter extends InquireListRecyclerAdapter {

    public WaitingInquireRecyclerAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void updateItemReadStatus(int position, boolean bRead) {
        // Positions outside 0 to size-1 and a null list are ignored; a null bean is skipped
        // without a refresh.
        if (mData == null || (mData.size() <= position) || position < 0) {
            return;
        }
        InquireBean bean = mData.get(position);
        if (bean != null) {
            if (bRead) {
                // 已读
                bean.isRead = 1;
            } else {
                // 未读
                bean.isRead = 0;
            }
            notifyItemChanged(position);
        }
    }


    /**
     * Runs off the UI thread, since the refresh is posted. Rows already flagged as timed out are
     * skipped. The first row to reach zero, for example 5,000 down to 0, is flagged and stops the
     * loop, so later rows are not decremented on that call.
     */
    public void refreshOvertime() {
        boolean expired = false;
        for (InquireBean entity : mData) {
            if (entity.isTimeoutOver) {// 过滤掉已经显示超时的
                continue;
            }
            entity.leftTime -= 5 * 1000;
            if (entity.leftTime > 0) {
                entity.lessThan24Hour = entity.leftTime < 24 * 60 * 60 * 1000;
                entity.overTime = InquiryUtil.leftTimeAutoShow(mAdapterContext, entity.leftTime);
            } else {
                entity.isTimeoutOver = true;
                expired = true;
                break;
            }
        }
        // 有订单超时则发送通知，否则只刷新列表
        if (expired) {
            // On expiry, only the broadcast is sent and no refresh is posted.
            BCLocaLightweight.notifyWaitingInquireOvertime(mAdapterContext);
        } else {
            ((Activity) mAdapterContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
