/*
 * The logged-in user as the server's /Oauth/User/detail gives it. Serializable, because the
 * bind-phone screen gets it as an extra.
 */
package com.beltevik.sdk.modle;

import com.beltevik.sdk.enums.UserType;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The server's user_type of a guest that has not registered an account yet. */
    public static final String TYPE_NOT_REGISTER = "USER_NOTREGISTER";
    public static final String TYPE_NORMAL = "USER_NORMAL";

    private int id;
    private String uid;
    private String name;
    private String nickname;
    private String realname;
    /** 1 once the real name (ID card) has been checked, else 0. */
    private int verify;
    private String phone;
    private String idcard;
    /** "1" when the user has set a pay password, else "0". */
    private String pay_password;
    private String user_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /** GUEST for a user that has not registered, NORMAL for every other. */
    public UserType getUserType() {
        return TYPE_NOT_REGISTER.equals(user_type) ? UserType.GUEST : UserType.NORMAL;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", uid=" + uid + ", name=" + name + ", user_type=" + user_type
                + ", verify=" + verify + "}";
    }
}
