package com.jd.dh.common.recyclerview.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The load-more footer of {@link com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter}: its status
 * and a one-line text view that shows it.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    /**
     * True: the footer is removed in the end status instead of showing the end text.
     */
    public boolean isLoadEndMoreGone() {
        return mLoadMoreEndGone;
    }

    public void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * Makes the footer view of one footer row.
     */
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Shows the current status on a view made by {@link #createView}.
     */
    public void convert(View footer) {
        TextView textView = (TextView) footer;
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                textView.setText("正在加载…");
                break;
            case STATUS_FAIL:
                textView.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("");
                break;
        }
    }
}
