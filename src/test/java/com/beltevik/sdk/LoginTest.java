/*
 * Tests the login screen through host.call("login") and the dialog it shows: a correct account
 * yields a code the server maps to that account, closing the screen sends LOGIN_CLOSE, bad input
 * keeps the screen open with a message, and the guest button yields a guest account.
 */
package com.beltevik.sdk;

import android.view.View;

import com.beltevik.sdk.dialog.LoginDialog;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginScreenGivesTheCodeOfTheAccount() {
        initSdk();
        account("alice", "secret1");
        String code = loginCode("alice", "secret1");
        assertFalse(showing() instanceof LoginDialog);
        // The server's threads write server.state, so the test locks it while reading codes and
        // accounts.
        synchronized (server.state) {
            assertEquals(server.state.accountNamed("alice").uid, server.state.codes.get(code));
        }
    }

    @Test
    public void closingTheLoginScreenSendsLoginClose() {
        initSdk();
        host.call("login");
        waitUntil(() -> showing() instanceof LoginDialog);
        // Under plain initSdk the guest button is hidden.
        assertEquals(View.GONE, showing().findViewById(R.id.button_login_guest).getVisibility());
        click(showing(), R.id.ilong_close);
        waitUntil(() -> host.hasEvent("LOGIN_CLOSE"));
        assertNull(showing());
    }

    @Test
    public void emptyAccountOrWrongPasswordOnlyShowsTheMessage() {
        initSdk();
        account("bob", "right");
        // An empty user name is refused on the spot, so the toast is checked without waiting.
        LoginDialog dialog = loginScreen("", "right");
        assertEquals("账号和密码不能为空", toast());
        type(dialog, R.id.ilong_username_edittext, "bob");
        type(dialog, R.id.ilong_password_edittext, "wrong");
        click(dialog, R.id.button_ok);
        // The wrong-password message follows a server answer and arrives later, so the test waits
        // for it. The dialog must then still show and no login event may have gone out.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertTrue(dialog.isShowing());
        assertFalse(host.hasEvent("CODE_EXCHANGE_TOKEN"));
        assertFalse(host.hasEvent("LOGIN_CLOSE"));
    }

    @Test
    public void guestButtonShowsOnlyWhenGuestPlayIsOn() {
        initSdk(false, true);
        host.call("login");
        waitUntil(() -> showing() instanceof LoginDialog);
        click(showing(), R.id.button_login_guest);
        waitUntil(() -> event("CODE_EXCHANGE_TOKEN") != null);
        synchronized (server.state) {
            assertTrue(server.state.accounts.get(server.state.codes.get(event("CODE_EXCHANGE_TOKEN"))).guest);
        }
    }
}
