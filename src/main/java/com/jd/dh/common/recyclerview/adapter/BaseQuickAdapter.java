package com.jd.dh.common.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.recyclerview.loadmore.LoadMoreView;
import com.jd.dh.common.recyclerview.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over one item layout, with a load-more footer and an empty view.
 * <p>
 * Rows are the data rows, then the footer (only while load-more is enabled, a listener is set and
 * there is data). While the data is empty and an empty view is set, the list shows one row holding
 * the empty view and nothing else.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected List<T> mData;

    private final RecyclerView mRecyclerView;
    private final int mLayoutResId;

    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    /**
     * True from a load-more request until loadMoreComplete, loadMoreFail or loadMoreEnd.
     */
    private boolean mLoading = false;

    private View mEmptyView;
    private boolean mHeadAndEmptyEnable;

    public BaseQuickAdapter(RecyclerView recyclerView, @LayoutRes int layoutResId, @Nullable List<T> data) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one data row; position is the index in mData.
     */
    protected abstract void convert(K helper, T item, int position, boolean isScrolling);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(@Nullable Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = mData.isEmpty();
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmpty) {
            // The empty row (or nothing) turns into data rows and maybe the footer.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void clearDataNotNotify() {
        mData.clear();
    }

    // ---------------------------------------------------------------- empty view

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void removeEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        boolean shown = getEmptyViewCount() == 1;
        mEmptyView = null;
        if (shown) {
            notifyDataSetChanged();
        }
    }

    /**
     * Kept for callers; this adapter has no header.
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    private int getEmptyViewCount() {
        return mEmptyView != null && mData.isEmpty() ? 1 : 0;
    }

    // ---------------------------------------------------------------- load more

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int oldCount = getLoadMoreViewCount();
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyLoadMoreChanged(oldCount);
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * The page loaded; the footer is idle again and asks for the next page when it shows.
     */
    public void loadMoreComplete() {
        setLoadMoreState(LoadMoreView.STATUS_DEFAULT, true, mLoadMoreView.isLoadEndMoreGone());
    }

    /**
     * The footer shows the failure; a tap on it asks again.
     */
    public void loadMoreFail() {
        setLoadMoreState(LoadMoreView.STATUS_FAIL, true, mLoadMoreView.isLoadEndMoreGone());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages. With gone the footer is removed, otherwise it shows the end text.
     */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(LoadMoreView.STATUS_END, false, gone);
    }

    private void setLoadMoreState(int status, boolean nextLoadEnable, boolean endGone) {
        int oldCount = getLoadMoreViewCount();
        mLoading = false;
        mNextLoadEnable = nextLoadEnable;
        mLoadMoreView.setLoadMoreEndGone(endGone);
        mLoadMoreView.setLoadMoreStatus(status);
        notifyLoadMoreChanged(oldCount);
    }

    private void notifyLoadMoreChanged(int oldCount) {
        int newCount = getLoadMoreViewCount();
        int position = mData.size();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(position);
        } else if (newCount == 1) {
            notifyItemChanged(position);
        }
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        if (mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * Called when the footer row is bound: an idle footer starts the next page.
     */
    private void autoLoadMore(View footer) {
        if (getLoadMoreViewCount() == 0 || mLoading
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        requestLoadMore(footer);
    }

    private void requestLoadMore(View footer) {
        mLoading = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        mLoadMoreView.convert(footer);
        // Posted: the listener may change the adapter, which is not allowed during a layout pass.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        if (position < mData.size()) {
            return 0;
        }
        return LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            View footer = mLoadMoreView.createView(parent);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL && !mLoading) {
                        requestLoadMore(v);
                    }
                }
            });
            return createBaseViewHolder(footer);
        }
        if (viewType == EMPTY_VIEW) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return createBaseViewHolder(container);
        }
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder.itemView);
                autoLoadMore(holder.itemView);
                break;
            case EMPTY_VIEW:
                bindEmptyView((FrameLayout) holder.itemView);
                break;
            default:
                convert(holder, mData.get(position), position,
                        mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
                break;
        }
    }

    private void bindEmptyView(FrameLayout container) {
        if (mEmptyView == null) {
            return;
        }
        if (mEmptyView.getParent() != container) {
            if (mEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            container.removeAllViews();
            container.addView(mEmptyView);
        }
        // The row takes the empty view's own width and height (match_parent fills the list).
        ViewGroup.LayoutParams emptyParams = mEmptyView.getLayoutParams();
        ViewGroup.LayoutParams rowParams = container.getLayoutParams();
        rowParams.width = emptyParams.width;
        rowParams.height = emptyParams.height;
    }
}
