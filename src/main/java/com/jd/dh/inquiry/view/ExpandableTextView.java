package com.jd.dh.inquiry.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its first lines ending in "…" when collapsed and all lines when expanded.
 * The collapsed line count is android:maxLines from the layout, or 3.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private int mCollapsedLines = DEFAULT_COLLAPSED_LINES;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readCollapsedLines();
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readCollapsedLines();
    }

    private void readCollapsedLines() {
        int maxLines = getMaxLines();
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            mCollapsedLines = maxLines;
        }
    }

    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }

    public void collapse() {
        setMaxLines(mCollapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
