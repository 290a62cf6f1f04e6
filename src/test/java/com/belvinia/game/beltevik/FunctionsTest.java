/*
 * Calls the extension context's functions by name through the test host, as the AIR runtime would,
 * and checks what each one reaches in the SDK. That covers dialogs, login and logout against the
 * test server, the float button and game-centre events. Game-centre events are read back from the
 * local database under the app id and, once sent, from the server's uploads. The SDK answers the
 * host with status events, kept in host.events as a code, a space and a level. Calls with wrong
 * argument types must return null and do nothing, and later calls must still work.
 */
package com.belvinia.game.beltevik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.PayDialog;
import com.beltevik.sdk.dialog.ExitDialog;
import com.beltevik.sdk.dialog.LoginDialog;
import com.obrelin.sdk.common.R;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.PostDateTable;

import com.belvinia.game.beltevik.host.AirHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The context's functions, called by name as AIR calls them, each reaching its LYManager method. */
public class FunctionsTest extends HostTestBase {

    /** LYManager's app id, under which the game centre records the game's events. */
    private static final String APP = "YOUR_APP_ID";
    /**
     * These are items as the game passes them, with lowercase keys. Recorded events hold them as
     * itemType, itemName and itemNum, which assertItems maps.
     */
    private static final String ITEMS = "[{\"itemtype\":\"weapon\",\"itemname\":\"sword\",\"itemnum\":2},"
            + "{\"itemtype\":\"pet\",\"itemname\":\"cat\",\"itemnum\":1}]";
    /**
     * A second, different list, so an exchange of items for items can tell the before list from
     * the after list.
     */
    private static final String OTHER_ITEMS = "[{\"itemtype\":\"clothes\",\"itemname\":\"coat\",\"itemnum\":3}]";

    /**
     * initsdk takes the debug flag and then the guest flag; INIT_END marks that setup has
     * finished.
     */
    private void initSdk(boolean debug, boolean guest) {
        host.call("initsdk", debug, guest);
        waitUntil(() -> host.hasEvent("INIT_END"));
    }

    /**
     * Creates an account on the test server and hands its token to settoken, which logs in and
     * reports ENTER_GAME.
     */
    private State.Account logIn() {
        State.Account account = server.state.newAccount("player1", "secret1", false);
        host.call("settoken", server.state.newToken(account));
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        return account;
    }

    /** The game-centre events of that type recorded in this test, oldest first. */
    private ArrayList<JSONObject> recorded(String type) throws Exception {
        ArrayList<JSONObject> events = new ArrayList<>();
        // Each stored row's data is one event as JSON; only rows whose event field equals type are
        // kept, in stored order.
        for (PostDateTable row : PostDataDAO.getAllByAppIDAndSendStatus(host.activity, APP)) {
            JSONObject event = new JSONObject(row.getData());
            if (type.equals(event.getString("event"))) {
                events.add(event);
            }
        }
        return events;
    }

    private JSONObject only(String type) throws Exception {
        ArrayList<JSONObject> events = recorded(type);
        // Exactly one event is expected, so a duplicate record fails here.
        assertEquals("events " + type, 1, events.size());
        return events.get(0);
    }

    /** The level of the latest status event with that code, or null. */
    private String statusOf(String code) {
        String level = null;
        // host.events is locked while it is read, as uploaded does with the server's list.
        synchronized (host.events) {
            for (String event : host.events) {
                // The code plus a space must open the entry, so LOG never matches LOGOUT. A later
                // match overwrites an earlier one, so the latest wins. For PAY_RESULT, the level
                // is the JSON after the space.
                if (event.startsWith(code + " ")) {
                    level = event.substring(code.length() + 1);
                }
            }
        }
        return level;
    }

