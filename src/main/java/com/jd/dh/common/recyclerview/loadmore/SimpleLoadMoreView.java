package com.jd.dh.common.recyclerview.loadmore;

/**
 * The list tabs' load-more footer.
 */
public class SimpleLoadMoreView extends LoadMoreView {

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
