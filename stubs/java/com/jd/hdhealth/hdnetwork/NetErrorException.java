// Stand-in for the network SDK's request error: a type (the answer's code, or "-1" when no answer came) and a message.
package com.jd.hdhealth.hdnetwork;

public class NetErrorException extends Exception {

    private final String errorType;

    public NetErrorException(String errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
