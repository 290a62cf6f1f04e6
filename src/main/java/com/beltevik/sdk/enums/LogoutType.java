/*
 * Why the SDK logged the player out, as told to IlongLoginCallBack.onLogout.
 */
package com.beltevik.sdk.enums;

public enum LogoutType {
    /** The player asked to log out. */
    LOGOUT,
    /** A time limit (guest or minor) ended the session. */
    TIME_LIMIT
}
