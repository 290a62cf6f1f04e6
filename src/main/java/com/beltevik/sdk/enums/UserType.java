/*
 * The kind of the logged-in account: a full account, or a guest that has not registered yet
 * (the server's user_type "USER_NORMAL" / "USER_NOTREGISTER").
 */
package com.beltevik.sdk.enums;

public enum UserType {
    NORMAL,
    GUEST
}
