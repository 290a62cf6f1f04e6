/*
 * Hears the login screen and the account's life: a login gives a one-time code that the game
 * trades for a token; logout, a closed login screen, a failure and an account switch are told too.
 */
package com.beltevik.sdk.i;

import com.beltevik.sdk.enums.LogoutType;

public interface IlongLoginCallBack {

    void onSuccess(String code);

    void onLogout(LogoutType logoutType);

    void onFailed(String message);

    void onCancel();

    void onSwitchAccount(String message);
}
