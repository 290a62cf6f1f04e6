/*
 * Hears how IlongSDK.setUserToken ended: the logged-in user once every check passed, or why not.
 */
package com.beltevik.sdk.i;

import com.beltevik.sdk.modle.UserInfo;

public interface TokenCallback {

    void onSuccess(UserInfo userInfo);

    void onFailed(String message);
}
