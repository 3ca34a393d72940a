/*
 * Fetches the current consultation list into a static shared field, broadcasts its pending count,
 * and styles label views from colours and icons sent by the server. loadInquiryDataList creates
 * the single instance on demand and sends one page request with fixed arguments. The response sets
 * inquiringList or clears it to null, and a failed request changes nothing. The label helpers
 * build a rounded, outlined rectangle from a DiagLabelEntity and fall back to black text, a
 * transparent fill and a black border for colours that fail to parse.
 */
package com.jd.dh.inquiry.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.ScreenUtil;
import com.jd.dh.common.utils.secret.MD5;
import com.jd.dh.inquiry.bean.DiagLabelEntity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquirePageEntity;
import com.jd.dh.inquiry.net.InquireServiceRepository;

import java.util.List;

import rx.Subscriber;

/**
 * 获取零售会诊列表数据
 *
 */
public class InquiryDataManager {

    private static InquiryDataManager inquiryDataManager;
    /**
     * Written by each successful sync: it holds the page's list when that list is non-empty and
     * null otherwise, so readers must handle null.
     */
    public static List<InquireBean> inquiringList;

    private InquiryDataManager() {
    }

    /**
     * 获取列表数据
     */
    public static void loadInquiryDataList(Context context, int queryType) {
        if(inquiryDataManager == null){
            inquiryDataManager = new InquiryDataManager();
        }
        inquiryDataManager.syncInquiringUnRead(context, queryType);
    }

    /**
     * 同步问诊中列表及未读数量
     */
    private void syncInquiringUnRead(Context context, int queryType) {
        InquireServiceRepository.getDiagPageList(1, "","", 1,10, queryType)
                .subscribe(new Subscriber<InquirePageEntity>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(InquirePageEntity entity) {
                        if (entity != null && entity.diagInfoListDTO != null && entity.diagInfoListDTO.size() > 0) {
                            inquiringList = entity.diagInfoListDTO;
                        } else{
                            inquiringList = null;
                        }
                        //通知未读 工作台数量更新
                        BCLocaLightweight.notifyUpdateInquiringCount(context, entity == null ? 0 : entity.waitAnswerDiagNum);
                    }

                });
    }

    /**
     * Passes only items whose serviceType is 3 to cleanUnReadMsgState. A null or empty list does
     * nothing.
     */
    public static void cleanPhoneInquiryUnReadMsgState(List<InquireBean> inquiringList) {
        if (inquiringList != null && inquiringList.size() > 0) {
            for (InquireBean inquireBean : inquiringList) {
                if (inquireBean.serviceType == 3) {
                    cleanUnReadMsgState(inquireBean);
                }
            }
        }
    }

    public static void cleanUnReadMsgState(InquireBean inquireBean){
    }

    /**
     * Returns "dyf-" followed by the MD5 of signId's bytes in the platform default charset. A null
     * signId throws NullPointerException.
     */
    public static String formatSid(String signId){
        return "dyf-"+MD5.getMD5(signId.getBytes());
    }

    public static void setInquiryLabeContent(Context context, View mRootView,TextView mLabelTv,ImageView mLabelIcon, DiagLabelEntity labelEntity,float mRadius){
        if(mLabelTv != null && labelEntity != null){
            int fontColor = Color.BLACK;
            int backColor = Color.TRANSPARENT;
            int borderColor = Color.BLACK;
            // Colours are parsed in order, so one bad value keeps the colours parsed before it and
            // the defaults after it. With an invalid backColor, for example, the font colour is
            // applied while the fill stays transparent and the border stays black.
            try {
                fontColor = Color.parseColor(labelEntity.fontColor);
                backColor = Color.parseColor(labelEntity.backColor);
                borderColor = Color.parseColor(labelEntity.borderColor);
            }catch (Exception e){
                e.printStackTrace();
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The radius is given in dp and converted to pixels, and the border is a fixed 0.5 dp
            // stroke.
            drawable.setCornerRadius(ScreenUtil.dip2px(context,mRadius));
            drawable.setStroke(ScreenUtil.dip2px(context, 0.5f), borderColor);
            drawable.setColor(backColor);
            mLabelTv.setText(labelEntity.labelContent);
            mRootView.setBackground(drawable);
            mLabelTv.setTextColor(fontColor);
            // mRootView and mLabelIcon are not null-checked, so callers must supply them. The icon
            // is shown and loaded only when its URL is non-empty and is hidden otherwise.
            if(!TextUtils.isEmpty(labelEntity.icon)){
                mLabelIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mLabelIcon, labelEntity.icon);
            }else{
                mLabelIcon.setVisibility(View.GONE);

            }
        }

    }

    public static void setInquireLabel(Context context, View mRootView,DiagLabelEntity labelEntity,float mRadius){
        if(mRootView != null && labelEntity != null){
            // mRootView must contain the three label ids. Unlike setInquiryLabeContent, this puts
            // the background on the inner layout and loads the icon without checking for an empty
            // URL.
            LinearLayout labelContentLl = mRootView.findViewById(R.id.inquire_label_ll);
            TextView  mLabelTv = mRootView.findViewById(R.id.inquire_label_content_tv);
            ImageView mLabelIcon =  mRootView.findViewById(R.id.inquire_label_icon_iv);
            int fontColor = Color.BLACK;
            int backColor = Color.TRANSPARENT;
            int borderColor = Color.BLACK;
            try {
                fontColor = Color.parseColor(labelEntity.fontColor);
                backColor = Color.parseColor(labelEntity.backColor);
                borderColor = Color.parseColor(labelEntity.borderColor);
            }catch (Exception e){
                e.printStackTrace();
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(ScreenUtil.dip2px(context,mRadius));
            drawable.setStroke(ScreenUtil.dip2px(context, 0.5f), borderColor);
            drawable.setColor(backColor);
            mLabelTv.setText(labelEntity.labelContent);
            mLabelTv.setTextColor(fontColor);
            labelContentLl.setBackground(drawable);
            ImageLoader.getInstance().loadImageForUrl(mLabelIcon,labelEntity.icon);
        }

    }
}
