/*
 * One upload to the game centre, as SendDataPool serialises it with fastjson: who sends (app id,
 * channel, device, role, country, ip, platform and system), when (ts, ms) and data, the stored
 * events, each a JSON text.
 */
package com.weltazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson builds each JSON key from a getter's name, so renaming a getter changes the key the
 * game centre receives (getIdfaimei gives "idfaimei").
 */
public class PostDateModel {

    private String appId;
    private String channel;
    /**
     * Every upload says "android" unless setPlatform replaces it.
     */
    private String platform = "android";
    private String osVersion;
    private String model;
    private String deviceId;
    private String idfaimei;
    /**
     * Stays null until set; by default fastjson leaves null fields out of the text, so an unset
     * roleId sends no "roleId" key at all.
     */
    private String roleId;
    private String country;
    private String ip;
    /**
     * A long, so a millisecond time from DeviceUtil.getOffsetTime fits without overflow.
     */
    private long ts;
    /**
     * Starts as an empty list, so a model with no events serialises "data" as [] rather than
     * dropping it. Each element is already a JSON text, so it goes out as a quoted string, not as
     * a nested object.
     */
    private List<String> data = new ArrayList<String>();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdfaimei() {
        return idfaimei;
    }

    public void setIdfaimei(String idfaimei) {
        this.idfaimei = idfaimei;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Returns the live list, so events can be added to it directly; setData swaps in the caller's
     * list itself.
     */
    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
