/*
 * Hears how a real-name (ID card) check ended.
 */
package com.beltevik.sdk.i;

public interface ILongUserCardCallback {

    void onSuccess();

    void onFailed(String message);
}
