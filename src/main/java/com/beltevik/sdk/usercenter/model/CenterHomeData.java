/*
 * The user center home's data from /User/Center/home: the user's coin balance (in cents).
 */
package com.beltevik.sdk.usercenter.model;

public class CenterHomeData {
    private String money;

    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
}
