/*
 * Hears how a payment started by IlongSDK.pay ended.
 */
package com.beltevik.sdk.i;

public interface ILongPayCallback {

    void onSuccess(String message);

    void onFailed();

    void onCancel();
}
