/*
 * Hears how a guest's upgrade to a full account ended; onFailed gets the server's errno (or a
 * negative code when no answer came).
 */
package com.beltevik.sdk.i;

public interface ILongUpdateAccountCallback {

    void onSuccess();

    void onFailed(int code);
}
