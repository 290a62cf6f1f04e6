/*
 * The server's answer envelope {"errno":200,"errmsg":..,"data":..}; data is kept as JSON text so
 * each caller reads it into its own model.
 */
package com.beltevik.sdk.modle;

public class RespModel {

    private int errno;
    private String errmsg;
    private String data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
