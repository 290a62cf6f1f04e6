/*
 * Drives the user center's coins screens for a logged-in user: opening My Coins from the home
 * list, checking the balance and menu rows, and recharging through the SDK's pay dialog against
 * the test server. The server account holds the balance in hundredths, and the screen shows it as
 * a decimal. The static PayRoutes.paidForTests flag decides whether billing answers paid. Only the
 * paid test sets it, and it always clears it again.
 */
package com.beltevik.sdk.usercenter.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.PayDialog;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyRechargeFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MoneyTest extends CenterTestBase {

    @Test
    public void myCoinsShowsBalanceAndItems() {
        // Set before the row is tapped so the screen loads this balance; 1999 hundredths shows as
        // 19.99.
        user.money = 1999;
        tapRow(getString(R.string.center_money_title));
        View view = onTop(CenterMyMoneyFragment.class).getView();
        waitUntil(() -> text(view, R.id.center_money_tv).equals("19.99"));
        assertNotNull(row(view, getString(R.string.center_money_item_pay)));
        assertNotNull(row(view, getString(R.string.center_money_item_setting_pass)));
        // The set-password row shows and the forgot-password row does not. This matches how
        // PayPasswordTest picks its row for an empty pay password.
        assertNull(row(view, getString(R.string.center_money_item_forget_pass)));
    }

    @Test
    public void rechargePaysThroughPayDialogAndReturnsToMyCoins() {
        tapRow(getString(R.string.center_money_title));
        View coins = onTop(CenterMyMoneyFragment.class).getView();
        // The balance starts at 0 here; waiting for it makes sure the screen has loaded before
        // anything is tapped.
        waitUntil(() -> text(coins, R.id.center_money_tv).equals("0"));
        tapRow(getString(R.string.center_money_item_pay));
        View recharge = onTop(CenterMoneyRechargeFragment.class).getView();
        // no amount, or a typed one cleared again: nothing to pay
        EditText input = (EditText) recharge.findViewById(R.id.ilong_center_recharge_input_money);
        // The tip below the input follows the typed amount at once, so it is asserted without
        // waiting.
        input.setText("50");
        assertEquals(getString(R.string.center_recharge_pay_finish_tip, "50"), text(recharge, R.id.ilong_center_recharge_finish_getmoney));
        input.setText("");
        assertEquals(getString(R.string.center_recharge_select_tip), text(recharge, R.id.ilong_center_recharge_finish_getmoney));
        // With the field emptied again, tapping recharge is refused with a toast.
        recharge.findViewById(R.id.center_money_recharge_btn).performClick();
        assertEquals(getString(R.string.center_money_item_empty_amount_tip), toast());
        // The first preset amount fills in 10.
        recharge.findViewById(R.id.ilong_center_recharge_selectmoney1).performClick();
        assertEquals(getString(R.string.center_recharge_pay_finish_tip, "10"),
                text(recharge, R.id.ilong_center_recharge_finish_getmoney));
        pay(recharge);
        // billing answers unpaid: the failure shows, the screen and the balance stay
        assertEquals(getString(R.string.payment_failed), toast());
        assertTrue(top() instanceof CenterMoneyRechargeFragment);
        // The failed attempt still left one order on the server, for product coin.
        assertEquals(1, server.state.orders.size());
        assertEquals("coin", server.state.orders.get(0).productId);
        center.onBackPressed();
        // Back returns to the very view the coins screen had before, not a rebuilt one.
        assertTrue(onTop(CenterMyMoneyFragment.class).getView() == coins);
        // Settling lets any pending reload finish, so the unchanged 0 is the final balance.
        AirHost.settle();
        assertEquals("0", text(coins, R.id.center_money_tv));
    }

    @Test
    public void paidRechargeRaisesTheBalance() {
        // Set before the flow and cleared in finally, because the flag is static and would
        // otherwise carry into other tests.
        standin.server.PayRoutes.paidForTests = true;
        try {
            tapRow(getString(R.string.center_money_title));
            View coins = onTop(CenterMyMoneyFragment.class).getView();
            tapRow(getString(R.string.center_money_item_pay));
            View recharge = onTop(CenterMoneyRechargeFragment.class).getView();
            ((EditText) recharge.findViewById(R.id.ilong_center_recharge_input_money)).setText("30");
            pay(recharge);
            assertEquals(getString(R.string.payment_success), toast());
            onTop(CenterMyMoneyFragment.class);
            // A typed 30 becomes a balance of 30, that is 3000 hundredths on the server account.
            waitUntil(() -> text(coins, R.id.center_money_tv).equals("30"));
            assertEquals(3000, user.money);
        } finally {
            standin.server.PayRoutes.paidForTests = false;
        }
    }

    /** Taps recharge, then pay now on the SDK's pay screen, and waits for the screen to close. */
    private void pay(View recharge) {
        recharge.findViewById(R.id.center_money_recharge_btn).performClick();
        // The recharge tap must already have opened the SDK's PayDialog, which is taken as the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
        View payNow = dialog.findViewById(R.id.ilong_activity_pay_goto);
        // Pay now may not be enabled at once, so the test waits for it before tapping.
        waitUntil(payNow::isEnabled);
        payNow.performClick();
        // The dialog closing marks billing's answer, after which callers check the toast.
        waitUntil(() -> !dialog.isShowing());
    }
}
