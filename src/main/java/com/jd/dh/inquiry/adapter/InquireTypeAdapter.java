/*
 * Shows consultation types as tappable labels of which at most one is selected. Tapping a label
 * toggles it and reports the new selection to the listener, or null after a deselect. The
 * selection lives in currentSelect and is matched to rows by optionType, ignoring case, so an
 * equal type from a freshly loaded list still highlights. Each change to the list or the selection
 * rebinds every row through notifyDataSetChanged.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.inquiry.bean.DiagTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class InquireTypeAdapter extends RecyclerView.Adapter<InquireTypeAdapter.InquireTypeViewHolder> implements View.OnClickListener {

  /** 咨询类型列表 */
  protected List<DiagTypeEntity> list = new ArrayList<>();

  protected ItemClickListener itemClickListener;
  public interface ItemClickListener {
    void onItemClick(DiagTypeEntity entity);
  }

  private Context mContext;

  public InquireTypeAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Null means nothing is selected; it is set from outside through setCurrentSelect or by a tap in
   * onClick.
   */
  protected DiagTypeEntity currentSelect;

  /**
   * Keeps the given list itself rather than a copy, and swaps a null list for an empty one so
   * getItemCount and get never see null.
   */
  public void setList(List<DiagTypeEntity> diagTypeList) {
    this.list = diagTypeList;
    if (list == null){
      list = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  public void setCurrentSelect(DiagTypeEntity currentSelect) {
    this.currentSelect = currentSelect;
    notifyDataSetChanged();
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
  public DiagTypeEntity getCurrentSelect(){
    return currentSelect;
  }
  @NonNull
  @Override
  public InquireTypeAdapter.InquireTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View view =
      LayoutInflater.from(mContext).inflate(R.layout.inquiry_item_diag_type, viewGroup, false);
    return new InquireTypeViewHolder(view);
  }

  /** 填入数据 */
  @Override
  public void onBindViewHolder(@NonNull InquireTypeAdapter.InquireTypeViewHolder holder,
                               int position) {
    // One adapter instance handles clicks for all rows. The bound position stored as the tag is
    // what onClick uses to find the entity, so it must be reset on every bind as views are
    // recycled.
    holder.mInquire.setOnClickListener(this);
    holder.mInquire.setTag(position);
    fillItem(holder, list.get(position));
  }

  /** 填入数据 */
  private void fillItem(@NonNull InquireTypeViewHolder holder ,
                        DiagTypeEntity entity) {
    holder.inquire_name.setText(entity.optionName);

    if (currentSelect != null
      && currentSelect.optionType.equalsIgnoreCase(entity.optionType)) {
      holder.inquire_name.setTextColor(mContext.getResources().getColor(R.color.inquiry_blueColor));
      holder.inquire_name.setBackground(
        mContext.getResources().getDrawable(R.drawable.inquiry_selector_inquire_fitter_selected));
    } else {
      holder.inquire_name.setTextColor(mContext.getResources().getColor(R.color.inquiry_color_black));
      holder.inquire_name.setBackground(
        mContext.getResources().getDrawable(R.drawable.inquiry_selector_inquire_fitter_no_selected));
    }
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public void onClick(View v) {
    int position = (int) v.getTag();
    DiagTypeEntity entity = list.get(position);

    // Tapping the row whose optionType already matches clears the selection, and tapping any other
    // row selects it: with type A selected, tapping A gives null and tapping B gives B.
    if (currentSelect != null
      && currentSelect.optionType.equalsIgnoreCase(entity.optionType)) {
        currentSelect = null;
    } else {
      currentSelect = entity;
    }
    if (itemClickListener != null) {
      itemClickListener.onItemClick(currentSelect);
    }
    notifyDataSetChanged();
  }

  static class InquireTypeViewHolder extends RecyclerView.ViewHolder{

    public View mInquire;
    public TextView inquire_name;

    public InquireTypeViewHolder(View view) {
      super(view);
      mInquire = view.findViewById(R.id.inquire_item);
      inquire_name = view.findViewById(R.id.inquire_name);
    }
  }
}
