package com.jd.dh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge hung on the top-right corner of a target view. Like the public
 * android-viewbadger, it wraps the target in a FrameLayout at the target's place in its parent
 * (or joins the parent directly when that is a FrameLayout). It starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int paddingH = dip(4);
        setPadding(paddingH, 0, paddingH, 0);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5222D"));
        background.setCornerRadius(dip(8));
        setBackground(background);
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        if (parent instanceof FrameLayout) {
            parent.addView(this, badgeParams);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The container takes the target's place and size; the target fills it (a 0 size given by
        // a layout weight becomes match_parent).
        container.addView(target, new FrameLayout.LayoutParams(
                targetParams.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : targetParams.width,
                targetParams.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : targetParams.height));
        container.addView(this, badgeParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
