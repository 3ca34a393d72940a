package com.jd.dh.common.tools.network;

/**
 * A successful answer that carries no data (null or an empty list).
 */
public class ColorEmptyException extends RuntimeException {

    public ColorEmptyException(String msg) {
        super(msg);
    }
}
