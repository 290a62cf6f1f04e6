/*
 * Hears how IlongSDK.init ended: the package's config came from the server, or it could not be
 * had.
 */
package com.beltevik.sdk.i;

public interface ILongInitCallback {

    void onSuccess();

    void onFailed();
}
