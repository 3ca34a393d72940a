package com.jd.dh.common.tools.network;

/**
 * Gateway answer: {"code":0,"msg":"...","data":...}. Code 0 is success.
 */
public class ColorResponse<T> {

    public int code;

    public String msg;

    public T data;
}
