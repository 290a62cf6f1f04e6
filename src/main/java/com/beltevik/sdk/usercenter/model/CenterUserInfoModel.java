/*
 * The user's details from /User/Center/info: account name, nickname, avatar and id.
 */
package com.beltevik.sdk.usercenter.model;

/**
 * A plain bean with no logic; each field stays null until a setter or a JSON reader fills it, and
 * the getters return exactly what was set.
 */
public class CenterUserInfoModel {
    private String userName;
    private String nickName;
    private String avatarPath;
    /**
     * The id is kept as text, not a number.
     */
    private String uid;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
