/*
 * Binds one order card per GarbOrderBean: avatar, name, description, type labels, order number and
 * time, plus an optional grid of pictures. The picture grid is a nested RecyclerView that is set
 * up on the first bind of a row view and afterwards only receives a new item list. Recycled rows
 * therefore keep a single layout manager, decoration and adapter.
 */
package com.jd.dh.inquiry.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.JfsImgUtil;
import com.jd.dh.inquiry.bean.GarbOrderBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InquiryDetailAdapter extends BaseQuickAdapter<GarbOrderBean,BaseViewHolder> {
  public InquiryDetailAdapter(RecyclerView recyclerView, int layoutResId, List<GarbOrderBean> data) {
    super(recyclerView, layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GarbOrderBean item, int position, boolean isScrolling) {

    //头像
    if (!TextUtils.isEmpty(item.avatarUrl)) {
      // A relative avatar path is turned into a full URL with JfsImgUtil and written back into the
      // item, so later binds of the same item skip the conversion.
      if (!item.avatarUrl.startsWith("http://") && !item.avatarUrl.startsWith("https://")) {
        item.avatarUrl = JfsImgUtil.getHttpUrl(item.avatarUrl);
      }
      ImageView imageView = helper.getView(R.id.inquiry_detail_avatar);
      ImageLoader.getInstance().displayHeadImage(mContext, imageView, item.avatarUrl, R.drawable.avatar_pet_im);
    } else {
      // With no URL, the loader gets null and the placeholder avatar resource.
      ImageLoader.getInstance().displayHeadImage(mContext, helper.<ImageView>getView(R.id.inquiry_detail_avatar), null, R.drawable.avatar_pet_im);
    }
    //宠物名称
    helper.setText(R.id.inquiry_detail_name,item.name);
    //宠物描述
    helper.setText(R.id.inquiry_detail_desc,item.desc);
    //咨询类型
    helper.setText(R.id.inquiry_detail_inquiry_type,item.titleLabels);
    //订单号
    helper.setText(R.id.inquiry_detail_order_num,item.orderNumber);
    //下单时间
    helper.setText(R.id.inquiry_detail_order_time,item.time);

    convertPicView(helper, item);
  }

  private void convertPicView(BaseViewHolder helper, GarbOrderBean item) {
    // With no pictures, the label, the grid and the divider line are hidden together.
    if (item.pics == null || item.pics.length == 0) {
      helper.setVisible(R.id.inquiry_detail_pic_tv, false);
      helper.setVisible(R.id.inquiry_detail_pic, false);
      helper.setVisible(R.id.inquiry_detail_line, false);
    } else {
      String[] picArray = item.pics;
      ArrayList<String> pics = new ArrayList<String>();
      Collections.addAll(pics, picArray);
      if (pics.size() > 0) {
        helper.setVisible(R.id.inquiry_detail_pic_tv, true);
        helper.setVisible(R.id.inquiry_detail_pic, true);
        helper.setVisible(R.id.inquiry_detail_line, true);
        RecyclerView recyclerView = helper.getView(R.id.inquiry_detail_pic);

        // A null adapter marks a row view not yet set up. Doing setup only then keeps the
        // decoration from being added again on each rebind, which would stack the spacing.
        if (recyclerView.getAdapter() == null) {
          //内容图片显示
          GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
          final InquireDetailPictureRecyclerAdapter adapter = new InquireDetailPictureRecyclerAdapter(mContext);
          // The grid has three columns, and the decoration is inserted at index 0, ahead of any
          // others.
          recyclerView.addItemDecoration(
                  new InquiryDetailItemDecoration(mContext), 0);
          recyclerView.setLayoutManager(gridLayoutManager);
          recyclerView.setHasFixedSize(true);

          recyclerView.setAdapter(adapter);

          adapter.setItems(pics);
        } else {
          ((InquireDetailPictureRecyclerAdapter) recyclerView.getAdapter()).setItems(pics);
        }
      } else {
        helper.setVisible(R.id.inquiry_detail_pic_tv, false);
        helper.setVisible(R.id.inquiry_detail_pic, false);
        helper.setVisible(R.id.inquiry_detail_line, false);
      }
    }
  }


}
