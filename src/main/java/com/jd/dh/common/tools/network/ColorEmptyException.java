package com.jd.dh.common.tools.network;

/**
 * A successful answer whose data is an empty list.
 */
public class ColorEmptyException extends RuntimeException {

    public ColorEmptyException(String msg) {
        super(msg);
    }
}
