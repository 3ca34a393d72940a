package com.jd.dh.common.tools.network;

/**
 * A gateway answer whose code is not 0 (a business error); the message is the answer's msg.
 */
public class ColorResponseException extends RuntimeException {

    public final int code;

    public final String msg;

    public ColorResponseException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
