package com.beltevik.sdk.usercenter.helper;

import java.io.IOException;

/**
 * The end of one user-center request, heard on the main thread.
 */
public interface IHttpCallback {

    void onResponse(String body);

    void onFail(IOException e);
}