    private static View floatButton(android.app.Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Looks for a view whose content description contains float; null when no such view is in
        // the window.
        activity.getWindow().getDecorView().findViewsWithText(found, "float", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void sdkFunctionsReachTheirLYManagerMethods() throws Exception {
        initSdk(false, true);
        // These assertions pin which argument feeds which flag.
        assertFalse("args[0] is the debug flag", IlongSDK.getInstance().isDebug());
        assertTrue("args[1] is the guest flag", IlongSDK.getInstance().isGuestEnable());

        host.call("login");
        // login shows the login dialog, which is dismissed before the next step.
        waitUntil(() -> showing() instanceof LoginDialog);
        showing().dismiss();

        State.Account account = logIn();
        // The ENTER_GAME level names the logged-in account's uid.
        assertTrue(statusOf("ENTER_GAME"), statusOf("ENTER_GAME").contains(account.uid));

        host.call("setuserinfo", "{\"roleName\":\"Hero\",\"level\":3}");
        // The role info reaches the server account unchanged.
        waitUntil(() -> "{\"roleName\":\"Hero\",\"level\":3}".equals(account.roleInfo));

        host.call("floatview", true);
        View button = floatButton(host.activity);
        assertNotNull("float view shown", button);
        assertEquals(View.VISIBLE, button.getVisibility());
        host.call("floatview", false);
        // Hiding removes the button from the window rather than only making it invisible.
        assertNull("float view hidden", floatButton(host.activity));

        host.call("updateaccount");
        // updateaccount answers here with a LOG status carrying that literal message.
        waitUntil(() -> host.hasEvent("LOG 帐号必须为游客帐号"));

        host.call("exitgame");
        waitUntil(() -> showing() instanceof ExitDialog);
        showing().dismiss();

        // LYLogic takes an action name and its argument; alert shows a plain AlertDialog with the
        // text.
        host.call("LYLogic", "alert", "hello from AIR");
        Dialog alert = showing();
        assertTrue(alert instanceof AlertDialog);
        assertEquals("hello from AIR", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        // The token is read before logout, which removes it on the server and clears the user
        // info.
        String token = IlongSDK.mToken;
        host.call("logout");
        waitUntil(() -> host.hasEvent("LOGOUT"));
        waitUntil(() -> !server.state.tokens.containsKey(token));
        assertNull(IlongSDK.mUserInfo);
    }

    @Test
    public void payShowsTheOrderItWasGiven() throws Exception {
        initSdk(false, false);
        host.call("pay", "6.00", "order-1");
        // Only two of the seven arguments are given, so no pay screen opens and no result is
        // reported, even before login.
        assertNull("fewer than seven arguments: no pay", showing());
        assertFalse(host.hasEvent("PAY_RESULT"));

        logIn();
        // LYManager.pay(amount, app_order_id, app_uid, notifyUri, product_name, product_id, app_username)
        host.call("pay", "6.00", "order-1", "uid-1", "http://notify", "60 gems", "gems60", "Hero");
        waitUntil(() -> showing() instanceof PayDialog);
        Dialog pay = showing();
        assertEquals("60 gems", ((TextView) pay.findViewById(R.id.pay_center_order_info_tv)).getText().toString());
        // The escape is the yen sign, so 6.00 shows as ¥6.00.
        assertEquals("\u00a56.00", ((TextView) pay.findViewById(R.id.pay_center_order_money_tv)).getText().toString());
        pay.cancel();
        waitUntil(() -> host.hasEvent("PAY_RESULT"));
        // Cancelling reports r as -1 in the PAY_RESULT JSON.
        assertEquals("cancelled", -1, new JSONObject(statusOf("PAY_RESULT")).getInt("r"));
    }

    @Test
    public void gameCentreFunctionsRecordTheirEvents() throws Exception {
        initSdk(false, false);
        // The database is read right after these calls without waiting, so each call records its
        // event before returning.
        host.call("level", 7, "Hero", "r1");
        host.call("buttonclick", "start_button");
        host.call("custumevent", "open_shop", "{\"tab\":\"gems\",\"page\":2}");
        host.call("sysgivevc", "gems", 50);
        host.call("sysgivevi", ITEMS);
        host.call("exchangevcbyvc", "gold", 100, "gems", 10);

        JSONObject level = only("level");
        assertEquals(7, level.getInt("level"));
        assertEquals("Hero", level.getString("roleName"));
        assertEquals("r1", level.getString("roleId"));
        assertEquals("start_button", only("button_click").getString("buttonId"));
        JSONObject custom = only("custom_event");
        assertEquals("open_shop", custom.getString("eventId"));
        assertEquals("gems", custom.getJSONObject("params").getString("tab"));
        assertEquals("2", custom.getJSONObject("params").getString("page"));
        JSONObject vc = only("sys_give_vc");
        assertEquals("gems", vc.getString("currencyId"));
        assertEquals(50, vc.getInt("currencyCount"));
        assertItems(ITEMS, only("sys_give_vi").getJSONArray("items"));
        JSONObject vcvc = only("exchange_vc_by_vc");
        assertEquals("gold", vcvc.getString("typeVCBefore"));
        assertEquals(100, vcvc.getInt("countVCBefore"));
        assertEquals("gems", vcvc.getString("typeVCAfter"));
        assertEquals(10, vcvc.getInt("countVCAfter"));

        // Recorded events are then sent to the server; the button id turning up in an upload shows
        // this.
        waitUntil(() -> uploaded("start_button"));
    }

    @Test
    public void gameCentreTradeFunctionsRecordTheirEvents() throws Exception {
        initSdk(false, false);
        // buyvc takes currency id, count, price currency, price, payment order id and payment
        // type, in that order, as the field checks below pin.
        host.call("buyvc", "gems", 60, "CNY", 600, "pay-1", "ALIPAY");
        host.call("buyvibyvc", "gems", 30, ITEMS);
        host.call("buygift", "gift-1", "USD", 99, "pay-2", "WECHAT");
        // opengift takes the gift id, items and coins; coins passed with coinname and coinnum are
        // recorded as coinName and coinNum.
        host.call("opengift", "gift-2", ITEMS, "[{\"coinname\":\"gold\",\"coinnum\":5}]");
        host.call("exchangevcbyvi", ITEMS, "gems", 5);
        host.call("exchangevibyvi", ITEMS, OTHER_ITEMS);

        JSONObject buyVc = only("buy_vc");
        assertEquals("gems", buyVc.getString("currencyId"));
        assertEquals(60, buyVc.getInt("vcCount"));
        assertEquals("CNY", buyVc.getString("currencyType"));
        assertEquals(600, buyVc.getInt("currencyPrice"));
        assertEquals("pay-1", buyVc.getString("paymentOrderId"));
        assertEquals("ALIPAY", buyVc.getString("paymentType"));
        JSONObject buyVi = only("buy_vi_by_vc");
        assertEquals("gems", buyVi.getString("typeVCBefore"));
        assertEquals(30, buyVi.getInt("countVCBefore"));
        assertItems(ITEMS, buyVi.getJSONArray("itemsAfter"));
        JSONObject gift = only("buy_gift");
        assertEquals("gift-1", gift.getString("giftId"));
        assertEquals("USD", gift.getString("currencyType"));
        assertEquals(99, gift.getInt("currencyPrice"));
        assertEquals("pay-2", gift.getString("paymentOrderId"));
        assertEquals("WECHAT", gift.getString("paymentType"));
        JSONObject open = only("open_gift");
        assertEquals("gift-2", open.getString("giftId"));
        assertItems(ITEMS, open.getJSONArray("items"));
        assertEquals("gold", open.getJSONArray("coins").getJSONObject(0).getString("coinName"));
        assertEquals(5, open.getJSONArray("coins").getJSONObject(0).getInt("coinNum"));
        JSONObject vcvi = only("exchange_vc_by_vi");
        assertItems(ITEMS, vcvi.getJSONArray("itemsBefore"));
        assertEquals("gems", vcvi.getString("typeVCAfter"));
        assertEquals(5, vcvi.getInt("countVCAfter"));
        JSONObject vivi = only("exchange_vi_by_vi");
        assertItems(ITEMS, vivi.getJSONArray("itemsBefore"));
        assertItems(OTHER_ITEMS, vivi.getJSONArray("itemsAfter"));
    }

    @Test
    public void wrongArgumentTypesAreCaught() throws Exception {
        initSdk(false, false);
        // Each call with a wrong type is caught and returns null; here level gets a string where a
        // number is expected.
        assertNull(host.call("level", "seven", "Hero", "r1"));
        assertNull(host.call("sysgivevc", "gems", "50"));
        assertNull(host.call("buttonclick", 12));
        assertNull(host.call("custumevent", "open_shop", 3));
        assertNull(host.call("buyvc", "gems", 60, "CNY", "600", "pay-1", "ALIPAY"));
        assertNull(host.call("floatview", "yes"));
        assertNull(host.call("settoken", 42));
        assertNull(host.call("pay", 6, "order-1", "uid-1", "http://notify", "60 gems", "gems60", "Hero"));
        assertNull(host.call("initsdk", "true"));
        assertNull(host.call("LYLogic", 1));
        // Settling lets any pending work from those calls run before the test checks that nothing
        // happened.
        AirHost.settle();
        for (String type : new String[] {"level", "sys_give_vc", "button_click", "custom_event", "buy_vc"}) {
            assertTrue(type, recorded(type).isEmpty());
        }
        assertNull(floatButton(host.activity));
        assertFalse(host.hasEvent("ENTER_GAME"));
        assertFalse(host.hasEvent("PAY_RESULT"));

        // A right call afterwards still records, so the caught errors left the context usable.
        host.call("level", 8, "Hero", "r1");
        assertEquals(8, only("level").getInt("level"));
    }

    @Test
    public void statusEventsReachTheHost() {
        // NativeExtension's static status methods send straight to the host, without any SDK call.
        NativeExtension.Log("hello");
        NativeExtension.EnterGame("{\"uid\":\"1\"}");
        NativeExtension.PayResult(0, "LY1");
        NativeExtension.GetTokenFromServer("code-1");
        NativeExtension.Logout();
        NativeExtension.LoginClose();
        NativeExtension.SwitchLogin();
        NativeExtension.InitEnd();
        NativeExtension.UpdateAccount();
        assertEquals("hello", statusOf("LOG"));
        assertEquals("{\"uid\":\"1\"}", statusOf("ENTER_GAME"));
        // PayResult wraps the code and order number into JSON with keys r and d.
        assertEquals("{\"r\":0,\"d\":\"LY1\"}", statusOf("PAY_RESULT"));
        assertEquals("code-1", statusOf("CODE_EXCHANGE_TOKEN"));
        for (String code : new String[] {"LOGOUT", "LOGIN_CLOSE", "SWITCH_LOGIN", "INIT_END", "UPDATE_ACCOUNT"}) {
            // Codes without a payload arrive with an empty level.
            assertEquals(code, "", statusOf(code));
        }
    }

    /**
     * True once any body the server received contains the text; the list is locked while it is
     * read.
     */
    private boolean uploaded(String text) {
        synchronized (server.state.uploads) {
            for (String upload : server.state.uploads) {
                if (upload.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares item lists entry by entry in order, mapping the game's lowercase keys to the
     * recorded camelCase ones; lengths must match too.
     */
    private static void assertItems(String expected, JSONArray items) throws Exception {
        JSONArray given = new JSONArray(expected);
        assertEquals(given.length(), items.length());
        for (int i = 0; i < given.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            assertEquals(given.getJSONObject(i).getString("itemtype"), item.getString("itemType"));
            assertEquals(given.getJSONObject(i).getString("itemname"), item.getString("itemName"));
            assertEquals(given.getJSONObject(i).getInt("itemnum"), item.getInt("itemNum"));
        }
    }
}
