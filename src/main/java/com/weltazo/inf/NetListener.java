/*
 * Answer of one OKHttp3Helper request, given on the UI thread: the body text, or why it failed
 * (no connection, or an HTTP status other than 2xx). taskId is the request's url.
 */
package com.weltazo.inf;

public interface NetListener {

    void onSuccess(Object taskId, String result);

    void onFailure(Object taskId, Exception e);
}
