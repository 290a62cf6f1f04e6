/*
 * One pay mode offered by the SDK's server for a payment: its key (sent back when the order is
 * created), the name shown in the pay screen's list and the icon drawn beside it.
 */
package com.beltevik.sdk.modle;

public class PayModeInfo {

    private String payMode;
    private String payModeName;
    private int payModeIcon;

    public PayModeInfo(String payMode, String payModeName, int payModeIcon) {
        this.payMode = payMode;
        this.payModeName = payModeName;
        this.payModeIcon = payModeIcon;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public int getPayModeIcon() {
        return payModeIcon;
    }
}
