/*
 * One row of table appid: an app that records game-centre events, with its channel.
 */
package com.weltazo.database.table;

public class AppIdTable {

    private String appid;
    private String channel;
    private long createTime;

    public AppIdTable(String appid, String channel, long createTime) {
        this.appid = appid;
        this.channel = channel;
        this.createTime = createTime;
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }
}
