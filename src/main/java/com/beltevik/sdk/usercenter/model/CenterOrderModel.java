/*
 * One row of the user's order list from /User/Order/list: the order's id (for the detail
 * request), the game's icon and name, the product, the status (200 or 2 is paid) and the amount
 * in cents.
 */
package com.beltevik.sdk.usercenter.model;

public class CenterOrderModel {

    private int id;
    private String gameIcon;
    private String gameName;
    private String productName;
    private int status;
    private int amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
