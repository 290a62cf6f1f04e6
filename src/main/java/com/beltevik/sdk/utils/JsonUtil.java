package com.beltevik.sdk.utils;

import com.alibaba.fastjson.JSON;

/**
 * Reads JSON text into the SDK's models.
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
