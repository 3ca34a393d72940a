/*
 * Spaces the pictures in the order detail grid by giving every item a left offset of 8 dp and a
 * top offset of 11 dp, converted to pixels once in the constructor; right and bottom offsets stay
 * zero.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.DpiUtil;

public class InquiryDetailItemDecoration extends RecyclerView.ItemDecoration {
  private int itemHeightMargin;
  private int itemWidthMargin;

  public InquiryDetailItemDecoration(Context context) {
    //图片上下间距11
    itemHeightMargin = DpiUtil.dip2px(context, 11);
    //图片左右间距8
    itemWidthMargin = DpiUtil.dip2px(context, 8);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    outRect.left = itemWidthMargin;
    outRect.top = itemHeightMargin;
  }
}
