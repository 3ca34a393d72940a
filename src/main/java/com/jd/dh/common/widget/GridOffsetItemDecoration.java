/*
 * Adds the same fixed left, top, right and bottom pixel insets around each item, whatever its row,
 * column or position.
 */
package com.jd.dh.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item of a grid the same offsets on its four sides (pixels).
 */
public class GridOffsetItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public GridOffsetItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up, so the gap between two items is right plus left,
        // e.g. 8 + 8 = 16 px, while an outer edge gets only one inset.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
