/*
 * Shows a second filtered inquiry list page by page, with its own adapter type. Reaching the list
 * end fetches the next page through initData, and results come back through the overridden
 * first-fetch, load-more and failure callbacks and then handleCompleted. The inherited
 * mCurrentPage counts pages held and steps back when a fetch is empty or fails. refreshData resets
 * to page one and locks load-more until handleCompleted unlocks it.
 * notifyUpdateNewCompleteInquireCount passes a new count on as a local broadcast.
 */
package com.jd.dh.inquiry.fragment;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.dh.inquiry.adapter.InquireListRecyclerAdapter;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.util.InquiryButtonHelper;

import java.util.ArrayList;
import java.util.List;

public class InquiryListCompleteFragment extends BaseInquireListFragment implements OnInquiryButtonClickListener {

    /**
     * Created by initView. Every paging callback below uses it without a null check, so initView
     * must run first.
     */
    private InquireListRecyclerAdapter mCompleteInquireRecyclerAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getDiagStu() {
        return 2;
    }

    @Override
    public int getQuerySource() {
        return 2;
    }

    @Override
    public int getEmptyNoticeText() {
        return R.string.inquiry_no_finished_empty_content;
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewCompleteInquireCount(int count) {
        // Hands the count to BCLocaLightweight, which sends it to the app through a local
        // broadcast.
        BCLocaLightweight.notifyUpdateCompleteInquireCount(getContext(), count);
    }

    @Override
    void loadMoreEnd() {
        mCompleteInquireRecyclerAdapter.loadMoreEnd();
    }

    private void initRecyclerAdapter() {
        mCompleteInquireRecyclerAdapter = new InquireListRecyclerAdapter(getContext(), mRecyclerView);
        mCompleteInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mCompleteInquireRecyclerAdapter.setInquiryButtonClickListener(this);
        mCompleteInquireRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                final List data = mCompleteInquireRecyclerAdapter.getData();
                // Fetches the next page only when all pages so far came back full. For example,
                // page 3 at page size 10 needs 30 items. Pull-to-refresh stays off until
                // handleCompleted.
                if(data != null && data.size() >= mCurrentPage * mPageSize) {
                    mSwipeRefreshLayout.setEnabled(false);
                    mCurrentPage++;
                    initData();
                } else {
                    // Posted so the adapter changes after this callback. Holding at least one full
                    // page resets the footer, otherwise load-more ends.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null && data.size() >= mPageSize) {
                                mCompleteInquireRecyclerAdapter.loadMoreComplete();
                            } else {
                                mCompleteInquireRecyclerAdapter.loadMoreEnd(true);
                            }
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mCompleteInquireRecyclerAdapter);
    }

    /**
     * Adds a further page to the end of the list. An empty or null page ends load-more and undoes
     * the page step taken by the listener. The list must be an ArrayList, or the cast throws
     * ClassCastException.
     */
    @Override
    public void loadMoreComplete(List<InquireBean> inquireBeans) {
        mCompleteInquireRecyclerAdapter.removeEmptyView();
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            mCompleteInquireRecyclerAdapter.loadMoreComplete();
            mCompleteInquireRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * Swaps in the first page with setItems. An empty result clears the old rows, ends load-more
     * and shows mEmptyLayout.
     */
    @Override
    public void firstFetchComplete(List<InquireBean> inquireBeans) {
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mCurrentPage--;
            mCompleteInquireRecyclerAdapter.clearData();
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCompleteInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            mCompleteInquireRecyclerAdapter.removeEmptyView();
            mCompleteInquireRecyclerAdapter.loadMoreComplete();
            mCompleteInquireRecyclerAdapter.setItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * Steps the page back so the failed page number is asked for again on the next load-more.
     */
    @Override
    public void loadMoreFailed() {
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
    }

    /**
     * Shows mErrorLayout when the first page cannot be fetched.
     */
    @Override
    public void firstFetchFailed() {
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
        mCompleteInquireRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    /**
     * Runs when a fetch finishes. The first block, on the main thread, re-enables refresh and
     * load-more and shows the empty layout for an empty list. The second waits 1000 ms before
     * closing the dialog and refresh spinner.
     */
    @Override
    public void handleCompleted() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mCompleteInquireRecyclerAdapter.setEnableLoadMore(true);
                List data = mCompleteInquireRecyclerAdapter.getData();
                if(data == null || data.size() == 0) {
                    mCompleteInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
                }
            }
        });
//        延迟1000ms再关闭刷新加载的动画
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Starts again from page one and blocks load-more until handleCompleted. The null check covers
     * a call made before initView.
     */
    @Override
    public void refreshData(boolean showLoadingDialog) {
        mCurrentPage = 1;
        if (mCompleteInquireRecyclerAdapter != null) {
            mCompleteInquireRecyclerAdapter.setEnableLoadMore(false);
        }
        if(showLoadingDialog) {
            showProgressDialog();
        }
        initData();
    }

    @Override
    public void onInquiryButtonClick(String buttonCode, String actionUrl,InquiryButtonBean buttonBean) {
        InquiryButtonHelper.onButtonClicked(requireActivity(), buttonCode, actionUrl, buttonBean);
    }
}
