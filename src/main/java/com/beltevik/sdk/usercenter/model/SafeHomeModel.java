/*
 * The account-safety state from /User/Safe/home: whether a phone is bound (and which), and
 * whether a safety question is set.
 */
package com.beltevik.sdk.usercenter.model;

public class SafeHomeModel {
    private boolean bindMobile;
    private String mobile;
    private boolean setQuestion;

    public boolean isBindMobile() { return bindMobile; }
    public void setBindMobile(boolean bindMobile) { this.bindMobile = bindMobile; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public boolean isSetQuestion() { return setQuestion; }
    public void setSetQuestion(boolean setQuestion) { this.setQuestion = setQuestion; }
}
