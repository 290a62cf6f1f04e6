/*
 * Drives the SDK's settoken step end to end against the test server. Each test sets flags on
 * server.state and adds accounts, logs in through the login screen or the code exchange, and hands
 * the token to the host. It then checks ENTER_GAME's user JSON, the toasts, the dialogs and the
 * started activities. Real-name checks, the minor tips, query failures and phone binding are each
 * turned on by a server.state flag set before initSdk. The helpers idcard and shown build valid
 * card numbers and look through every dialog Robolectric has shown, not just the top one.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.utils.IdCardUtil;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTokenTest extends SdkTestBase {

    /** A well-formed ID card number of someone born on 1 January, years ago. */
    static String idcard(int yearsAgo) {
        // The body is a six-digit prefix, a four-digit birth year, then "0101" for 1 January and
        // "123": 17 characters in all. The year is taken from the current calendar, so the holder
        // turns yearsAgo on 1 January.
        String body = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - yearsAgo) + "0101123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the 17 digits is multiplied by the weight for its place and the products are
            // summed.
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 picks the 18th character. For the body 11010119900101123 the products add
        // up to 126, 126 mod 11 is 5, and index 5 gives '7'.
        return body + "10X98765432".charAt(sum % 11);
    }

    /**
     * Looks through all dialogs shown during the test, so one already dismissed still counts.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settokenEntersTheGameWithTheUsersJson() throws Exception {
        enterGame("alice");
        State.Account alice = server.state.accountNamed("alice");
        JSONObject user = JSON.parseObject(event("ENTER_GAME"));
        // The user JSON from ENTER_GAME mirrors the server's account: id, and uid in both uid and
        // realuid. Usertype 0 reads NORMAL, verify stays 0 with no card given, and the SDK's
        // static AccountId gets the uid too.
        assertEquals(alice.id, user.getIntValue("id"));
        assertEquals(alice.uid, user.getString("uid"));
        assertEquals(alice.uid, user.getString("realuid"));
        assertEquals("alice", user.getString("name"));
        assertEquals(0, user.getIntValue("usertype"));
        assertEquals("NORMAL", user.getString("usertype_des"));
        assertEquals(0, user.getIntValue("verify"));
        assertEquals(alice.uid, IlongSDK.AccountId);
    }

    @Test
    public void unknownOrEmptyTokenFails() {
        initSdk(true);
        host.call("settoken", "no-such-token");
        // An unknown token is only found out from the server's answer, so its toast is waited for.
        // The empty token is turned down before any request, so its toast is checked at once, and
        // no user is ever set.
        waitUntil(() -> "实名制:token error..".equals(toast()));
        host.call("settoken", "");
        assertEquals("实名制:token is null", toast());
        assertFalse(host.hasEvent("ENTER_GAME"));
        assertNull(IlongSDK.mUserInfo);
    }

    @Test
    public void forcedRealNameAsksTheCardAndStopsWithoutIt() throws Exception {
        // With forceRealname at 1, a user without a card gets the card screen before entering.
        server.state.forceRealname = 1;
        initSdk(true);
        State.Account carol = account("carol", "pw");
        String token = settoken("carol", "pw");
        waitUntil(() -> showing() instanceof UserCardDialog);
        // Closing the card screen without a card ends the login with the failed-check toast and no
        // ENTER_GAME.
        click(showing(), R.id.ilong_dialog_user_id_card_close);
        waitUntil(() -> "实名制:实名认证未通过".equals(toast()));
        assertFalse(host.hasEvent("ENTER_GAME"));

        // The same token can be set again, and the card screen comes back.
        host.call("settoken", token);
        waitUntil(() -> showing() instanceof UserCardDialog);
        Dialog card = showing();
        type(card, R.id.user_id_card_username, "Carol");
        // This number ends in 4, but the check in idcard gives 7 for its first 17 characters. The
        // screen rejects it with card_tips_1 and stays open for another try.
        type(card, R.id.user_id_card_number, "110101199001011234");
        click(card, R.id.user_id_card_authentication_bt);
        assertEquals(card.getContext().getString(R.string.card_tips_1), toast());
        // A valid number for a 30-year-old is accepted. The server keeps it on the account, the
        // user JSON comes back with verify 1 and the real name, and no minor tips are shown.
        type(card, R.id.user_id_card_number, idcard(30));
        click(card, R.id.user_id_card_authentication_bt);
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        JSONObject user = JSON.parseObject(event("ENTER_GAME"));
        assertEquals(1, user.getIntValue("verify"));
        assertEquals("Carol", user.getString("realname"));
        assertEquals(idcard(30), carol.idcard);
        assertFalse(shown(ChildDialog.class));
    }

    @Test
    public void realNameIsAskedOnlyWhenForcedAndNotYetGiven() throws Exception {
        server.state.forceRealname = 1;
        initSdk();
        // Dave already has a card on the server, so forced real-name lets him straight in.
        account("dave", "pw").idcard = idcard(40);
        settoken("dave", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertFalse(shown(UserCardDialog.class));

        host.events.clear();
        // Lowering force_realname in the config the SDK loaded at init is enough for erin, who has
        // no card, to enter without the card screen.
        IlongSDK.packInfoModel.getCommon_config().force_realname = 0;
        account("erin", "pw");
        settoken("erin", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertFalse(shown(UserCardDialog.class));
    }

    @Test
    public void minorGetsTheChildTipsAndStillEnters() throws Exception {
        // timeLimitMinor at 1 turns on the tips for minors. IdCardUtil has to agree on who is
        // adult for the two cards.
        server.state.timeLimitMinor = 1;
        initSdk();
        account("adult", "pw").idcard = idcard(20);
        account("minor", "pw").idcard = idcard(12);
        assertTrue(IdCardUtil.isAdult(idcard(20)));
        assertFalse(IdCardUtil.isAdult(idcard(12)));

        settoken("adult", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertFalse(shown(ChildDialog.class));
        // An adult leaves no listener in LoginHelper. A minor gets ChildDialog and a listener
        // named children at the head of the list.
        assertTrue(LoginHelper.listeners.isEmpty());

        // Clearing the events lets the next wait see only the minor's ENTER_GAME.
        host.events.clear();
        settoken("minor", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertTrue(shown(ChildDialog.class));
        assertEquals(idcard(12), IlongSDK.mUserInfo.getIdcard());
        assertEquals("children", LoginHelper.listeners.get(0).name);
    }

    @Test
    public void failedRealNameQueryEndsAForcedLogin() throws Exception {
        server.state.forceRealname = 1;
        server.state.timeLimitMinor = 1;
        initSdk(true);
        account("ivan", "pw").idcard = idcard(30);
        String token = token(loginCode("ivan", "pw"));
        // Holding the lock on server.state keeps the server from answering until the SDK's token
        // is swapped for one the server does not know. The real-name query then fails with the
        // plain error toast.
        synchronized (server.state) { // the details come back once the query's token has expired
            host.call("settoken", token);
            IlongSDK.mToken = "expired";
        }
        waitUntil(() -> "实名制:error..".equals(toast()));
        // The lock is held the same way, this time while the SDK's host is pointed at a port where
        // nothing listens, which gives the network-error toast. Neither failure lets the user in.
        synchronized (server.state) { // ... and once the server can no longer be reached
            host.call("settoken", token);
            Constant.httpsHost = "http://localhost:1";
        }
        waitUntil(() -> "实名制:network error...".equals(toast()));
        assertFalse(host.hasEvent("ENTER_GAME"));
    }

    @Test
    public void bindPhoneScreenForANormalAccountWithoutPhone() throws Exception {
        // With phoneConfig at 1, a normal account with no phone is sent to bind one before
        // ENTER_GAME.
        server.state.phoneConfig = 1;
        initSdk();
        State.Account frank = account("frank", "pw");
        settoken("frank", "pw");
        // Robolectric only records the started activity, so the test waits for the intent and
        // builds ActivityBindPhone from it.
        waitUntil(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ActivityBindPhone.class.getName(), intent.getComponent().getClassName());
        assertFalse(host.hasEvent("ENTER_GAME"));

        Activity bind = Robolectric.buildActivity(ActivityBindPhone.class, intent).setup().get();
        ((android.widget.EditText) bind.findViewById(R.id.ilong_text_phone)).setText("13800138000");
        bind.findViewById(R.id.ilong_get_verif_button).performClick();
        // The server keeps the code it sends on the account, and the test types it back.
        waitUntil(() -> !frank.bindCode.isEmpty());
        ((android.widget.EditText) bind.findViewById(R.id.ilong_v_edittext)).setText(frank.bindCode);
        bind.findViewById(R.id.ilong_bind_go).performClick();
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertEquals("13800138000", frank.phone);
        // Binding sets the phone on the account, lets the user in and finishes the bind screen.
        assertTrue(bind.isFinishing());

        // With a phone now, no binding is asked.
        host.events.clear();
        settoken("frank", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        // No started activity means no new bind screen was asked for.
        assertNull(shadowOf(host.activity).peekNextStartedActivity());
    }

    @Test
    public void bindPhoneCanBeSkippedAndIsNotAskedOfAPhoneOrMailName() throws Exception {
        server.state.phoneConfig = 1;
        initSdk();
        account("gina", "pw");
        settoken("gina", "pw");
        waitUntil(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
        Activity bind = Robolectric.buildActivity(ActivityBindPhone.class,
                shadowOf(host.activity).getNextStartedActivity()).setup().get();
        // Cancel skips binding and still reaches ENTER_GAME.
        bind.findViewById(R.id.ilong_bind_cancel).performClick();
        waitUntil(() -> host.hasEvent("ENTER_GAME"));

        // Accounts named by a phone number or a mail address are not sent to the bind screen. The
        // name is the assertion message, so a failure shows which one.
        for (String name : new String[]{"13900139000", "h@example.com"}) {
            host.events.clear();
            account(name, "pw");
            settoken(name, "pw");
            waitUntil(() -> host.hasEvent("ENTER_GAME"));
            assertNull(name, shadowOf(host.activity).peekNextStartedActivity());
        }
    }
}
