/*
 * Checks the server's reply envelope and, on failure, tells the user by toast, so callers only
 * branch on a boolean or a null result.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the server's answer {"errno":200,"errmsg":...,"data":...}. Any other errno shows its
 * errmsg as a toast.
 */
public class NetworkUtils {

    public static boolean isReturnSuc(Context context, String body) {
        JSONObject json;
        try {
            // Text that fails to parse is treated like a missing reply and ends in the reload tip.
            json = JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        if (json != null && json.getIntValue("errno") == 200) {
            return true;
        }
        ToastTool.showShortToast(context, json == null ? com.beltevik.sdk.constant.DefaultText.RELOAD_TIP : json.getString("errmsg"));
        return false;
    }

    public static String getReturnData(Context context, String body) {
        if (!isReturnSuc(context, body)) {
            return null;
        }
        // Parses the body a second time, reached only after errno was 200; a reply without a data
        // key also gives null.
        return JSON.parseObject(body).getString("data");
    }
}
