/*
 * Base for inquiry list screens built on a swipe-to-refresh RecyclerView. Its empty layout,
 * certification link and retry button are set up here, and subclasses fill in the loading, display
 * and badge-count hooks. initData requests the page in mCurrentPage using the type filters from
 * InquireSelectManager and the subclass's status and source. It then sends the result to either
 * the first-page or the load-more callbacks, and to the count hook chosen by getDiagStu. A Timer
 * created in onCreate calls handleRefreshOverTime every five seconds on its own thread until
 * onDestroy cancels it. Local notifications either mark a diagnosis as read or trigger a refresh.
 */
package com.jd.dh.inquiry.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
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
import com.jd.dh.common.utils.ScreenUtil;
import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.bean.InquirePageEntity;
import com.jd.dh.inquiry.manager.InquireSelectManager;
import com.jd.dh.inquiry.manager.InquiryDataManager;
import com.jd.dh.inquiry.net.InquireServiceRepository;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 问诊列表界面fragment的基类
 * <p>
 * 使用SwipeRefreshLayout+RecyclerView实现下拉刷新
 */
public abstract class BaseInquireListFragment extends BaseFragment {

    /**
     * Inflated only once and then kept, so after the old view is destroyed onCreateView returns
     * the same hierarchy again.
     */
    View mView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    View mEmptyLayout;
    View mErrorLayout;
    View mActionRegister;
    View mRegisterNotice;
    View mActionRefresh;
    /**
     * Page size sent with each request. It is also the threshold for ending load-more: a later
     * page shorter than this has no more pages after it.
     */
    final int mPageSize = 10;
    /**
     * Page numbers start at 1: page 1 is treated as the first fetch, and any other value as
     * load-more.
     */
    int mCurrentPage = 1;

