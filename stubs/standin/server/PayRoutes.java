/*
 * Part of the server stand-in (see StandInServer): the pay paths. The pay modes offered to a
 * logged-in user, order creation from the game's order fields, the billing side that pays an
 * order, and /oauth/pay/order_verify for the game's own check of an order. The billing side
 * answers UNPAID: no payment can be made here. Only tests set paidForTests to see the paid path.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

public class PayRoutes {

    /**
     * Whether the billing side pays the orders it is asked to pay. False: it answers UNPAID. Only
     * tests set it (and set it back); nothing else does.
     */
    public static volatile boolean paidForTests = false;

    /** Order status as the user center reads it: 1 waits for payment, 2 is paid. */
    static final int STATUS_UNPAID = 1;
    static final int STATUS_PAID = 2;

    /** The pay modes this server offers: key and the name shown. */
    private static final String[][] PAY_MODES = {
            {"alipay", "支付宝"},
            {"wechat", "微信支付"},
            {"unionpay", "银联支付"},
    };

    static void register(final StandInServer server) {
        final State state = server.state;

        server.route("/oauth/pay/pay_modes", request -> {
            if (request.user == null) {
                return StandInServer.error(401, "用户未登录，请先登录");
            }
            if (cents(request.param("amount")) <= 0) {
                return StandInServer.error(400, "支付金额错误");
            }
            JSONArray modes = new JSONArray();
            for (String[] mode : PAY_MODES) {
                JSONObject item = new JSONObject();
                item.put("pay_mode", mode[0]);
                item.put("name", mode[1]);
                modes.add(item);
            }
            return StandInServer.ok(modes);
        });

        server.route("/oauth/pay/order_create", request -> {
            State.Account user = request.user;
            if (user == null) {
                return StandInServer.error(401, "用户未登录，请先登录");
            }
            int amount = cents(request.param("amount"));
            if (amount <= 0) {
                return StandInServer.error(400, "支付金额错误");
            }
            String payMode = request.param("pay_mode");
            if (nameOfMode(payMode) == null) {
                return StandInServer.error(400, "支付方式错误");
            }
            String appOrderId = request.param("app_order_id");
            if (appOrderId.isEmpty() || request.param("product_name").isEmpty()) {
                return StandInServer.error(400, "订单数据错误");
            }
            State.Order order = orderOfGame(state, user.uid, appOrderId);
            if (order != null && order.status == STATUS_PAID) {
                return StandInServer.error(409, "订单已支付");
            }
            if (order == null) {
                order = new State.Order();
                order.id = state.orders.size() + 1;
                order.uid = user.uid;
                order.orderNo = "LY" + System.currentTimeMillis() + order.id;
                order.appOrderId = appOrderId;
                order.status = STATUS_UNPAID;
                state.orders.add(order);
            }
            order.productName = request.param("product_name");
            order.productId = request.param("product_id");
            order.payMode = payMode;
            order.amount = amount;
            order.time = System.currentTimeMillis();
            return StandInServer.ok(describe(order));
        });

        // The billing side: pays the user's order, which here it can't, so UNPAID.
        server.route("/oauth/pay/order_pay", request -> {
            if (request.user == null) {
                return StandInServer.error(401, "用户未登录，请先登录");
            }
            State.Order order = orderNumbered(state, request.param("order_no"));
            if (order == null || !order.uid.equals(request.user.uid)) {
                return StandInServer.error(404, "订单不存在");
            }
            if (order.status != STATUS_PAID && paidForTests) {
                order.status = STATUS_PAID;
                order.finishTime = System.currentTimeMillis();
                if ("coin".equals(order.productId)) {
                    request.user.money += order.amount;
                }
            }
            return StandInServer.ok(describe(order));
        });

        // The game's check of one of its orders, signed with its client secret; the answer carries
        // the order's state and the token of the user who made it.
        server.route("/oauth/pay/order_verify", request -> {
            String clientId = request.param("client_id");
            String clientSecret = request.param("client_secret");
            String appOrderId = request.param("app_order_id");
            if (clientId.isEmpty() || clientSecret.isEmpty() || appOrderId.isEmpty()) {
                return StandInServer.error(400, "参数错误");
            }
            String sign = request.param("sign");
            if (!sign.contains("app_order_id=" + appOrderId) || !sign.endsWith(clientId + clientSecret)) {
                return StandInServer.error(403, "签名错误");
            }
            State.Order order = orderOfGame(state, null, appOrderId);
            if (order == null) {
                return StandInServer.error(404, "订单不存在");
            }
            State.Account user = state.accounts.get(order.uid);
            if (user == null) {
                return StandInServer.error(404, "用户不存在");
            }
            JSONObject data = describe(order);
            data.put("access_token", tokenOf(state, user));
            return StandInServer.ok(data);
        });
    }

    /** The fields an order answer carries; pay_status is PAID or UNPAID. */
    private static JSONObject describe(State.Order order) {
        JSONObject data = new JSONObject();
        data.put("id", order.id);
        data.put("order_no", order.orderNo);
        data.put("app_order_id", order.appOrderId);
        data.put("uid", order.uid);
        data.put("product_name", order.productName);
        data.put("product_id", order.productId);
        data.put("pay_mode", order.payMode);
        data.put("pay_mode_name", nameOfMode(order.payMode));
        data.put("amount", order.amount);
        data.put("status", order.status);
        data.put("pay_status", order.status == STATUS_PAID ? "PAID" : "UNPAID");
        data.put("time", order.time);
        return data;
    }

    static String nameOfMode(String payMode) {
        for (String[] mode : PAY_MODES) {
            if (mode[0].equals(payMode)) {
                return mode[1];
            }
        }
        return null;
    }

    /** The newest order with the game's order id, of that user (any user when uid is null). */
    private static State.Order orderOfGame(State state, String uid, String appOrderId) {
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            State.Order order = state.orders.get(i);
            if (appOrderId.equals(order.appOrderId) && (uid == null || uid.equals(order.uid))) {
                return order;
            }
        }
        return null;
    }

    private static State.Order orderNumbered(State state, String orderNo) {
        for (State.Order order : state.orders) {
            if (orderNo.equals(order.orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The user's newest token, or a new one when the user holds none. */
    private static String tokenOf(State state, State.Account user) {
        String found = null;
        for (Map.Entry<String, String> entry : state.tokens.entrySet()) {
            if (user.uid.equals(entry.getValue())) {
                found = entry.getKey();
            }
        }
        return found != null ? found : state.newToken(user);
    }

    /** Yuan ("6", "0.01") to cents; 0 when empty, not a number or finer than a cent. */
    static int cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).intValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
