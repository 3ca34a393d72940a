/*
 * Replaces the Toolbar's own title with a single TextView, created on the first setTitle or
 * setTitleTextColor call and added as a centered child. getTitle reads that view, so it returns
 * null until one of those calls has created it.
 */
package com.jd.dh.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * A Toolbar whose title sits in the middle.
 */
public class CenterTitleToolbar extends Toolbar {

    /**
     * Null until ensureTitleView runs; these overrides do not use Toolbar's built-in title view.
     */
    private TextView mTitleView;

    public CenterTitleToolbar(Context context) {
        super(context);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        ensureTitleView();
        mTitleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return mTitleView == null ? null : mTitleView.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        ensureTitleView();
        mTitleView.setTextColor(color);
    }

    private void ensureTitleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // Gravity CENTER in Toolbar.LayoutParams centers the view in the toolbar; a long title
            // is cut to one line ending in an ellipsis.
            addView(mTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
