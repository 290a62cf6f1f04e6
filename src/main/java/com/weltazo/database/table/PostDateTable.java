/*
 * One row of table post_data: one recorded game-centre event (data, a JSON text) for an app, and
 * whether it was sent. changePostDataModel gives the upload's base fields for this row's app.
 */
package com.weltazo.database.table;

import android.os.Build;

import com.weltazo.em.SendType;
import com.weltazo.model.PostDateModel;

public class PostDateTable {

    private long id;
    private String appid;
    private String channel;
    private String data;
    private SendType sendType;
    private long createTime;

    /** A new event, not stored yet: PostDataDAO.insert gives it its id. */
    public PostDateTable(String appid, String channel, String data) {
        this(0, appid, channel, data, SendType.WAIT, System.currentTimeMillis());
    }

    public PostDateTable(long id, String appid, String channel, String data, SendType sendType, long createTime) {
        this.id = id;
        this.appid = appid;
        this.channel = channel;
        this.data = data;
        this.sendType = sendType;
        this.createTime = createTime;
    }

    public PostDateModel changePostDataModel() {
        PostDateModel model = new PostDateModel();
        model.setAppId(appid);
        model.setChannel(channel);
        model.setOsVersion(Build.VERSION.RELEASE);
        model.setModel(Build.MODEL);
        model.setTs(createTime);
        return model;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public SendType getSendType() {
        return sendType;
    }

    public void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
