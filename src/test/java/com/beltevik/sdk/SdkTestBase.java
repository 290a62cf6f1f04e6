package com.beltevik.sdk;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belvinia.game.beltevik.HostTestBase;
import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.dialog.LoginDialog;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.obrelin.sdk.common.R;


import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.server.State;

/**
 * The SDK's tests: the steps most tests share: init, log in through the login screen, trade the
 * code for a token as the game's server would, and settoken.
 */
public abstract class SdkTestBase extends HostTestBase {

    /** initsdk through the host (its arguments: debug, guest; false by default), up to INIT_END. */
    protected void initSdk(Object... args) {
        host.call("initsdk", args.length == 0 ? new Object[]{false} : args);
        waitUntil(() -> host.hasEvent("INIT_END"));
    }

    protected State.Account account(String name, String password) {
        synchronized (server.state) {
            return server.state.newAccount(name, password, false);
        }
    }

    /** The level of the newest event with that code, or null. */
    protected String event(String code) {
        synchronized (host.events) {
            for (int i = host.events.size() - 1; i >= 0; i--) {
                if (host.events.get(i).startsWith(code + " ")) {
                    return host.events.get(i).substring(code.length() + 1);
                }
            }
        }
        return null;
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AirHost.idle(Duration.ofMillis(50));
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The "login" call, then the login screen filled in and sent; the screen it left. */
    protected LoginDialog loginScreen(String name, String password) {
        host.call("login");
        waitUntil(() -> showing() instanceof LoginDialog);
        LoginDialog dialog = (LoginDialog) showing();
        type(dialog, R.id.ilong_username_edittext, name);
        type(dialog, R.id.ilong_password_edittext, password);
        click(dialog, R.id.button_ok);
        return dialog;
    }

    /** Logs the account in through the login screen and gives the code of CODE_EXCHANGE_TOKEN. */
    protected String loginCode(String name, String password) {
        loginScreen(name, password);
        waitUntil(() -> event("CODE_EXCHANGE_TOKEN") != null);
        return event("CODE_EXCHANGE_TOKEN");
    }

    /** What the game's server does with the code: trades it for an access token. */
    protected String token(String code) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("client_id", "YOUR_APP_ID");
        params.put("client_secret", "YOUR_APP_SECRET");
        String body = HttpUtil.send("POST", server.host() + "/Oauth/Game/login", params);
        return JSON.parseObject(body).getJSONObject("data").getString("access_token");
    }

    /** Logs the account in through the screen and calls settoken with its token; gives the token. */
    protected String settoken(String name, String password) throws Exception {
        String token = token(loginCode(name, password));
        host.call("settoken", token);
        return token;
    }

    /** init, a new account logged in through the screen, its token set: up to ENTER_GAME. */
    protected String enterGame(String name) throws Exception {
        initSdk();
        account(name, "pw");
        String token = settoken(name, "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        return token;
    }
}
