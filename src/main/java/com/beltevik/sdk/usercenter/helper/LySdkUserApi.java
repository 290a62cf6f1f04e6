/*
 * Wraps each user-center endpoint of the SDK server as a static call that funnels into one private
 * post helper. The helper builds a fresh form map holding the shared static token IlongSDK.mToken
 * plus the call's own fields, posts it over HTTPS to Constant.httpsHost joined with the endpoint
 * path, and hands the outcome to the caller's IHttpCallback. The raw reply body goes to
 * onResponse, and any failure goes to onFail as an IOException. The token is read when each
 * request is sent, so it must already be set before any of these calls, and callers receive the
 * body unparsed.
 */
package com.beltevik.sdk.usercenter.helper;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The user center's requests to the SDK's server, each made for the logged-in user's token.
 */
public class LySdkUserApi {

    /**
     * Relative paths on the server; post appends each one to Constant.httpsHost.
     */
    public static final String USER_CENTER_HOME = "/User/Center/home";
    public static final String USER_INFO_HOME = "/User/Center/info";
    public static final String UPLOAD_AVATAR = "/User/Center/avatar";
    public static final String SAFE_SETTING_HOME = "/User/Safe/home";
    public static final String SAFE_QUESTION_LIST = "/User/Safe/questions";
    public static final String SET_SAFE_QUESTION = "/User/Safe/set_question";
    public static final String MODIFY_PASSWORD = "/User/Safe/modify_password";
    public static final String REALNAME_INFO = "/User/Realname/info";
    public static final String BIND_PHONE = "/User/Pay/bind_phone";
    public static final String MY_MONEY_HOME = "/User/Money/home";
    public static final String VERIFY_PAY_PASSWORD = "/User/Pay/verify_password";
    public static final String UPDATE_PAY_PASSWORD = "/User/Pay/update_password";
    public static final String SEND_FORGET_PAY_CODE = "/User/Pay/send_forget_code";
    public static final String VERIFY_PAY_MOBILE_CODE = "/User/Pay/verify_code";
    public static final String ORDER_LIST = "/User/Order/list";
    public static final String ORDER_DETAIL = "/User/Order/detail";

    public static void getUserCenterHome(IHttpCallback callback) {
        post(USER_CENTER_HOME, callback);
    }

    public static void getUserInfoHome(IHttpCallback callback) {
        post(USER_INFO_HOME, callback);
    }

    public static void uploadAvatar(File file, IHttpCallback callback) {
        try {
            // Reads the whole file into memory and sends it as a single Base64 field without line
            // breaks, so the request grows with the image; a read failure goes straight to onFail
            // and no request is sent.
            String image = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
            post(UPLOAD_AVATAR, callback, "avatar", image);
        } catch (IOException e) {
            callback.onFail(e);
        }
    }

    public static void getSafeSettingHome(IHttpCallback callback) {
        post(SAFE_SETTING_HOME, callback);
    }

    public static void getSafeQuestionList(IHttpCallback callback) {
        post(SAFE_QUESTION_LIST, callback);
    }

    public static void setSafeQuestion(int questionId, String answer, IHttpCallback callback) {
        // The question id travels as its decimal text, e.g. 3 is sent as "3".
        post(SET_SAFE_QUESTION, callback, "question_id", String.valueOf(questionId), "answer", answer);
    }

    public static void modifyPassword(String password, IHttpCallback callback) {
        post(MODIFY_PASSWORD, callback, "password", password);
    }

    public static void getRealnameInfo(IHttpCallback callback) {
        post(REALNAME_INFO, callback);
    }

    public static void getBindPhone(IHttpCallback callback) {
        post(BIND_PHONE, callback);
    }

    public static void getMyMoneyHome(IHttpCallback callback) {
        post(MY_MONEY_HOME, callback);
    }

    public static void verifyPayPassword(String password, IHttpCallback callback) {
        // Verifying and updating the pay password use the same field name, pay_password, and
        // differ only in path.
        post(VERIFY_PAY_PASSWORD, callback, "pay_password", password);
    }

    public static void updatePayPassword(String password, IHttpCallback callback) {
        post(UPDATE_PAY_PASSWORD, callback, "pay_password", password);
    }

    public static void sendForgetPayCode(IHttpCallback callback) {
        post(SEND_FORGET_PAY_CODE, callback);
    }

    public static void verifyPayMobileCode(String code, IHttpCallback callback) {
        post(VERIFY_PAY_MOBILE_CODE, callback, "code", code);
    }

    public static void getOrder(IHttpCallback callback) {
        post(ORDER_LIST, callback);
    }

    public static void getOrderDetail(String id, IHttpCallback callback) {
        post(ORDER_DETAIL, callback, "id", id);
    }

    /** Posts the token and the key/value pairs (key, value, key, value...) to the path. */
    private static void post(String path, final IHttpCallback callback, String... keysAndValues) {
        // A new map per call, so concurrent requests share nothing but the token value.
        Map<String, String> params = new HashMap<>();
        // Read at send time; whatever the static token holds at this moment, null included, goes
        // into the map.
        params.put("access_token", IlongSDK.mToken);
        // Pairs are read two at a time; a trailing key with no value is dropped, e.g. ("a", "1",
        // "b") sends only a=1, and a later duplicate key overwrites an earlier one, access_token
        // included.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The full address is the host constant plus the path, e.g. Constant.httpsHost +
        // "/User/Order/list".
        HttpUtil.newHttpsInstance(null).httpsPost(null, Constant.httpsHost + path, params,
                new SdkJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object tag, String body) {
                        callback.onResponse(body);
                    }

                    @Override
                    public void ReqNo(Object tag, NetException ex) {
                        // Wrapping the network error gives callers one failure type for file and
                        // network errors alike, with the original kept as the cause.
                        callback.onFail(new IOException(ex.getMessage(), ex));
                    }
                });
    }
}
