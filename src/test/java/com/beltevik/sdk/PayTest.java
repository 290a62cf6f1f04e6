/*
 * Tests the "pay" function: the pay screen, choosing one of its three pay modes, and the
 * PAY_RESULT event whose "r" is 0 when paid, 1 when not paid or refused, and -1 when closed. Tests
 * also check the order the server stored, plus getTokenByid and orderVerify, which send ENTER_GAME
 * with the token the server gives.
 */
package com.beltevik.sdk;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvinia.game.beltevik.LYManager;
import com.belvinia.game.beltevik.host.AirHost;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import standin.server.PayRoutes;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayTest extends SdkTestBase {

    /** The "pay" call with the game's order; its arguments in LYManager.pay's order. */
    private PayDialog pay(String amount) {
        host.call("pay", amount, "game-order-1", "role-9", "http://game/notify", "60 Gems", "gems60", "Hero");
        // Either the pay screen opens or the call is refused at once with PAY_RESULT; in the
        // refused case the helper returns null.
        waitUntil(() -> showing() instanceof PayDialog || host.hasEvent("PAY_RESULT"));
        return showing() instanceof PayDialog ? (PayDialog) showing() : null;
    }

    /** The pay screen with its pay modes listed, the row of that mode chosen and "pay now" pressed. */
    private void payWith(PayDialog dialog, int row) {
        ViewGroup modes = (ViewGroup) dialog.findViewById(R.id.ilong_activity_pay_mode_list);
        // The list fills in asynchronously. Row 0 starts selected and row 1 is WeChat Pay.
        waitUntil(() -> modes.getChildCount() == 3);
        assertEquals("微信支付", ((TextView) modes.getChildAt(1).findViewById(R.id.pay_type_item_name_tv)).getText());
        assertTrue(modes.getChildAt(0).isSelected());
        modes.getChildAt(row).performClick();
        assertTrue(modes.getChildAt(row).isSelected());
        // Choosing a row deselects row 0 unless row 0 itself was chosen, so only one mode is
        // selected at a time.
        assertEquals(row == 0, modes.getChildAt(0).isSelected());
        click(dialog, R.id.ilong_activity_pay_goto);
        waitUntil(() -> host.hasEvent("PAY_RESULT"));
    }

    /**
     * Locks server.state as the server's threads write it, and reads the first order stored.
     */
    private State.Order order() {
        synchronized (server.state) {
            return server.state.orders.get(0);
        }
    }

    @Test
    public void paidOrderEndsInResultZero() throws Exception {
        enterGame("alice");
        // Makes the server treat the coming order as paid.
        PayRoutes.paidForTests = true;
        PayDialog dialog = pay("6");
        assertEquals("60 Gems", ((TextView) dialog.findViewById(R.id.pay_center_order_info_tv)).getText());
        payWith(dialog, 1);
        JSONObject result = JSON.parseObject(event("PAY_RESULT"));
        assertEquals(0, result.getIntValue("r"));
        assertEquals(order().orderNo, result.getString("d"));
        assertEquals("wechat", order().payMode);
        // The amount is stored in hundredths: "6" becomes 600, and the "0.01" of the next test
        // would be 1.
        assertEquals(600, order().amount);
        assertEquals("game-order-1", order().appOrderId);
        assertEquals("支付成功", toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidOrderEndsInResultOne() throws Exception {
        enterGame("bob");
        payWith(pay("0.01"), 2);
        assertEquals(1, JSON.parseObject(event("PAY_RESULT")).getIntValue("r"));
        assertEquals("unionpay", order().payMode);
        // Status 1 is what the server keeps for this unpaid order.
        assertEquals(1, order().status);
        assertEquals("支付失败", toast());
    }

    @Test
    public void closingThePayScreenEndsInResultMinusOne() throws Exception {
        enterGame("carol");
        PayDialog dialog = pay("6");
        click(dialog, R.id.ilong_activity_pay_back);
        waitUntil(() -> host.hasEvent("PAY_RESULT"));
        assertEquals(-1, JSON.parseObject(event("PAY_RESULT")).getIntValue("r"));
        assertEquals("支付已取消", toast());
        assertTrue(server.state.orders.isEmpty());
        // Closing the screen sends exactly one PAY_RESULT, and no order reaches the server.
        assertEquals(1, host.events.stream().filter(e -> e.startsWith("PAY_RESULT")).count());
    }

    @Test
    public void payBeforeLoginOrWithoutAmountFails() throws Exception {
        initSdk();
        assertNull(pay("6"));
        assertEquals("用户未登录，请先登录", toast());
        assertEquals(1, JSON.parseObject(event("PAY_RESULT")).getIntValue("r"));

        // Events are cleared so that event("PAY_RESULT") reads the second refusal, not the first.
        host.events.clear();
        enterGame("dave");
        assertNull(pay(""));
        assertEquals("订单数据错误：支付金额为空或无效", toast());
        assertEquals(1, JSON.parseObject(event("PAY_RESULT")).getIntValue("r"));
        assertTrue(server.state.orders.isEmpty());
    }

    @Test
    public void getTokenByidAndOrderVerifySetTheTokenTheServerGives() throws Exception {
        initSdk();
        account("erin", "pw");
        LYManager.getInstance().getTokenByid(loginCode("erin", "pw"));
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertEquals(IlongSDK.mToken, JSON.parseObject(event("ENTER_GAME")).getString("access_token"));
        payWith(pay("6"), 0);

        host.events.clear();
        LYManager.getInstance().orderVerify("no-such-order", "role-9", "gems60", "http://game/notify");
        // settle lets pending work finish, so the missing ENTER_GAME shows that an unknown order
        // sets no token.
        AirHost.settle();
        assertFalse(host.hasEvent("ENTER_GAME"));
        LYManager.getInstance().orderVerify("game-order-1", "role-9", "gems60", "http://game/notify");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        JSONObject user = JSON.parseObject(event("ENTER_GAME"));
        assertEquals("UNPAID", user.getString("pay_status"));
        assertEquals("erin", user.getString("name"));
        // The token that orderVerify set belongs to the user who placed the order.
        assertEquals(order().uid, server.state.userOfToken(IlongSDK.mToken).uid);
    }
}
