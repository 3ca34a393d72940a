/*
 * Serializable visual style for a button: string colors plus border width, corner radius, font
 * size and height.
 */
package com.jd.dh.inquiry.bean;

import java.io.Serializable;

public class InquiryButtonStyle implements Serializable {
    public String bgColor;
    public String borderColor;
    public float borderWidth;
    public float cornerRadius;
    public String textColor;
    public float fontSize;
    public float height;
}
