/*
 * Shows a list of picture references as rounded, center-cropped thumbnails and opens
 * ActivityInquirePicturesView when one is tapped. setItems replaces the list and refreshes the
 * view. The three-argument form also turns on single-line mode, where the cell count comes from
 * lineNum rather than the list size and only the last cell shows the count label. Each bind turns
 * a stored item into a URL with JfsImgUtil before loading it.
 */
package com.jd.dh.inquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.picture.activity.ActivityInquirePicturesView;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.JfsImgUtil;
import com.weltetia.common.DpiUtil;

import java.util.ArrayList;

public class InquireDetailPictureRecyclerAdapter extends RecyclerView.Adapter<InquireDetailPictureRecyclerAdapter.Holder> {

    private Context mContext;
    private ArrayList<String> mItems;
    private boolean mSingleLine = false;
    /**
     * Cells shown in single-line mode; getItemCount returns it unchecked, so it must not exceed
     * mItems.size() or binding reads past the list.
     */
    private int lineNum = 0;

    public InquireDetailPictureRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItems(ArrayList<String> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    /**
     * Example: a nine-item list with singleLine true and lineNum 3 shows three cells, and only the
     * third one, at position 2, shows the count label.
     */
    public void setItems(ArrayList<String> mItems, boolean singleLine, int lineNum) {
        this.mItems = mItems;
        this.mSingleLine = singleLine;
        this.lineNum = lineNum;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inquiry_layout_inquire_detail_picture, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") final int position) {
        String url = JfsImgUtil.getHttpUrl(mItems.get(position));
        // The corner radius is 6dp, converted to pixels for the current screen density.
        ImageLoader.getInstance().displayRoundImageWithCenterCrop(mContext, holder.picture, url, DpiUtil.dip2px(mContext, 6.0F));
        // Visibility is set in both branches because holders are recycled, so a reused cell would
        // otherwise keep the label from its earlier position.
        if (mSingleLine && position == (lineNum - 1)) {
            holder.pictureNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.pictureNumTv.setVisibility(View.GONE);
        }
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityInquirePicturesView.class);
                intent.putExtra("position", position);
                // The viewer gets the full list, not just the visible cells, so the start position
                // still indexes into the same list.
                intent.putExtra("pictures", mItems);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This branch skips the null check below, so single-line mode needs a non-null list.
        if (mSingleLine) {
            return lineNum;
        }
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView pictureNumTv;

        public Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            pictureNumTv = itemView.findViewById(R.id.adapter_pic_num_tv);
        }
    }
}
