/*
 * Registers itself on the activity's content view when constructed. On each layout pass it
 * compares the window's visible bottom with the root view's height to judge whether the soft
 * keyboard is open. The listener is called only when the open state or the measured height
 * changes.
 */
package com.jd.dh.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible window height and reports when the soft keyboard shows (with its
 * height) or hides.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;

    private KeyBoardListener keyBoardListener;

    private boolean showing;

    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = contentView.getRootView();
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        int hidden = rootHeight - visible.bottom;
        // More than a quarter of the root height hidden counts as open, e.g. a 2000 px root with
        // visible bottom 1200 hides 800, which is more than 500; smaller gaps count as closed with
        // height 0.
        boolean show = hidden > rootHeight / 4;
        int height = show ? hidden : 0;
        // Repeated layout passes with the same result are dropped, while a height change with the
        // keyboard still open is reported.
        if (show == showing && height == lastHeight) {
            return;
        }
        showing = show;
        lastHeight = height;
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(show, height);
        }
    }
}
