/*
 * Part of the server stand-in (see StandInServer): the user center's coins, pay password (set,
 * verify, update, forgot: the code is printed on this console, as no phone is here) and orders of
 * the token's user. Orders are those that pay created (PayRoutes).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * Registers the coin, pay password and order routes on the shared State, each acting on the
 * token's user.
 */
class MoneyRoutes {

    static void register(final StandInServer server) {
        final State state = server.state;

        server.route("/User/Pay/bind_phone", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("mobile", r.user.phone);
            return StandInServer.ok(data);
        });
        server.route("/User/Money/home", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("money", String.valueOf(r.user.money));
            data.put("payPassword", r.user.payPassword.isEmpty() ? 0 : 1);
            return StandInServer.ok(data);
        });
        server.route("/User/Pay/verify_password", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.user.payPassword.isEmpty() || !r.user.payPassword.equals(r.param("pay_password"))) {
                r.user.payUnlocked = false;
                return StandInServer.error(400, "支付密码错误");
            }
            r.user.payUnlocked = true;
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Pay/update_password", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            // Changing an existing pay password needs payUnlocked, which verify_password or
            // verify_code sets. The change clears it, so the next change needs a fresh check.
            if (!r.user.payPassword.isEmpty() && !r.user.payUnlocked) {
                return StandInServer.error(403, "请先验证原支付密码");
            }
            if (!r.param("pay_password").matches("\\d{6}")) {
                return StandInServer.error(400, "支付密码为6位数字");
            }
            r.user.payPassword = r.param("pay_password");
            r.user.payUnlocked = false;
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Pay/send_forget_code", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.user.phone.isEmpty()) {
                return StandInServer.error(400, "未绑定手机");
            }
            r.user.payCode = String.format("%06d", new Random().nextInt(1000000));
            System.out.println("pay password code for " + r.user.phone + ": " + r.user.payCode);
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Pay/verify_code", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.user.payCode.isEmpty() || !r.user.payCode.equals(r.param("code"))) {
                return StandInServer.error(400, "验证码错误");
            }
            r.user.payCode = "";
            r.user.payUnlocked = true;
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Order/list", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONArray list = new JSONArray();
            // Walks the orders backwards, so the newest comes first.
            for (int i = state.orders.size() - 1; i >= 0; i--) {
                State.Order order = state.orders.get(i);
                if (order.uid.equals(r.user.uid)) {
                    JSONObject item = new JSONObject();
                    item.put("id", order.id);
                    // Game icon and name are always empty here.
                    item.put("gameIcon", "");
                    item.put("gameName", "");
                    item.put("productName", order.productName);
                    item.put("status", order.status);
                    item.put("amount", order.amount);
                    list.add(item);
                }
            }
            return StandInServer.ok(list);
        });
        server.route("/User/Order/detail", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            for (State.Order order : state.orders) {
                if (String.valueOf(order.id).equals(r.param("id")) && order.uid.equals(r.user.uid)) {
                    JSONObject data = new JSONObject();
                    data.put("amount", order.amount);
                    data.put("productName", order.productName);
                    data.put("gameName", "");
                    data.put("status", order.status);
                    // Unix seconds, as the SDK reads them (0: not finished)
                    data.put("createTime", order.time / 1000);
                    data.put("finishTime", order.finishTime / 1000);
                    data.put("payMethod", PayRoutes.nameOfMode(order.payMode));
                    data.put("outTradeNo", order.orderNo);
                    data.put("orderType", order.productId);
                    return StandInServer.ok(data);
                }
            }
            return StandInServer.error(404, "订单不存在");
        });
    }
}
