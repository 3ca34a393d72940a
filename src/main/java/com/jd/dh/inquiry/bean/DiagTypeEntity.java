/*
 * Tree node of diagnosis-type options. Each node may hold child options in diagTypeList.
 */
package com.jd.dh.inquiry.bean;

import java.util.List;

public class DiagTypeEntity{

    public String optionName;
    public String optionType;
    public List<DiagTypeEntity> diagTypeList;
}