    /**
     * A Timer cannot be rescheduled once cancelled, so startRefreshOvertime works only between
     * onCreate and onDestroy.
     */
    Timer mTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimer = new Timer();
        // One repeating task per fragment instance, however often its view is recreated.
        startRefreshOvertime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Even when the cached view is reused, the child references are looked up again on every
        // call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.inquiry_fragment_list, container, false);
        }
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComView();
        initView();
        // A load runs as soon as each view is created, so a recreated view loads again.
        refreshData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the subclass can refresh the certification notice
        // through updateRegisterNotice.
        resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means handleRefreshOverTime is not scheduled to run after the fragment
        // is destroyed.
        mTimer.cancel();
    }

    /**
     * 初始化通用view,所有问诊列表都一样的
     */
    private void initComView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });
        // A recreated view reuses the cached list, which keeps the decoration it already has.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item, the first one included, gets a 10dp gap above it.
                    outRect.top = (int) ScreenUtil.dpToPx(getContext(), 10);
                }
            });
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against the list's parent only to get layout params and not attached.
        // Subclasses decide when this layout appears, and the same applies to the error layout
        // below.
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_layout_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        ((TextView) mEmptyLayout.findViewById(R.id.emptyNotice)).setText(getEmptyNoticeText());
        mRegisterNotice = mEmptyLayout.findViewById(R.id.registerNotice);
        mActionRegister = mEmptyLayout.findViewById(R.id.actionRegister);
        //跳转去认证
        mActionRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://portal.example/cert/qualification?jobType=1&source=1";
                BerlinOpenApp.getInstance().openApp(getContext(), "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}");
            }
        });
        mErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_layout_list_error, (ViewGroup) mRecyclerView.getParent(), false);
        mActionRefresh = mErrorLayout.findViewById(R.id.actionRefresh);
        mActionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });
    }

    /**
     * Called from onResume; the default only updates the register notice.
     */
    public void resume() {
        updateRegisterNotice();
    }

    /**
     * 获取空页面的内容
     */
    public int getEmptyNoticeText() {
        // Subclasses override this to give a different empty-state string resource.
        return R.string.inquiry_no_waiting_empty_content;
    }

    /**
     * 更新认证按钮的显示与点击
     */
    public void updateRegisterNotice() {

    }

    /**
     * 初始化一些view的基本设置
     */
    public void initView() {

    }

    /**
     * 拉取数据的状态值
     */
    public int getDiagStu() {
        // Status code sent to the server and used by notifyUpdateNewInquireCount: 0 waiting, 1 in
        // progress, 2 finished, 3 all.
        return 0;
    }

    public abstract int getQuerySource();


    /**
     * No-op here. Subclasses implement the reload, which runs on view creation, on swipe, on a
     * retry tap and on the inquire_reject and inquiring notifications.
     */
    public void refreshData(boolean showLoadingDialog) {
    }

    /**
     * 新增待接诊页面应答数量
     */
    public void notifyUpdateNewWaitInquireCount(int num) {

    }

    /**
     * 新增进行中页面应答数量
     */
    public void notifyUpdateNewIngInquireCount(int num) {

    }

    /**
     * 新增已完成页面应答数量
     */
    public void notifyUpdateNewCompleteInquireCount(int num) {

    }

    /**
     * 新增全部页面应答数量
     */
    public void notifyUpdateNewAllInquireCount(int num) {

    }

    /**
     * 加载完成，关闭加载动画和下拉刷新
     */
    public void handleCompleted() {

    }


    /**
     * A filter type that has no selection is sent as an empty string.
     */
    public void initData() {

        DiagTypeEntity selectType2 = InquireSelectManager.getInstance().getCurrentSelectType2();
        DiagTypeEntity selectType1 = InquireSelectManager.getInstance().getCurrentSelectType1();
        InquireServiceRepository.getDiagPageList(getDiagStu(),
                selectType2 == null ? "" : selectType2.optionType,
                selectType1 == null ? "" : selectType1.optionType,
                mCurrentPage, mPageSize, getQuerySource()).subscribe(new Subscriber<InquirePageEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors that arrive after the activity has gone or is finishing are dropped
                // before any view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                handleCompleted();
                // Resets the badge count for the current status to 0.
                notifyUpdateNewInquireCount(null);
                // A failed first page shows the error layout; a failed later page is reported
                // through loadMoreFailed, which by default falls through to firstFetchFailed.
                if (mCurrentPage != 1) {
                    loadMoreFailed();
                } else {
                    firstFetchFailed();
                }

            }

            @Override
            public void onNext(InquirePageEntity inquirePageEntity) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    Log.e("gt", "InquirePageActivity activity为null");
                    return;
                }

                // The counts are taken from the response first; a null response is then reset to 0
                // by the call in the branch below.
                notifyUpdateNewInquireCount(inquirePageEntity);
                // A null first page triggers no first-page callback at all. A null later page is
                // reported as a failed load-more.
                if (inquirePageEntity == null) {
                    notifyUpdateNewInquireCount(null);
                    if (mCurrentPage != 1) {
                        loadMoreFailed();
                    }
                } else {
                    List<InquireBean> newInquireList = inquirePageEntity.diagInfoListDTO;
                    //说明请求下来了最新的状态，下拉或者加载更多的时候 需要置为已读状态
                    InquiryDataManager.cleanPhoneInquiryUnReadMsgState(newInquireList);
                    if (mCurrentPage == 1) {
                        firstFetchComplete(newInquireList);
                    } else {
                        loadMoreComplete(newInquireList);
                        // With mPageSize 10, a later page of 7 items or a null list calls
                        // loadMoreEnd, while a full page of 10 leaves load-more open. The first
                        // page is never checked here.
                        if (newInquireList == null || newInquireList.size() < mPageSize) {
                            loadMoreEnd();
                        }
                    }
                }

                // Runs for every response that is not dropped, including a null one, after the
                // list callbacks.
                handleCompleted();
            }
        });
    }


    /**
     * Declared package-private, so only subclasses in this package can implement it.
     */
    abstract void loadMoreEnd();


    public void notifyUpdateNewInquireCount(InquirePageEntity inquirePageEntity) {
        // The status code decides both which count hook is called and which response field it
        // receives; a null response gives 0, and a status outside 0 to 3 calls nothing.
        switch (getDiagStu()) {
            //待接诊
            case 0:
                notifyUpdateNewWaitInquireCount(inquirePageEntity != null ? inquirePageEntity.todoDiagNum : 0);
                break;
            //进行中
            case 1:
                notifyUpdateNewIngInquireCount(inquirePageEntity != null ? inquirePageEntity.waitAnswerDiagNum : 0);
                break;
            //已完成
            case 2:
                notifyUpdateNewCompleteInquireCount(inquirePageEntity != null ? inquirePageEntity.finishedDiagNum : 0);
                break;
            //全部
            case 3:
                notifyUpdateNewAllInquireCount(inquirePageEntity != null ? inquirePageEntity.allDiagNum : 0);
                break;
            default:
                break;
        }
    }


    public void loadMoreFailed() {
        // By default a failed later page is handled the same way as a failed first fetch.
        firstFetchFailed();
    }

    public void loadMoreComplete(List<InquireBean> newInquireList) {

    }

    public void firstFetchFailed() {

    }

    public void firstFetchComplete(List<InquireBean> newInquireList) {

    }

    public void startRefreshOvertime() {
        // The first run comes after 5000 ms and then every 5000 ms, on the Timer's own thread
        // rather than the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handleRefreshOverTime();
            }
        },5*1000,5*1000);
    }

    public void handleRefreshOverTime() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void localLightweightNotify(Intent intent) {
        super.localLightweightNotify(intent);
        // Notifications are handled only while mbNotifyLocalReceiver is set.
        if (mbNotifyLocalReceiver) {
            String notifyKey = intent.getStringExtra("key");
            switch (notifyKey) {
                case "message_as_read":
                    // diagId is -1 when the intent carries no value2 extra.
                    int diagId = intent.getIntExtra("value2", -1);
                    event_message_as_read(diagId, true);
                    break;
                // A rejection and a change to in-progress both reload the list without a loading
                // dialog.
                case "inquire_reject":
                case "inquiring":
                    refreshData(false);
                    break;
            }
        }
    }

    /**
     * 处理点击消息后置为已读的通知事件
     */
    public void event_message_as_read(int diagId, boolean isOpenDetail) {
    }
}
