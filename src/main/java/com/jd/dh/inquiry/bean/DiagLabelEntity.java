/*
 * Serializable display label holding content text, an icon, a style code, and background, border
 * and font colors.
 */
package com.jd.dh.inquiry.bean;

import java.io.Serializable;

public class DiagLabelEntity implements Serializable {
    public String labelContent;

    public String icon;

    public int style;

    public String backColor;

    public String borderColor;

    public String fontColor;

}
