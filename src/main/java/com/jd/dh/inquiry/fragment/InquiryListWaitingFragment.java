/*
 * Shows the consultations waiting to be accepted and turns fetch results, local broadcasts and
 * button taps into adapter updates. First-page results replace the items or show the empty layout,
 * later pages append or end paging, and failures show the error layout. refreshData restarts at
 * page 1, and handleCompleted re-enables paging and closes the progress dialog a second later.
 */
package com.jd.dh.inquiry.fragment;

import android.content.Intent;

import com.jd.dh.R;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.dh.inquiry.adapter.WaitingInquireRecyclerAdapter;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.util.InquiryButtonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊工作台-等待接诊列表fragment
 *
 */
public class InquiryListWaitingFragment extends BaseInquireListFragment implements OnInquiryButtonClickListener {

    /**
     * Null before initView, and only refreshData and handleRefreshOverTime check for that.
     */
    private WaitingInquireRecyclerAdapter mWaitingInquireRecyclerAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getEmptyNoticeText() {
        return R.string.inquiry_no_waiting_empty_content;
    }

    @Override
    public void initView() {
        super.initView();

        //初始化适配器
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewWaitInquireCount(int count) {
        BCLocaLightweight.notifyUpdateWaitingInquireCount(getContext(), count);
    }

    @Override
    void loadMoreEnd() {
        mWaitingInquireRecyclerAdapter.loadMoreEnd();
    }

    /**
     * 初始化适配器
     */
    private void initRecyclerAdapter() {
        // Binds the adapter to the inherited mRecyclerView and registers this fragment for button
        // taps, so initView must run before any fetch callback.
        mWaitingInquireRecyclerAdapter = new WaitingInquireRecyclerAdapter(getContext(), mRecyclerView);
        mWaitingInquireRecyclerAdapter.setHeaderAndEmpty(false);
        mWaitingInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mWaitingInquireRecyclerAdapter.setInquiryButtonClickListener(this);
        mRecyclerView.setAdapter(mWaitingInquireRecyclerAdapter);
    }

    @Override
    public void loadMoreComplete(List<InquireBean> list) {
        mWaitingInquireRecyclerAdapter.removeEmptyView();
        if (list.size() == 0) {
            mWaitingInquireRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            mWaitingInquireRecyclerAdapter.loadMoreComplete();
            mWaitingInquireRecyclerAdapter.addItems((ArrayList<InquireBean>) list);
        }
    }

    @Override
    public void firstFetchComplete(List<InquireBean> list) {
        // Null or empty results clear the old items, stop load-more and show the empty layout.
        // Otherwise the empty view is removed and the list is replaced, which needs an ArrayList.
        if (list == null || list.size() == 0) {
            mWaitingInquireRecyclerAdapter.clearData();
            mWaitingInquireRecyclerAdapter.loadMoreEnd();
            mWaitingInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            mWaitingInquireRecyclerAdapter.removeEmptyView();
            mWaitingInquireRecyclerAdapter.loadMoreComplete();
            mWaitingInquireRecyclerAdapter.setItems((ArrayList<InquireBean>) list);
        }
    }

    @Override
    public void loadMoreFailed() {
        // A failed page is handled like a failed first fetch: load-more is marked failed and the
        // error layout is set as the empty view.
        firstFetchFailed();
    }

    @Override
    public void firstFetchFailed() {
        mWaitingInquireRecyclerAdapter.loadMoreFail();
        mWaitingInquireRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void handleCompleted() {
        //开启上拉加载
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mWaitingInquireRecyclerAdapter.setEnableLoadMore(true);
                //判断是否为空
                List data = mWaitingInquireRecyclerAdapter.getData();
                if (data == null || data.size() == 0) {
                    mWaitingInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
                }
            }
        });
        //结束动画（延迟一秒再关闭弹窗）
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        },1000);

    }

    @Override
    public int getDiagStu() {
        return 0;
    }

    @Override
    public int getQuerySource() {
        return 0;
    }

    /**
     * Disables load-more before the page counter returns to 1 and initData fetches. The adapter
     * may still be null if this runs before initView.
     */
    @Override
    public void refreshData(boolean showLoadingDialog) {
        // 如果正在加载更多, 则重置加载更多
        if (mWaitingInquireRecyclerAdapter != null) {
            mWaitingInquireRecyclerAdapter.setEnableLoadMore(false);
        }
        mCurrentPage = 1;
        // The progress dialog shows only when the caller passes true.
        if (showLoadingDialog) {
            showProgressDialog();
        }
        //下拉刷新 加载数据
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void localLightweightNotify(Intent intent) {
        super.localLightweightNotify(intent);
        // Acts only while mbNotifyLocalReceiver is set. The intent must carry a "key" extra,
        // because a switch on a null string throws NullPointerException.
        if (mbNotifyLocalReceiver) {
            String key = intent.getStringExtra("key");
            switch (key) {
                case "message_as_read":
                    //取消消息未读标识
                    int positon = intent.getIntExtra("value2", -1);
                    mWaitingInquireRecyclerAdapter.updateItemReadStatus(positon, true);
                    break;
                // These three keys fall through to one reload from page 1, without the progress
                // dialog.
                case "inquire_reject":
                case "inquiring":
                case "waiting_inquire_overtime":
                    //刷新数据
                    refreshData(false);
                    break;
            }

        }
    }

    @Override
    public void handleRefreshOverTime() {
        if (mWaitingInquireRecyclerAdapter != null) {
            mWaitingInquireRecyclerAdapter.refreshOvertime();
        }
    }

    @Override
    public void onInquiryButtonClick(String buttonCode, String actionUrl, InquiryButtonBean bean) {
        // Delegates to InquiryButtonHelper. requireActivity throws IllegalStateException if the
        // fragment is not attached.
        InquiryButtonHelper.onButtonClicked(requireActivity(),buttonCode,actionUrl,bean);
    }
}
