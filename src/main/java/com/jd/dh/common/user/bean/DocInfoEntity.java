package com.jd.dh.common.user.bean;

/**
 * The signed-in doctor's profile, as the sign-in module saves it.
 */
public class DocInfoEntity {

    public long firstDepartmentId;

    public long secondDepartmentId;

    public String name;
}
