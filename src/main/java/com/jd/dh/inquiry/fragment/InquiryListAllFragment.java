/*
 * Shows a filtered list of inquiries in a RecyclerView, one page at a time. It picks the filter
 * through getDiagStu and getQuerySource and leaves the fetch itself to initData. Paging state
 * lives in the inherited mCurrentPage and mPageSize. Reaching the list end advances the page and
 * fetches it, and results come back through the overridden first-fetch, load-more and failure
 * callbacks and then handleCompleted. refreshData restarts at page one and locks load-more until
 * handleCompleted unlocks it. initView must run before any paging callback, because they use the
 * adapter it creates without a null check.
 */
package com.jd.dh.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.jd.dh.R;
import com.jd.dh.common.helper.BaseHelpInterface;
import com.jd.dh.common.helper.BaseHelper;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.dh.inquiry.adapter.InquiringRecyclerAdapter;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.jdh_im.bean.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class InquiryListAllFragment extends BaseInquireListFragment implements BaseHelpInterface, OnInquiryButtonClickListener {

    private InquiringRecyclerAdapter mAllInquireRecyclerAdapter;
    /**
     * Built in onCreate with this fragment as its callback target, then released and nulled in
     * onDestroy.
     */
    private BaseHelper mBaseHelper;

    public void onRequestDialogCancel() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseHelper = new BaseHelper(getActivity(), this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getDiagStu() {
        return 3;
    }

    @Override
    public int getQuerySource() {
        return 3;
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

    /**
     * Hands an incoming message to the adapter's updateLastMessage. It needs initView to have
     * built the adapter first.
     */
    public void updateReceiveLastMessage(BaseMessage baseMessage) {
        mAllInquireRecyclerAdapter.updateLastMessage(baseMessage);
    }

    @Override
    void loadMoreEnd() {
        mAllInquireRecyclerAdapter.loadMoreEnd();
    }

    private void initRecyclerAdapter() {
        mAllInquireRecyclerAdapter = new InquiringRecyclerAdapter(getContext(), mRecyclerView);
        mAllInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mAllInquireRecyclerAdapter.setInquiryButtonClickListener(this);
        mAllInquireRecyclerAdapter.isAllPage = true;
        mAllInquireRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                final List data = mAllInquireRecyclerAdapter.getData();
                // Having at least as many items as the pages so far means every page came back
                // full, so more may exist. For example, with page size 10 on page 2, 20 items step
                // to page 3 and fetch it. Pull-to-refresh is switched off while that page loads,
                // and handleCompleted switches it back on.
                if(data != null && data.size() >= mCurrentPage * mPageSize) {

                        mSwipeRefreshLayout.setEnabled(false);
                        mCurrentPage++;
                        initData();
                } else {
                    // Fewer items means the last page was short. The adapter call is posted so it
                    // runs after this callback returns. With at least one full page the footer
                    // resets, otherwise load-more ends; at page size 10, 15 items reset and 7
                    // items end.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null && data.size() >= mPageSize) {
                                mAllInquireRecyclerAdapter.loadMoreComplete();
                            } else {
                                mAllInquireRecyclerAdapter.loadMoreEnd(true);
                            }
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAllInquireRecyclerAdapter);
    }

    /**
     * Appends a later page. An empty or null page ends load-more and steps mCurrentPage back, so
     * the counter matches the pages actually held. A non-empty list must be an ArrayList, or the
     * cast throws ClassCastException.
     */
    @Override
    public void loadMoreComplete(List<InquireBean> inquireBeans) {
        mAllInquireRecyclerAdapter.removeEmptyView();
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mAllInquireRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            mAllInquireRecyclerAdapter.loadMoreComplete();
            mAllInquireRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }

    }

    /**
     * Replaces the list with the first page: setItems replaces, where loadMoreComplete's addItems
     * appends. An empty or null result clears old items, ends load-more and shows mEmptyLayout.
     */
    @Override
    public void firstFetchComplete(List<InquireBean> inquireBeans) {
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mCurrentPage--;
            mAllInquireRecyclerAdapter.clearData();
            mAllInquireRecyclerAdapter.loadMoreEnd();
            mAllInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            mAllInquireRecyclerAdapter.removeEmptyView();
            mAllInquireRecyclerAdapter.loadMoreComplete();
            mAllInquireRecyclerAdapter.setItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * A failed page is not kept. The counter steps back, so the next load-more asks for the same
     * page number again.
     */
    @Override
    public void loadMoreFailed() {
        mCurrentPage--;
        mAllInquireRecyclerAdapter.loadMoreFail();
    }

    /**
     * A failed first fetch shows mErrorLayout in place of the list.
     */
    @Override
    public void firstFetchFailed() {
        mCurrentPage--;
        mAllInquireRecyclerAdapter.loadMoreFail();
        mAllInquireRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void notifyUpdateNewAllInquireCount(int newAllInquireCount) {

    }

    /**
     * Called once a fetch ends. The main-thread block re-enables the pull-to-refresh that the
     * load-more listener turned off and the load-more that refreshData turned off. It also shows
     * the empty layout if nothing is held. The delayed block then closes the dialog and stops the
     * refresh spinner.
     */
    @Override
    public void handleCompleted() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mAllInquireRecyclerAdapter.setEnableLoadMore(true);
                List data = mAllInquireRecyclerAdapter.getData();
                if(data == null || data.size() == 0) {
                    mAllInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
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
     * Restarts paging at page one. The adapter may still be null if this runs before initView, in
     * which case locking load-more is skipped.
     */
    @Override
    public void refreshData(boolean showLoadingDialog) {
        mCurrentPage = 1;
        if (mAllInquireRecyclerAdapter != null) {
            mAllInquireRecyclerAdapter.setEnableLoadMore(false);
        }
        // The dialog shows only when the caller passes true.
        if(showLoadingDialog) {
            showProgressDialog();
        }
        initData();
    }

    @Override
    public void onInquiryButtonClick(String buttonCode, String actionUrl,InquiryButtonBean buttonBean) {
        InquiryButtonHelper.onButtonClicked(requireActivity(), buttonCode, actionUrl, buttonBean);
    }

    /**
     * Acts only while the inherited mbNotifyLocalReceiver flag is set. An "inquire_complete" key
     * refreshes without the dialog, and "message_forward" is matched but does nothing.
     */
    public void onLocalLightweightNotify(Intent intent) {
        if (mbNotifyLocalReceiver) {
            String key = intent.getStringExtra("key");
            if (key.equals("inquire_complete")) {
                refreshData(false);
            } else if (key.equals("message_forward")) {
            }
        }
    }

    /**
     * Frees the helper after the base teardown. Nulling it makes a second call skip the release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaseHelper != null) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
    }
}
