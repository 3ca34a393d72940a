/*
 * Shows the in-progress inquiries as one whole list rather than pages. No load-more listener is
 * set, and every result replaces the rows and ends load-more. Each non-empty result, and the empty
 * first-fetch result, is also stored in the static InquiryDataManager.inquiringList for use
 * outside this fragment. refreshData resets the page, locks load-more and calls initData. Results
 * return through firstFetchComplete or loadMoreComplete, and handleCompleted restores the refresh
 * controls and closes the dialog after a delay. A BaseHelper lives from onCreate to onDestroy.
 */
package com.jd.dh.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.helper.BaseHelpInterface;
import com.jd.dh.common.helper.BaseHelper;
import com.jd.dh.common.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.dh.inquiry.adapter.InquiringRecyclerAdapter;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.manager.InquiryDataManager;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：问诊单列表的问诊中分页
 */
public class InquiryListInquiringFragment extends BaseInquireListFragment implements BaseHelpInterface, OnInquiryButtonClickListener {

    private InquiringRecyclerAdapter mInquiringRecyclerAdapter;
    /**
     * Built in onCreate with this fragment as its callback target, and freed and nulled in
     * onDestroy.
     */
    private BaseHelper mBaseHelper;

    @Override
    public int getDiagStu() {
        return 1;
    }

    @Override
    public int getQuerySource() {
        return 1;
    }

    @Override
    public int getEmptyNoticeText() {
        return R.string.inquiry_no_inquring_empty_content;
    }

    public void onRequestDialogCancel() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseHelper = new BaseHelper(getActivity(), this, true);
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewIngInquireCount(int count) {
        // Sends the in-progress count to the app through a BCLocaLightweight local broadcast.
        BCLocaLightweight.notifyUpdateInquiringCount(getContext(), count);
    }

    @Override
    void loadMoreEnd() {
        mInquiringRecyclerAdapter.loadMoreEnd();
    }

    /**
     * Unlike the paged lists, no load-more listener is set here. Change animations are turned off
     * so updates redraw rows in place. The cast needs the RecyclerView's item animator to be a
     * SimpleItemAnimator, or it throws ClassCastException.
     */
    private void initRecyclerAdapter() {
        mInquiringRecyclerAdapter = new InquiringRecyclerAdapter(getContext(), mRecyclerView);
        mInquiringRecyclerAdapter.setHeaderAndEmpty(false);
        mInquiringRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mInquiringRecyclerAdapter.setInquiryButtonClickListener(this);
        mInquiringRecyclerAdapter.isInquiringPage = true;
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mInquiringRecyclerAdapter);
    }

    /**
     * Replaces the whole list rather than appending. It stores the result in the static list
     * first, including a null or empty result. Load-more ends in both branches, so no further page
     * is requested.
     */
    @Override
    public void loadMoreComplete(final List<InquireBean> inquireBeans) {
        InquiryDataManager.inquiringList = inquireBeans;
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mInquiringRecyclerAdapter.clearUpdateMids();
            mInquiringRecyclerAdapter.clearData();
            mInquiringRecyclerAdapter.loadMoreEnd();
            mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            mInquiringRecyclerAdapter.removeEmptyView();
            mInquiringRecyclerAdapter.loadMoreEnd();
            // The task only posts back to the main thread, so the rows are swapped after this call
            // returns rather than inside it.
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mInquiringRecyclerAdapter != null) {
                                // Clears the adapter's update marks before the new items go in.
                                // The rows are set without notifying and then redrawn with one
                                // notifyDataSetChanged. The list must be an ArrayList for the
                                // cast.
                                mInquiringRecyclerAdapter.clearUpdateMids();
                                mInquiringRecyclerAdapter.setItemsNotNotify((ArrayList<InquireBean>) inquireBeans);
                                mInquiringRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void firstFetchComplete(List<InquireBean> inquireBeans) {
        // Like loadMoreComplete, the empty branch also stores the result in the shared static
        // list. Non-empty results take the same path as later loads.
        if (inquireBeans == null || inquireBeans.size() == 0) {
            InquiryDataManager.inquiringList = inquireBeans;
            mInquiringRecyclerAdapter.clearUpdateMids();
            mInquiringRecyclerAdapter.clearData();
            mInquiringRecyclerAdapter.loadMoreEnd();
            mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            loadMoreComplete(inquireBeans);
        }
    }

    @Override
    public void loadMoreFailed() {
        // Treated like a failed first fetch. Nothing changes mCurrentPage here, because this list
        // has no page stepping.
        firstFetchFailed();
    }

    @Override
    public void firstFetchFailed() {
        // Shows mErrorLayout after marking load-more as failed.
        mInquiringRecyclerAdapter.loadMoreFail();
        mInquiringRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void handleCompleted() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mInquiringRecyclerAdapter.setEnableLoadMore(true);
                List data = mInquiringRecyclerAdapter.getData();
                if (data == null || data.size() == 0) {
                    mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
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

    @Override
    public void refreshData(boolean showLoadingDialog) {
        mCurrentPage = 1;
        if (mInquiringRecyclerAdapter != null) {
            mInquiringRecyclerAdapter.setEnableLoadMore(false);
        }
        if(showLoadingDialog) {
            showProgressDialog();
        }
        initData();
    }

    /**
     * Does nothing here; incoming messages do not update this list.
     */
    public void updateReceiveLastMessage(BaseMessage baseMessage) {

    }

    /**
     * Refreshes silently on an "inquire_complete" key while mbNotifyLocalReceiver is set.
     * "message_forward" is matched and ignored.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaseHelper != null) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
    }

    @Override
    public void onInquiryButtonClick(String buttonCode, String actionUrl,InquiryButtonBean buttonBean) {
        InquiryButtonHelper.onButtonClicked(requireActivity(), buttonCode, actionUrl, buttonBean);
    }
}
