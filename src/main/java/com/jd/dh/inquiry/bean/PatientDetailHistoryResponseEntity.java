/*
 * One page of a patient's past diagnoses, with page number, page size, total count and next and
 * previous flags.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

public class PatientDetailHistoryResponseEntity {
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public int totalCount;
    public int pageSize;//int	每页条数
    public int pageNo;//int	传进来的参数条件

    public List<PatientDetailDiagEntity> data;
}
