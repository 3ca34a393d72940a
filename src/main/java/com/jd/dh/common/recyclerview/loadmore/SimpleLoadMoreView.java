package com.jd.dh.common.recyclerview.loadmore;

/**
 * The list tabs' load-more footer.
 */
public class SimpleLoadMoreView extends LoadMoreView {
}
