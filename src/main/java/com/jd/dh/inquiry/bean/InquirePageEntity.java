package com.jd.dh.inquiry.bean;

import java.util.List;

/**
 * Counts and paging values are taken as given; nothing here derives totalPage from totalCount and
 * pageSize.
 */
public class InquirePageEntity {
    public int allDiagNum;//int	全部诊疗数量
    public int todoDiagNum;//int	待处理诊疗数量
    public int doingDiagNum;//int	进行中诊疗数量
    public int finishedDiagNum;//int	已完成诊疗数量

    public int totalCount;
    public int pageSize;
    public int pageNo;
    public int totalPage;

    public int waitAnswerDiagNum;

    public List<InquireBean> diagInfoListDTO;
}
