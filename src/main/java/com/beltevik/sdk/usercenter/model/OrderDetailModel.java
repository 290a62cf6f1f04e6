/*
 * The whole answer of /User/Order/detail: the envelope's errno (read as the code, 200 when the
 * order was found) and one order's details as data.
 */
package com.beltevik.sdk.usercenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderDetailModel {

    /**
     * The errno name on the field, getter and setter maps the JSON key errno to code in both
     * directions; without it fastjson would look for a key named code.
     */
    @JSONField(name = "errno")
    private int code;
    /**
     * Null when the reply carries no data object, so read code before using it.
     */
    private DataBean data;

    @JSONField(name = "errno")
    public int getCode() {
        return code;
    }

    @JSONField(name = "errno")
    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One order: amount in cents, status (200 or 2 is paid), times as Unix seconds (finishTime 0
     * until paid), the pay method, the trade number and where the order came from.
     */
    public static class DataBean {
        /**
         * Cents as an int, e.g. 600 stands for 6.00.
         */
        private int amount;
        private String productName;
        private String gameName;
        /**
         * Two values mean paid, 200 and 2, so a paid check must test both.
         */
        private int status;
        /**
         * Unix seconds in a long; multiply by 1000 before using it as Java milliseconds, e.g.
         * 1700000000 becomes 1700000000000.
         */
        private long createTime;
        /**
         * A 0 formatted as a date would show the epoch start, so test for it before formatting.
         */
        private long finishTime;
        private String payMethod;
        /**
         * Kept as text, so leading zeros or letters in the number survive.
         */
        private String outTradeNo;
        private String orderType;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }
}
