/*
 * How the player paid for a currency or gift purchase; the AIR side passes the constant's name.
 */
package com.weltazo.em;

public enum PaymentType {
    ALIPAY, WECHAT, UNIONPAY, APPLEPAY, GOOGLEPAY, OTHER
}
