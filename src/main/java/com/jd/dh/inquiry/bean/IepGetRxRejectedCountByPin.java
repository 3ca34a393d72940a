/*
 * Gson-mapped wrapper for a single rejected prescription count, read from the "count" key.
 */
package com.jd.dh.inquiry.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepGetRxRejectedCountByPin implements Serializable {
    @Expose
    @SerializedName("count")
    public int count;
}
