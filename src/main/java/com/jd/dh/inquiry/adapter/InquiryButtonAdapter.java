/*
 * Renders a list of buttons whose look comes from each item's InquiryButtonInfo and its style:
 * label, text color, font size, fill, border, corner radius and height. A tap passes the bound
 * item to the click listener. Unparseable or non-positive style values fall back to fixed
 * defaults: black text at 14, a transparent fill with a black border, and a 28 dp height. Because
 * of this, a bad color string is logged instead of aborting the bind.
 */
package com.jd.dh.inquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.utils.ScreenUtil;
import com.jd.dh.inquiry.bean.InquiryButtonInfo;
import com.jd.dh.inquiry.bean.InquiryButtonStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InquiryButtonAdapter extends RecyclerView.Adapter<InquiryButtonAdapter.ButtonViewHolder> {
  private OnItemClickListener onItemClickListener;
  private Context context;
  private List<InquiryButtonInfo> data;

  public interface OnItemClickListener {
    void onItemClick(InquiryButtonInfo inquiryButtonInfo);
  }

  InquiryButtonAdapter(Context context, @Nullable List<InquiryButtonInfo> data, OnItemClickListener onItemClickListener) {
    this.context = context;
    this.data = data == null ? new ArrayList<InquiryButtonInfo>() : data;
    // Drops null entries so binding never receives a null item; when a list is passed, this edits
    // that same list.
    for (Iterator<InquiryButtonInfo> iterator = this.data.iterator(); iterator.hasNext(); ) {
      if (iterator.next() == null) {
        iterator.remove();
      }
    }
    this.onItemClickListener = onItemClickListener;
  }

  @NotNull
  @Override
  public ButtonViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.inquiry_item_button, viewGroup, false);
    return new ButtonViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NotNull ButtonViewHolder buttonViewHolder, @SuppressLint("RecyclerView") final int position) {
    showButton(buttonViewHolder, data.get(position));

    // The click uses the position captured when this row was bound, not the holder's current
    // position.
    buttonViewHolder.button_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(data.get(position));
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  static class ButtonViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout button_layout;
    TextView button_text;

    ButtonViewHolder(View itemView) {
      super(itemView);
      button_layout = itemView.findViewById(R.id.button_layout);
      button_text = itemView.findViewById(R.id.button_text);
    }
  }

  private void showButton(ButtonViewHolder buttonViewHolder, InquiryButtonInfo buttonInfo) {
    buttonViewHolder.button_text.setText(buttonInfo.name);

    int textColor = Color.BLACK;
    // Any exception from parsing is logged and the text stays black.
    try {
      textColor = Color.parseColor(buttonInfo.style.textColor);
    } catch (Exception e) {
      e.printStackTrace();
    }

    buttonViewHolder.button_text.setTextColor(textColor);
    // A fontSize of zero or below falls back to 14, which setTextSize takes as sp.
    buttonViewHolder.button_text.setTextSize(buttonInfo.style.fontSize > 0 ? buttonInfo.style.fontSize : 14);
    setButtonBackground(buttonViewHolder.button_layout, buttonInfo.style);
  }

  /**
   * 按钮背景设置
   */
  private void setButtonBackground(View buttonLayout, InquiryButtonStyle buttonStyle) {
    if (buttonLayout == null) {
      return;
    }
    if (buttonStyle == null) {
      return;
    }

    int bgColor = Color.TRANSPARENT;
    int borderColor = Color.BLACK;
    // Both colors are parsed in one try. If the fill parses but the border fails, the fill is kept
    // and the border stays black; if the fill fails, the border is never parsed and both keep
    // their defaults.
    try {
      bgColor = Color.parseColor(buttonStyle.bgColor);
      borderColor = Color.parseColor(buttonStyle.borderColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    // Corner radius and border width are given in dp and converted to pixels here.
    gradientDrawable.setCornerRadius(ScreenUtil.dip2px(context, buttonStyle.cornerRadius));
    gradientDrawable.setStroke(ScreenUtil.dip2px(context, buttonStyle.borderWidth), borderColor);
    gradientDrawable.setColor(bgColor);
    buttonLayout.setBackground(gradientDrawable);

    // The cast requires the button layout's parent to be a LinearLayout; the height defaults to 28
    // dp when the style gives zero or less.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
    layoutParams.height = ScreenUtil.dip2px(context, buttonStyle.height > 0 ? buttonStyle.height : 28);
    buttonLayout.setLayoutParams(layoutParams);
  }
}
