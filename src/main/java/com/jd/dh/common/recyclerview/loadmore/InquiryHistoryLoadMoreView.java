package com.jd.dh.common.recyclerview.loadmore;

/**
 * The load-more footer of the patient's inquiry history.
 */
public class InquiryHistoryLoadMoreView extends LoadMoreView {
}
