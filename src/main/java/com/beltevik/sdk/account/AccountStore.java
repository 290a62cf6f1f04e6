/*
 * Holds the id of the account that is logged in, so other parts of the SDK can tell whose session
 * this is. Empty when nobody is logged in.
 */
package com.beltevik.sdk.account;

public class AccountStore {

    private static String accountId = "";

    public static void setAccountId(String id) {
        accountId = id == null ? "" : id;
    }

    public static String getAccountId() {
        return accountId;
    }
}
