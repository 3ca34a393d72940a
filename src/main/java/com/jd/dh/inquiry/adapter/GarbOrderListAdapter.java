/*
 * Binds each GarbOrderBean to a row showing avatar, shortened name, labels, time, description and
 * earnings, with a button that opens the order detail page. The base adapter calls convert per
 * visible position. Convert rewrites a relative avatar path into a full URL on the bean itself, so
 * that bean's later binds use the converted URL directly.
 */
package com.jd.dh.inquiry.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.CommonUtil;
import com.jd.dh.common.utils.JfsImgUtil;
import com.jd.dh.inquiry.bean.GarbOrderBean;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.inquiry.util.InquiryUtil;

import java.util.List;

public class GarbOrderListAdapter extends BaseQuickAdapter<GarbOrderBean, BaseViewHolder> {
    public GarbOrderListAdapter(RecyclerView recyclerView, int layoutId, List<GarbOrderBean> data) {
        super(recyclerView, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GarbOrderBean garbOrderBean, int position, boolean isScrolling) {
        if (!TextUtils.isEmpty(garbOrderBean.avatarUrl)) {
            ImageView imageView = baseViewHolder.getView(R.id.garb_order_item_avatar);
            if (!garbOrderBean.avatarUrl.startsWith("http://") && !garbOrderBean.avatarUrl.startsWith("https://")) {
                garbOrderBean.avatarUrl = JfsImgUtil.getHttpUrl(garbOrderBean.avatarUrl);
            }
            ImageLoader.getInstance().displayHeadImage(mContext, imageView, garbOrderBean.avatarUrl, R.drawable.avatar_pet_im);
        } else {
            // An empty avatar still goes through displayHeadImage with a null URL, so a reused row
            // shows the placeholder instead of the previous row's picture.
            ImageLoader.getInstance().displayHeadImage(mContext, baseViewHolder.<ImageView>getView(R.id.garb_order_item_avatar), null, R.drawable.avatar_pet_im);
        }
        // Names are passed through InquiryUtil.handleNameLength with a limit of 8 before display.
        String name = InquiryUtil.handleNameLength(garbOrderBean.name, 8);
        baseViewHolder.setText(R.id.garb_order_item_name, name);
        baseViewHolder.setText(R.id.garb_order_item_inquiry_type, garbOrderBean.titleLabels);
        // An empty time is set to "" explicitly so a recycled row does not keep the time of the
        // item it showed before.
        if (!TextUtils.isEmpty(garbOrderBean.time)) {
            baseViewHolder.setText(R.id.garb_order_item_time, garbOrderBean.time);
        } else {
            baseViewHolder.setText(R.id.garb_order_item_time, "");
        }
        baseViewHolder.setText(R.id.garb_order_item_desc, garbOrderBean.desc);
        baseViewHolder.setText(R.id.garb_order_item_earn_money, garbOrderBean.money);
        // A new listener is attached on every bind, so the click always uses the bean bound to
        // this row at that moment.
        baseViewHolder.getView(R.id.garb_order_item_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too soon after the previous one, as judged by
                // CommonUtil.isSlowFastDoubleClick, are dropped so the detail page is not opened
                // twice.
                if (CommonUtil.isSlowFastDoubleClick()) {
                    return;
                }
                InquiryButtonHelper.toGarbOrderDetailPage(garbOrderBean.diagid,garbOrderBean.patientId,garbOrderBean.patientPin,baseViewHolder.getContext(),garbOrderBean.money);
            }
        });
    }
}
