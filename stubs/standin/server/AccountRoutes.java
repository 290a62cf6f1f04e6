/*
 * Part of the server stand-in (see StandInServer): the account paths. Package config for a
 * registered client id; login, register and guest give a one-time code; /Oauth/Game/login trades
 * code + client id/secret for an access_token; user detail, real name, phone binding, role info,
 * guest upgrade and logout act on the token's user. The game registered is taken from the
 * "standin.clientId"/"standin.clientSecret" properties (the example's YOUR_APP_ID/YOUR_APP_SECRET).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class AccountRoutes {

    static void register(final StandInServer server) {
        final State state = server.state;
        state.apps.put(System.getProperty("standin.clientId", "YOUR_APP_ID"),
                System.getProperty("standin.clientSecret", "YOUR_APP_SECRET"));

        server.route("/Oauth/Game/init", r -> {
            if (!state.apps.containsKey(r.param("client_id"))) {
                return StandInServer.error(401, "unknown client_id");
            }
            JSONObject common = new JSONObject();
            common.put("force_realname", state.forceRealname);
            common.put("time_limit_minor", state.timeLimitMinor);
            JSONObject active = new JSONObject();
            active.put("imgUrl", state.noticeImg);
            active.put("url", state.noticeUrl);
            JSONObject data = new JSONObject();
            data.put("common_config", common);
            data.put("phone_config", state.phoneConfig);
            data.put("active", active);
            return StandInServer.ok(data);
        });
        server.route("/Oauth/User/login", r -> {
            if (!state.apps.containsKey(r.param("client_id"))) {
                return StandInServer.error(401, "unknown client_id");
            }
            State.Account account = state.accountNamed(r.param("account"));
            if (account == null || account.guest || !account.password.equals(r.param("password"))) {
                return StandInServer.error(403, "账号或密码错误");
            }
            return codeFor(state, account);
        });
        server.route("/Oauth/User/register", r -> {
            if (!state.apps.containsKey(r.param("client_id"))) {
                return StandInServer.error(401, "unknown client_id");
            }
            if (r.param("account").isEmpty() || r.param("password").isEmpty()) {
                return StandInServer.error(400, "账号和密码不能为空");
            }
            if (state.accountNamed(r.param("account")) != null) {
                return StandInServer.error(409, "用户已存在");
            }
            return codeFor(state, state.newAccount(r.param("account"), r.param("password"), false));
        });
        server.route("/Oauth/User/guest", r -> {
            if (!state.apps.containsKey(r.param("client_id"))) {
                return StandInServer.error(401, "unknown client_id");
            }
            if (r.param("device").isEmpty()) {
                return StandInServer.error(400, "no device");
            }
            for (State.Account account : state.accounts.values()) {
                if (account.guest && r.param("device").equals(account.device)) {
                    return codeFor(state, account);
                }
            }
            State.Account guest = state.newAccount("guest" + (state.accounts.size() + 1), "", true);
            guest.device = r.param("device");
            return codeFor(state, guest);
        });
        server.route("/Oauth/Game/login", r -> {
            String secret = state.apps.get(r.param("client_id"));
            if (secret == null || !secret.equals(r.param("client_secret"))) {
                return StandInServer.error(401, "bad client");
            }
            String uid = state.codes.remove(r.param("code"));
            State.Account account = uid == null ? null : state.accounts.get(uid);
            if (account == null) {
                return StandInServer.error(402, "bad code");
            }
            JSONObject data = new JSONObject();
            data.put("access_token", state.newToken(account));
            data.put("uid", account.uid);
            return StandInServer.ok(data);
        });
        server.route("/Oauth/User/detail", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            State.Account a = r.user;
            JSONObject data = new JSONObject();
            data.put("id", a.id);
            data.put("uid", a.uid);
            data.put("name", a.account);
            data.put("nickname", a.nickname);
            data.put("realname", a.realName);
            data.put("verify", a.idcard.isEmpty() ? 0 : 1);
            data.put("phone", a.phone);
            data.put("idcard", a.idcard);
            data.put("pay_password", a.payPassword.isEmpty() ? "0" : "1");
            data.put("user_type", a.guest ? "USER_NOTREGISTER" : "USER_NORMAL");
            return StandInServer.ok(data);
        });
        server.route("/User/Realname/info", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("realname", r.user.realName);
            data.put("idcard", r.user.idcard);
            return StandInServer.ok(data);
        });
        server.route("/Oauth/User/realname", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.param("realname").isEmpty() || !r.param("idcard").matches("\\d{17}[\\dXx]")) {
                return StandInServer.error(400, "实名信息有误");
            }
            r.user.realName = r.param("realname");
            r.user.idcard = r.param("idcard").toUpperCase();
            JSONObject data = new JSONObject();
            data.put("realname", r.user.realName);
            return StandInServer.ok(data);
        });
        server.route("/Oauth/User/send_bind_code", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (!r.param("phone").matches("\\d{11}")) {
                return StandInServer.error(400, "手机号有误");
            }
            r.user.bindPhoneTo = r.param("phone");
            r.user.bindCode = String.format("%06d", new Random().nextInt(1000000));
            // The bind code is printed on this console rather than sent to the phone, as
            // MoneyRoutes does with the pay password code.
            System.out.println("bind code for " + r.user.bindPhoneTo + ": " + r.user.bindCode);
            return StandInServer.ok(new JSONObject());
        });
        server.route("/Oauth/User/bind_phone", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.user.bindCode.isEmpty() || !r.user.bindCode.equals(r.param("code"))
                    || !r.user.bindPhoneTo.equals(r.param("phone"))) {
                return StandInServer.error(400, "验证码错误");
            }
            r.user.phone = r.user.bindPhoneTo;
            r.user.bindCode = "";
            return StandInServer.ok(new JSONObject());
        });
        server.route("/Oauth/User/role", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            try {
                JSON.parseObject(r.param("role"));
            } catch (Exception e) {
                return StandInServer.error(400, "role is not JSON");
            }
            r.user.roleInfo = r.param("role");
            return StandInServer.ok(new JSONObject());
        });
        server.route("/Oauth/User/upgrade", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (!r.user.guest) {
                return StandInServer.error(403, "not a guest");
            }
            if (r.param("account").isEmpty() || r.param("password").isEmpty()) {
                return StandInServer.error(400, "账号和密码不能为空");
            }
            if (state.accountNamed(r.param("account")) != null) {
                return StandInServer.error(409, "用户已存在");
            }
            r.user.account = r.param("account");
            r.user.password = r.param("password");
            r.user.guest = false;
            return StandInServer.ok(new JSONObject());
        });
        server.route("/Oauth/User/logout", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            state.tokens.remove(r.param("access_token"));
            return StandInServer.ok(new JSONObject());
        });
    }

    private static String codeFor(State state, State.Account account) {
        JSONObject data = new JSONObject();
        data.put("code", state.newCode(account));
        data.put("account", account.account);
        data.put("uid", account.uid);
        data.put("user_type", account.guest ? "USER_NOTREGISTER" : "USER_NORMAL");
        return StandInServer.ok(data);
    }
}
