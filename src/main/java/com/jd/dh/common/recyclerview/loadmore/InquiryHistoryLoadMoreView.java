package com.jd.dh.common.recyclerview.loadmore;

/**
 * The load-more footer of the patient's inquiry history.
 */
public class InquiryHistoryLoadMoreView extends LoadMoreView {

    @Override
    protected String getLoadingText() {
        return "正在加载…";
    }

    @Override
    protected String getFailText() {
        return "加载失败，点击重试";
    }

    @Override
    protected String getEndText() {
        return "没有更多了";
    }
}
