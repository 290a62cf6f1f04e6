package com.beltevik.sdk.tools.http;

/**
 * Hears the end of one HttpUtil request on the main thread. The tag is the request's parameters.
 */
public abstract class SdkJsonReqHandler {

    private final Object tag;

    public SdkJsonReqHandler(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract void ReqYes(Object tag, String body);

    public abstract void ReqNo(Object tag, NetException ex);
}
