package com.beltevik.sdk.tools.http;

/**
 * A request that got no answer, or an answer that was not HTTP 200.
 */
public class NetException extends Exception {

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}
