/*
 * Checks the user center's order list and order detail screens against orders made straight over
 * HTTP on the test server. The order helper posts order_create and then order_pay, as the pay
 * screen would. It sets the static paid flag for each call and clears it afterwards. The test
 * first sees the empty view, then creates two orders for the logged-in user and one for another
 * account. It checks that only the user's two orders are listed, newest first, and that the detail
 * screen shows the paid order's fields.
 */
package com.beltevik.sdk.usercenter.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.order.CenterOrderDetailFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import standin.server.PayRoutes;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderTest extends CenterTestBase {

    /** Creates an order as the SDK's pay screen does and has billing pay it; the order's number. */
    private String order(String token, String id, String name, String amount, String mode, boolean paid) throws Exception {
        // Parameters are shared by both calls; order_no is added only after create answers, and
        // product_id is always gem.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("app_order_id", id);
        params.put("product_name", name);
        params.put("product_id", "gem");
        params.put("amount", amount);
        params.put("pay_mode", mode);
        // The data object of create's answer carries the new order's number.
        String orderNo = data(HttpUtil.send("POST", server.host() + "/oauth/pay/order_create", params)).getString("order_no");
        // Billing answers paid only while the flag is on; finally clears it even if the pay call
        // throws.
        PayRoutes.paidForTests = paid;
        try {
            params.put("order_no", orderNo);
            HttpUtil.send("POST", server.host() + "/oauth/pay/order_pay", params);
        } finally {
            PayRoutes.paidForTests = false;
        }
        return orderNo;
    }

    /**
     * Parses a server answer as JSON and returns its data object.
     */
    private static com.alibaba.fastjson.JSONObject data(String answer) {
        return JSON.parseObject(answer).getJSONObject("data");
    }

    @Test
    public void listsTheUsersOrdersAndOpensOneOrdersDetail() throws Exception {
        // none yet: the empty view
        tapRow(getString(R.string.center_item_order));
        View empty = onTop(CenterMyOrderFragment.class).getView().findViewById(R.id.ll_order_loadfailure);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view shows that literal text.
        assertTrue(shows(empty, "暂无订单"));
        center.onBackPressed();
        waitUntil(() -> top() instanceof com.beltevik.sdk.usercenter.UserCenterFragment);

        // Paid order g1 for 6 and unpaid order g2 for 29.9 go under the current token. A third
        // paid order goes under a new account's token and must not be listed.
        String paidNo = order(com.beltevik.sdk.IlongSDK.mToken, "g1", "60 gems", "6", "alipay", true);
        order(com.beltevik.sdk.IlongSDK.mToken, "g2", "300 gems", "29.9", "wechat", false);
        State.Account other = server.state.newAccount("bob", "secret2", false);
        order(server.state.newToken(other), "g3", "bob's gems", "1", "alipay", true);

        tapRow(getString(R.string.center_item_order));
        View list = onTop(CenterMyOrderFragment.class).getView();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.rv_center_home);
        // Two rows, not three, because bob's order belongs to another token.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ll_order_loadfailure).getVisibility());
        // newest first
        assertEquals("300 gems", text(rows.getChildAt(0), R.id.center_item_order_game_tool));
        // Amounts show with two decimals: 29.9 becomes ¥29.90 and 6 becomes ¥6.00.
        assertEquals("¥29.90", text(rows.getChildAt(0), R.id.center_item_order_money));
        // The unpaid order shows as in payment.
        assertEquals(getString(R.string.order_in_payment), text(rows.getChildAt(0), R.id.center_item_order_status));
        assertEquals("¥6.00", text(rows.getChildAt(1), R.id.center_item_order_money));
        assertEquals(getString(R.string.payment_success), text(rows.getChildAt(1), R.id.center_item_order_status));
        assertNull(row(list, "bob's gems"));

        rows.getChildAt(1).performClick();
        View detail = onTop(CenterOrderDetailFragment.class).getView();
        ViewGroup lines = (ViewGroup) detail.findViewById(R.id.rv_center_home);
        // The detail list has nine rows of label and value. They are read into a map by label, so
        // the checks do not depend on row order.
        waitUntil(() -> lines.getChildCount() == 9);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.put(text(lines.getChildAt(i), R.id.center_item_name), text(lines.getChildAt(i), R.id.center_item_info));
        }
        assertEquals("¥6.00", shown.get(getString(R.string.center_order_detail_money)));
        assertEquals("60 gems", shown.get(getString(R.string.center_order_detail_goods_name)));
        assertEquals(getString(R.string.payment_success), shown.get(getString(R.string.center_order_detail_pay_status)));
        // The alipay pay mode is shown as that literal label.
        assertEquals("支付宝", shown.get(getString(R.string.center_order_detail_pay_style)));
        assertEquals(paidNo, shown.get(getString(R.string.center_order_detail_order_number)));
        // The paid order was created first, so it is first in the server's list.
        State.Order paid = server.state.orders.get(0);
        assertEquals(format(paid.time), shown.get(getString(R.string.center_order_detail_create_time)));
        assertEquals(format(paid.finishTime), shown.get(getString(R.string.center_order_detail_finish_time)));

        center.onBackPressed();
        onTop(CenterMyOrderFragment.class);
        // Back from the detail lands on the list, and the window's title shows the order entry's
        // text again.
        assertEquals(getString(R.string.center_item_order), text(center.getWindow().getDecorView(), R.id.tv_center_home_title));
    }

    /**
     * Drops the milliseconds before formatting, because the screen shows whole seconds; for
     * example, 12345 ms becomes 12000 ms.
     */
    private static String format(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(millis / 1000 * 1000));
    }
}
