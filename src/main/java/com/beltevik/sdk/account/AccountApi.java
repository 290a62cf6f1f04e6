/*
 * The account requests of the SDK (package config, login, register, guest, upgrade, role info,
 * real name, phone binding, logout) and the reading of the server's answer envelope: errno 200
 * hands on the data, any other errno its errmsg; no answer is errno -1.
 */
package com.beltevik.sdk.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    public static final String GAME_INIT = "/Oauth/Game/init";
    public static final String USER_LOGIN = "/Oauth/User/login";
    public static final String USER_REGISTER = "/Oauth/User/register";
    public static final String USER_GUEST = "/Oauth/User/guest";
    public static final String USER_UPGRADE = "/Oauth/User/upgrade";
    public static final String USER_ROLE = "/Oauth/User/role";
    public static final String USER_REALNAME = "/Oauth/User/realname";
    public static final String USER_SEND_BIND_CODE = "/Oauth/User/send_bind_code";
    public static final String USER_BIND_PHONE = "/Oauth/User/bind_phone";
    public static final String USER_LOGOUT = "/Oauth/User/logout";

    /** The end of one account request, heard on the main thread. */
    public interface Answer {
        void onOk(JSONObject data);

        void onError(int errno, String message);
    }

    /** Posts the key/value pairs (key, value, key, value...) to the path. */
    public static void post(String path, Answer answer, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        post(path, params, answer);
    }

    public static void post(String path, Map<String, String> params, final Answer answer) {
        HttpUtil.newHttpsInstance(null).httpsPost(null, Constant.httpsHost + path, params,
                new SdkJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object tag, String body) {
                        JSONObject json;
                        try {
                            json = JSON.parseObject(body);
                        } catch (Exception e) {
                            json = null;
                        }
                        if (json == null) {
                            answer.onError(-1, DefaultText.RELOAD_TIP);
                        } else if (json.getIntValue("errno") == 200) {
                            JSONObject data = json.getJSONObject("data");
                            answer.onOk(data == null ? new JSONObject() : data);
                        } else {
                            answer.onError(json.getIntValue("errno"), json.getString("errmsg"));
                        }
                    }

                    @Override
                    public void ReqNo(Object tag, NetException ex) {
                        answer.onError(-1, DefaultText.RELOAD_TIP);
                    }
                });
    }
}
