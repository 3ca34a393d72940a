/*
 * Shows one patient's current consultation and a paged list of their earlier consultations, and
 * handles the actions offered on the list's buttons. Each refresh (on resume, swipe, error retry
 * or a finished child screen) resets paging to page one and asks for the current consultation
 * first. Both the success and the error path of that request then start the first history page,
 * and scrolling asks for later pages of ten. isLoading, mCurrentPage and mPatient are shared by
 * these callbacks, and compositeSubscription holds every request until onDestroy. Accept and
 * call-back buttons start their own requests, and a timer tells the adapter every 30 seconds to
 * refresh.
 */
package com.jd.dh.inquiry.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.dh.R;
import com.jd.dh.common.fragment.BaseFragment;
import com.jd.dh.common.broadcast.BCLocaLightweight;
import com.jd.dh.common.dialog.DialogUtil;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.loadmore.InquiryHistoryLoadMoreView;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.CommonUtil;
import com.jd.dh.common.utils.ToastUtils;
import com.jd.dh.inquiry.adapter.PatientDetailRecyclerAdapter;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.bean.PatientDetailCurrentResponseEntity;
import com.jd.dh.inquiry.bean.PatientDetailDiagEntity;
import com.jd.dh.inquiry.bean.PatientDetailHistoryResponseEntity;
import com.jd.dh.inquiry.listener.OnInquiryButtonClickListener;
import com.jd.dh.inquiry.net.InquireServiceRepository;
import com.jd.dh.inquiry.net.SetUnreadToRead;
import com.jd.dh.inquiry.util.InquiryButtonHelper;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.tools.LogUtil;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PatientDetailFragment extends BaseFragment implements View.OnClickListener, OnInquiryButtonClickListener {

    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same layout and the same
     * swipe and list widgets.
     */
    private View mView;

    private PatientDetailRecyclerAdapter mInquireHistoryRecyclerAdapter;
    /**
     * True while a history page request is in flight; it blocks a second page request and is
     * cleared in both onNext and onError.
     */
    private boolean isLoading;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyLayout;
    private View mErrorLayout;
    /**
     * One-based page number of the history list; refreshData resets it to 1, and a failed or empty
     * later page steps it back by one.
     */
    private int mCurrentPage = 1;

    /**
     * Read from the fragment arguments in onCreate; they default to 0 (and null for patientPin)
     * when absent, and every request in this class is keyed on them.
     */
    private long patientId;
    private long diagId;
    private String patientPin;

    /**
     * Created in onCreate and cancelled in onDestroy; its task runs on the timer's own thread, not
     * the main thread.
     */
    private Timer mTimer;

    /**
     * The inquiry whose accept or call-back button was last pressed; onActivityResult reads its
     * diagId.
     */
    private InquiryButtonBean mCurrentInquire;
    private Dialog mDialogCallBack;
    /**
     * Set while an accept request is in flight so repeated taps send only one request; both
     * outcomes reset it.
     */
    private boolean isAcceptInquiryQuesting = false;
    /**
     * Last non-null current-consultation response; firstFetchComplete shows the empty page only
     * while this is still null.
     */
    private PatientDetailCurrentResponseEntity mPatient;
    /**
     * Collects every request subscription so onDestroy can cancel them all together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTimer = new Timer();
        //30秒刷新一次 (once per fragment instance, however often its view is recreated)
        startRefreshOvertime();
        // Without arguments the ids stay 0 and patientPin stays null; any exception while reading
        // them is printed and the defaults are kept.
        if (bundle != null) {
            try {
                patientId = bundle.getLong("patientId", 0);
                diagId = bundle.getLong("diagId", 0);
                patientPin = bundle.getString("patientPin");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check makes inflation happen only once, so later calls return the cached view
        // with its existing children.
        if (mView == null) {
            mView = inflater.inflate(R.layout.patient_fragment_patient_detail, container, false);

            //刷新控件
            mSwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);

            mRecyclerView = mView.findViewById(R.id.recyclerView);

        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so each time a new adapter and new empty and error layouts
        // are built and attached.
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the current consultation and the first history page.
        refreshData(true);
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and unsubscribing here keeps request callbacks and timer ticks from
        // reaching the adapter after the fragment is gone.
        mTimer.cancel();
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private void initView() {
        //设置刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads everything from page one; passing false only skips the
                // debug log.
                refreshData(false);
            }
        });

        //初始化列表
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mInquireHistoryRecyclerAdapter = new PatientDetailRecyclerAdapter(getContext(), mRecyclerView);
        mInquireHistoryRecyclerAdapter.setOnInquiryButtonClickListener(this);
        //加载更多
        mInquireHistoryRecyclerAdapter.setLoadMoreView(new InquiryHistoryLoadMoreView());
        // Swipe refresh is disabled while paging and is enabled again by the page callbacks. The
        // page is advanced only when no request is running. For example, at page 2 with nothing
        // loading, the page becomes 3 and page 3 is requested.
        mInquireHistoryRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mSwipeRefreshLayout.setEnabled(false);
                if (!isLoading) {
                    mCurrentPage++;
                    loadMoreHistoryData();
                }
            }
        });
        //空页面提示
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_layout_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptyTxt = mEmptyLayout.findViewById(R.id.emptyNotice);
        emptyTxt.setText(R.string.inquiry_no_finished_empty_content);
        // Opens a fixed qualification address through an app deep link, with the address placed
        // inside the link's JSON params.
        mEmptyLayout.findViewById(R.id.actionRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://doctor-portal.example/cert/qualification?jobType=1&source=1";
                BerlinOpenApp.getInstance().openApp(getContext(), "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}");
            }
        });
        //加载失败视图
        mErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_layout_list_error, (ViewGroup) mRecyclerView.getParent(), false);
        // Retry from the error view goes through the same full refresh as a swipe, starting again
        // from page one.
        mErrorLayout.findViewById(R.id.actionRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });

        mRecyclerView.setAdapter(mInquireHistoryRecyclerAdapter);
    }


    /**
     * Fetches one page of history, ten items at a time. Page 1 replaces the list through
     * firstFetchComplete, and later pages are appended through loadMoreComplete.
     */
    private void loadMoreHistoryData() {
        // The page is copied before the request starts, so the callbacks below judge the page that
        // was actually asked for even if mCurrentPage changes meanwhile.
        int tempCurrentPage = mCurrentPage;
        if (isLoading) {
            return;
        }
        isLoading = true;

        Subscription subscription = InquireServiceRepository.getPatientHistoryDiagListRequest(diagId, patientId, tempCurrentPage, 10).subscribe(new Subscriber<PatientDetailHistoryResponseEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                e.printStackTrace();
                // A failed later page undoes the increment made in onLoadMoreRequested, so a retry
                // asks for the same page again.
                if (tempCurrentPage != 1) {
                    mCurrentPage--;
                }
                firstFetchFailed();
                mSwipeRefreshLayout.setEnabled(true);
                mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);

            }

            @Override
            public void onNext(PatientDetailHistoryResponseEntity result) {
                // A null result counts as an empty first page. A result with null data only ends
                // paging, and its list is left as it is.
                isLoading = false;
                if (result == null) {
                    firstFetchComplete(new ArrayList<PatientDetailDiagEntity>());
                } else if (result.data != null) {
                    if (tempCurrentPage == 1) {
                        firstFetchComplete(result.data);
                    } else {
                        loadMoreComplete(result.data);
                    }

                    // Fewer than ten items means the last page was reached: 7 items call
                    // loadMoreEnd(true) and disable load-more, while 10 items keep load-more
                    // enabled for the next page.
                    if (result.data.size() < 10) {
                        mInquireHistoryRecyclerAdapter.loadMoreEnd(true);
                    } else {
                        mInquireHistoryRecyclerAdapter.loadMoreComplete();
                    }
                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(result.data.size() >= 10);

                } else {
                    loadMoreEnd();
                }

                mSwipeRefreshLayout.setEnabled(true);
                // The refresh spinner is stopped a second later, and only if it is still showing.
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        compositeSubscription.add(subscription);
    }


    private void loadMoreEnd() {
        mInquireHistoryRecyclerAdapter.loadMoreEnd();
    }


    /**
     * An empty later page ends paging and undoes the page increment, so the list stays as it was;
     * otherwise the items are appended after any existing ones.
     */
    private void loadMoreComplete(List<PatientDetailDiagEntity> list) {
        mInquireHistoryRecyclerAdapter.removeEmptyView();
        if (list.size() == 0) {
            loadMoreEnd();
            mCurrentPage--;
        } else {
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<PatientDetailDiagEntity>) list);
        }
    }

    /**
     * An empty first page shows the empty layout only when no current consultation was loaded;
     * with a patient header present, it only ends paging.
     */
    private void firstFetchComplete(List<PatientDetailDiagEntity> list) {
        if (list.size() == 0) {
            if (mPatient == null) {
                mInquireHistoryRecyclerAdapter.clearData();
                mInquireHistoryRecyclerAdapter.setEmptyView(mEmptyLayout);
            }
            loadMoreEnd();
        } else {
            mInquireHistoryRecyclerAdapter.removeEmptyView();
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<PatientDetailDiagEntity>) list);
        }
    }

    /**
     * Marks the load-more footer as failed and puts the error layout with its retry button in
     * place of the list.
     */
    private void firstFetchFailed() {
        mInquireHistoryRecyclerAdapter.loadMoreFail();
        mInquireHistoryRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    /**
     * Load-more is switched off until the current-consultation response turns it back on, so a
     * scroll cannot start page 2 during a refresh.
     */
    private void refreshData(boolean isFirst) {
        if (mInquireHistoryRecyclerAdapter != null) {
            mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
        }
        if (isFirst) {
            LogUtil.d("TAG", "refreshData", "");
        }
        mCurrentPage = 1;
        // The host activity rebuilds its options menu on each refresh.
        requireActivity().invalidateOptionsMenu();
        getPatientAndHistoryInquire();
    }

    /**
     * 获取当前进行中问诊和历史问诊列表
     */
    private void getPatientAndHistoryInquire() {
        // First request of a refresh. Success and error both go on to the first history page, so
        // the history list loads even when the current consultation fails.
        Subscription subscription = InquireServiceRepository.getPatientCurrentDiagListRequest(diagId, patientId, patientPin).subscribe(new Subscriber<PatientDetailCurrentResponseEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error layout is shown, and the history request that follows can replace it
                // through firstFetchComplete.
                mInquireHistoryRecyclerAdapter.clearData();
                firstFetchFailed();
                loadFirstHistoryDiags();
            }

            @Override
            public void onNext(PatientDetailCurrentResponseEntity response) {
                // A null response ends here without loading history and without touching the
                // spinner.
                if (response == null) {
                    return;
                }
                // The first current consultation, when present, is marked read on the server.
                PatientDetailDiagEntity item = response.getFirstCurrentDiag();
                if (item != null) {
                    updateInquireUnReadState(item.diagId);
                }
                mPatient = response;
                mInquireHistoryRecyclerAdapter.clearData();
                mInquireHistoryRecyclerAdapter.setPatient(response);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mPatient != null) {
                    // With no recent-diagnosis entries the footer is ended at once, but load-more
                    // is still enabled for the history pages fetched next.
                    if (mPatient.recentDiagnosisInfoList.size() == 0) {
                        loadMoreEnd();
                    }
                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                } else {
                    firstFetchFailed();
                }
                loadFirstHistoryDiags();
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Relies on refreshData having set mCurrentPage to 1, so the request below is treated as a
     * first page and replaces the list.
     */
    private void loadFirstHistoryDiags() {
        loadMoreHistoryData();
    }


    /**
     * ************************************************************
     * 再次回呼
     * ************************************************************
     */
    private void showPhoneCallBackDialog(final InquiryButtonBean inquire) {
        // Any earlier call-back dialog is closed first, so only one is ever on screen.
        if (mDialogCallBack != null) mDialogCallBack.dismiss();

        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                phoneInquiryCallBack(inquire);
            }
        };
        final DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogCallBack.dismiss();
            }
        };

        mDialogCallBack = DialogUtil.showFixDialogWithOkCancel(getActivity(),
                getString(R.string.inquiry_call_back_again_tip),
                getString(R.string.inquiry_call_back_again),
                positiveListener,
                getString(R.string.inquiry_call_back_ok),
                negativeListener,
                getString(R.string.inquiry_call_back_cancel));
    }

    /**
     * 电话问诊的再次回复
     */
    private void phoneInquiryCallBack(final InquiryButtonBean inquire) {
        // A true result marks the consultation read and confirms that the call is being placed;
        // false or an error both show the generic failure toast.
        Subscription subscription = InquireServiceRepository.mobileCallback(inquire.diagId).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean requestSuccess) {
                if (requestSuccess) {
                    updateInquireUnReadState(inquire.diagId);
                    toastOnUiThread("正在为您拨通电话，请稍后");
                } else {
                    handleInquiryFail();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                handleInquiryFail();
            }
        });
        compositeSubscription.add(subscription);
    }


    /**
     * ************************************************************
     * 接诊
     * ************************************************************
     */
    private void acceptInquiry(final InquiryButtonBean inquire) {
        // A second tap while an accept request is running returns here without sending anything.
        if (isAcceptInquiryQuesting) {
            return;
        }
        isAcceptInquiryQuesting = true;
        // The inquiring broadcast goes out before the request and again after a successful accept.
        BCLocaLightweight.notifyInquiring(getContext());

        Subscription subscription = InquireServiceRepository.acceptDiag(inquire.diagId).subscribe(new Subscriber<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isAcceptInquiryQuesting = false;
                // The error toast and re-enabling of swipe and load-more are posted to the main
                // thread because they touch the views.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JdToast.toast(e.getMessage());
                        mSwipeRefreshLayout.setEnabled(true);
                        mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                    }
                });
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onNext(Boolean requestSuccess) {
                if (requestSuccess) {
                    try {
                        // Service type 3 always goes to chat; otherwise diagType 40019 returns to
                        // the inquiry list, and every other type goes to chat.
                        if (3 == inquire.serviceType) {
                            startChatActivity(inquire);
                        } else if (inquire.diagType == 40019) {
                            updatePlusInquire();
                        } else {
                            startChatActivity(inquire);
                        }
                        BCLocaLightweight.notifyInquiring(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JdToast.toast(R.string.inquiry_request_failed_try_again_later);
                }
                // The guard flag and the swipe and load-more state are restored whatever the
                // result, so the next accept can be tried.
                isAcceptInquiryQuesting = false;
                mSwipeRefreshLayout.setEnabled(true);
                mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        compositeSubscription.add(subscription);

    }

    private void updatePhoneInquire() {
        JdToast.toast(R.string.inquiry_accept_success_to_list);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                DeepLinkDispatch.startActivityDirect(getActivity(), "jingdong://bundle-inquiry/InquirePageActivity", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().finish();
            }
        }, 3000);
    }

    /**
     * Shows the success toast, then after 3 seconds opens the inquiry page on tab position 1 and
     * finishes this activity; if the fragment is detached by then, it does nothing.
     */
    private void updatePlusInquire() {
        JdToast.toast(R.string.inquiry_accept_success_to_list);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TAB_POS", 1);
                DeepLinkDispatch.startActivityDirect(getActivity(), "jingdong://bundle-inquiry/InquirePageActivity", bundle);
                getActivity().finish();
            }
        }, 3000);
    }

    /**
     * Opens chat using the first identifier that is set, in this order: gdiagId, diagId,
     * patientId, gid. The host activity is finished even when none of them is set.
     */
    private void startChatActivity(InquiryButtonBean inquireBean) {
        JdToast.toast(R.string.inquiry_accept_success);
        if (inquireBean.gdiagId > 0) {
            InquiryButtonHelper.toChattingPageByGdiagId(requireActivity(), inquireBean.gdiagId);
        } else if (inquireBean.diagId > 0) {
            InquiryButtonHelper.toChattingPageByDiagId(requireActivity(), inquireBean.diagId, inquireBean.patientId);
        } else if (inquireBean.patientId > 0) {
            InquiryButtonHelper.toChattingPageByPatientId(requireActivity(), inquireBean.patientId, inquireBean.sid);
        } else if (!TextUtils.isEmpty(inquireBean.gid)) {
            InquiryButtonHelper.toChattingPageByGId(requireActivity(), inquireBean.gid);
        }
        requireActivity().finish();
    }

    private static final int REQUEST_CODE_REJECT = 1;
    private static final int REQUEST_INQUIRE_COMPLETE = 2;


    /**
     * Both request codes read mCurrentInquire, so they expect a button press to have stored an
     * inquiry before the child screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // 拒绝问诊
            case REQUEST_CODE_REJECT:
                // Result 1 clears the unread mark and broadcasts the rejection; the reload and
                // list-refresh broadcast happen only when result data came back.
                if (1 == resultCode) {
                    CommonUtil.cleanUnReadMsgState(mCurrentInquire.diagId);
                    BCLocaLightweight.notifyInquireReject(getContext());
                    if (intent != null) {
                        refreshData(false);
                        BCLocaLightweight.notifyRefreshList(getContext());
                    }
                } else if (2 == resultCode && intent != null) {
                    // Result 2 with data only shows the returned reason, and only if it is not
                    // empty.
                    String reason = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtils.showShort(getContext(), reason);
                    }
                }
                break;
            case REQUEST_INQUIRE_COMPLETE:
                // A completed consultation clears its unread mark, redraws the list, reloads from
                // page one and broadcasts a list refresh.
                if (resultCode == 1) {
                    CommonUtil.cleanUnReadMsgState(mCurrentInquire.diagId);
                    mInquireHistoryRecyclerAdapter.notifyDataSetChanged();
                    refreshData(false);
                    BCLocaLightweight.notifyRefreshList(getContext());
                }
                break;
        }
    }

    /**
     * 取消未读状态
     */
    private void updateInquireUnReadState(long diagId) {
        // Sends the consultation id as a string, and broadcasts that the message was read only
        // when the server answers with code 1.
        SetUnreadToRead.Param param = new SetUnreadToRead.Param();
        param.diagId = String.valueOf(diagId);
        final SetUnreadToRead setUnreadToRead = new SetUnreadToRead();
        setUnreadToRead.setValue("jd.joydoctor", "diag", param);
        setUnreadToRead.setOnEventListener(new HttpTaskRunner.IEventListener() {
            @Override
            public void onFinished(Message msg) {
                if (setUnreadToRead.mBaseData != null && setUnreadToRead.mBaseData.code == 1) {
                    BCLocaLightweight.notifyMessageAsRead(getContext(), String.valueOf(diagId), 0);
                }
            }
        });
        setUnreadToRead.execute();
    }


    /**
     * Failure callbacks show their toast through the main thread, whichever thread the callback
     * arrives on.
     */
    private void handleInquiryFail() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JdToast.toast(R.string.inquiry_request_failed_try_again_later);
            }
        });
    }

    private void toastOnUiThread(final String msg) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JdToast.toast(msg);
            }
        });
    }

    /**
     * 开始刷新超时计时：每30秒调用RecyclerAdapter的刷新超时方法
     */
    private void startRefreshOvertime() {
        // The first tick comes 30 seconds after onCreate and then one every 30 seconds until
        // onDestroy cancels the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handleRefreshOverTime();
            }
        }, 30 * 1000, 30 * 1000);
    }


    private void handleRefreshOverTime() {
        // The timer can fire before initRecyclerView has created an adapter, hence the null check.
        if (mInquireHistoryRecyclerAdapter != null) {
            mInquireHistoryRecyclerAdapter.refreshOvertime();
        }
    }

    private void initCurrentInquire(InquiryButtonBean inquire) {
        mCurrentInquire = inquire;
    }

    /**
     * Stores the inquiry first so that onActivityResult can later find its diagId.
     */
    private void acceptInquire(InquiryButtonBean inquire) {
        initCurrentInquire(inquire);
        acceptInquiry(inquire);
    }

    private void callBackDialog(InquiryButtonBean inquire) {
        initCurrentInquire(inquire);
        showPhoneCallBackDialog(inquire);
    }

    @Override
    public void onInquiryButtonClick(String buttonCode, String actionUrl, InquiryButtonBean inquire) {
        // Codes 1011 and 1012 accept, 1015 opens the call-back dialog, and every other code is
        // handed to InquiryButtonHelper along with its action url.
        if ("1011".equals(buttonCode) || "1012".equals(buttonCode)) {
            acceptInquire(inquire);
        } else if ("1015".equals(buttonCode)) {
            callBackDialog(inquire);
        } else {
            InquiryButtonHelper.onButtonClicked(requireActivity(), buttonCode, actionUrl, inquire);
        }
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {
    }
}
