/*
 * The whole answer of /User/Order/list; only its data, the orders, is read.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

public class OrderListModel {

    private List<CenterOrderModel> data;

    public List<CenterOrderModel> getData() {
        return data;
    }

    public void setData(List<CenterOrderModel> data) {
        this.data = data;
    }
}
