/*
 * A vertical picker that stacks getVisibleItems() equal-height item views from the adapter around
 * mCurrentItem, and draws two lines around the middle slot. rebuild() recreates every slot after
 * any change to the adapter, the visible count or the current item. Touch input runs in a fixed
 * order. ACTION_DOWN stores mDownY. Each ACTION_MOVE goes to onDrag, which tells the listeners
 * scrolling has started once the touch slop is passed, turns the offset into whole item steps and
 * shifts the content by the rest. ACTION_UP or ACTION_CANCEL scrolls back to zero and reports the
 * end. mCurrentItem, mDownY and mScrolling carry the gesture state between these calls.
 */
package com.jd.dh.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jd.dh.common.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.jd.dh.common.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple vertical wheel: shows getVisibleItems() item views with the current item in the middle
 * (between two thin lines). Dragging moves the current item one step per item height; on release
 * the wheel snaps to the current item and tells the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * With 5 visible items the middle slot is index 5 / 2 = 2, so two items show on each side of
     * the current one.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    /**
     * The distance in pixels a drag must cover before it counts as scrolling and reaches the
     * listeners.
     */
    private int mTouchSlop;
    private Paint mLinePaint;
    /**
     * This is the drag anchor, not only the down position: onDrag moves it by one item height per
     * step taken, so the offset is measured from the current item's resting place.
     */
    private float mDownY;
    /**
     * True from the first move past the slop until ACTION_UP or ACTION_CANCEL, so each gesture
     * reports one start and one finish at most.
     */
    private boolean mScrolling;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /**
     * The count is not checked. A count of 0 makes getItemHeight() return 0, and rebuild adds no
     * slots.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * A null adapter is accepted: the count becomes 0, clamp gives 0, and rebuild only empties the
     * wheel.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        // Clamps against the new adapter's count. For example, item 7 with a new 3-item adapter
        // becomes item 2.
        mCurrentItem = clamp(mCurrentItem);
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Clamps out-of-range values, so -1 becomes 0, and 10 with 4 items becomes 3. Listeners are
     * not told.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = clamp(index);
        rebuild();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /**
     * Uses integer division, so 251 px over 5 items gives 50. Before the first layout the height
     * is 0, which makes onDrag return after the slop check.
     */
    private int getItemHeight() {
        return mVisibleItems > 0 ? getHeight() / mVisibleItems : 0;
    }

    /**
     * Rebuilds the item views around the current item. Slots before the first and after the last
     * item hold an invisible item view, so every slot has the same height.
     */
    private void rebuild() {
        // Item views are not reused: each rebuild asks the adapter for new views with a null
        // convertView.
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The adapter must know the current index before getItem runs, or the middle item would
        // not get the large text size.
        if (mViewAdapter instanceof AbstractWheelTextAdapter) {
            ((AbstractWheelTextAdapter) mViewAdapter).setCurrentIndex(mCurrentItem);
        }
        // For example, current item 1 with 5 visible slots gives first = -1, so the slots cover
        // -1..3 and slot -1 becomes padding.
        int first = mCurrentItem - mVisibleItems / 2;
        for (int i = first; i < first + mVisibleItems; i++) {
            View item;
            if (i >= 0 && i < count) {
                item = mViewAdapter.getItem(i, null, this);
            } else {
                // INVISIBLE keeps the view's space, unlike GONE, so a padding slot still takes one
                // equal share of the height.
                item = mViewAdapter.getItem(0, null, this);
                item.setVisibility(INVISIBLE);
            }
            // A height of 0 with weight 1 splits the wheel's height equally among the slots.
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN leaves the gesture to the parent, so a disabled or empty
        // wheel gets no further events.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Keeps a surrounding bottom sheet or scroll view from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the current item.
                scrollTo(0, 0);
                // A tap that never passes the slop sends neither a start nor a finish.
                if (mScrolling) {
                    mScrolling = false;
                    // Iterates over a copy, so a listener can add listeners during the callback
                    // without breaking the loop.
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(float y) {
        float offset = y - mDownY;
        if (!mScrolling) {
            // Below the slop nothing moves and no listener runs.
            if (Math.abs(offset) < mTouchSlop) {
                return;
            }
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Dragging down by one item height shows the previous item in the middle.
        int target = clamp(mCurrentItem - Math.round(offset / itemHeight));
        if (target != mCurrentItem) {
            // Worked example with itemHeight 50, mDownY 100, y 180 and current item 5: the offset
            // is 80 and round(1.6) = 2, so the target is 3. mDownY becomes 100 + 2·50 = 200, the
            // rest is -20, and the content scrolls to y = 20.
            mDownY += (mCurrentItem - target) * itemHeight;
            mCurrentItem = target;
            rebuild();
        }
        // Limits the shift to half an item either way. At either end the clamp keeps the target
        // unchanged, so overdragging stops at half an item: dragging down 200 at item 0 with
        // height 50 gives a rest of 25.
        float rest = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, y - mDownY));
        scrollTo(0, -Math.round(rest));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so they appear on top of the items.
        super.dispatchDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight <= 0 || getItemsCount() == 0) {
            return;
        }
        // Adding getScrollY cancels the scroll translation of the canvas, so the lines stay fixed
        // while items move. With 5 items 50 px high, the lines sit at 100 and 150.
        float top = getScrollY() + (mVisibleItems / 2) * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mLinePaint);
    }
}
