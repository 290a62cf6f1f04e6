/*
 * Holds the SDK's fixed texts; RELOAD_TIP is the message AccountApi passes on when no readable
 * answer comes back.
 */
package com.beltevik.sdk.constant;

/**
 * The SDK's fixed texts.
 */
public class DefaultText {

    public static final String toastPrefix = "SDK";
    public static final String RELOAD_TIP = "网络异常，请稍后重试";
    public static final String DATA_NOT_LOADED = "数据未加载完成，请稍后";
    public static final String DEFAULT_PHONE_TEXT = "正在获取绑定手机…";
    public static final String ERROR_PHONE_TEXT = "未绑定手机";
}
