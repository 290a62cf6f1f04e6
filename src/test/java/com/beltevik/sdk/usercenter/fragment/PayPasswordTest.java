/*
 * Exercises the pay password screens reached from My Coins: setting a first password, changing it
 * after the old one is checked, and resetting it with an SMS code. Each flow types on the number
 * pad and reads the current step from the tip line, the six boxes and the toasts. It then checks
 * the password stored on the server account. Password entry shows dots in the boxes, while code
 * entry shows the digits themselves.
 */
package com.beltevik.sdk.usercenter.fragment;

import android.view.View;

import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyForgotPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PayPasswordTest extends CenterTestBase {

    /**
     * Opens My Coins and waits for the password row that matches the account: set for an empty pay
     * password, forgot otherwise.
     */
    private View openMyCoins() {
        tapRow(getString(R.string.center_money_title));
        View coins = onTop(CenterMyMoneyFragment.class).getView();
        String item = getString(user.payPassword.isEmpty() ? R.string.center_money_item_setting_pass
                : R.string.center_money_item_forget_pass);
        waitUntil(() -> row(coins, item) != null);
        return coins;
    }

    /**
     * The tip line tells which step the screen is on: old, new or confirm.
     */
    private String tip() {
        return text(top().getView(), R.id.tv_modify_old_tip);
    }

    @Test
    public void setsAFirstPayPassword() {
        View coins = openMyCoins();
        tapRow(getString(R.string.center_money_item_setting_pass));
        onTop(CenterMoneyModifyPayPassFragment.class);
        assertEquals(getString(R.string.center_money_pass_modify_new), tip());
        // Typing 1, 2 and 4 and then delete leaves two digits, shown as two dots and four empty
        // boxes.
        type("124<");
        assertEquals("●●____", boxes());
        // The sixth digit moves on to the confirm step without any button tap.
        type("3456");
        assertEquals(getString(R.string.center_money_pass_modify_confirm), tip());
        // A confirmation that differs is refused with a toast.
        type("123450");
        assertEquals(getString(R.string.center_money_pass_modify_not_same), toast());
        type("123456");
        onTop(CenterMyMoneyFragment.class);
        assertEquals(getString(R.string.center_tip_set_suc), toast());
        assertEquals("123456", user.payPassword);
        // Once a password exists, the coins screen shows the forgot and modify rows.
        waitUntil(() -> row(coins, getString(R.string.center_money_item_forget_pass)) != null);
        assertNotNull(row(coins, getString(R.string.center_money_item_modify_pass)));
    }

    @Test
    public void modifiesThePayPasswordAfterTheOldOneIsChecked() {
        user.payPassword = "111111";
        openMyCoins();
        tapRow(getString(R.string.center_money_item_modify_pass));
        onTop(CenterMoneyModifyPayPassFragment.class);
        assertEquals(getString(R.string.center_money_pass_modify_old), tip());
        // a wrong old password: the error shows and nothing changes
        type("222222");
        expectToast(getString(R.string.center_tip_verify_error));
        assertEquals(getString(R.string.center_money_pass_modify_old), tip());
        assertEquals("______", boxes());
        assertEquals("111111", user.payPassword);
        type("111111");
        // The server answers the check, so the test waits for the new step to appear.
        waitUntil(() -> tip().equals(getString(R.string.center_money_pass_modify_new)));
        // the new one may not be the old one
        type("111111");
        assertEquals(getString(R.string.pwd_set_different_required), toast());
        // The new password is entered and then confirmed.
        type("333333");
        type("333333");
        onTop(CenterMyMoneyFragment.class);
        assertEquals(getString(R.string.center_tip_modify_suc), toast());
        assertEquals("333333", user.payPassword);
    }

    @Test
    public void forgotPayPasswordChecksTheSmsCodeThenSetsANewOne() {
        user.payPassword = "111111";
        openMyCoins();
        tapRow(getString(R.string.center_money_item_forget_pass));
        View forgot = onTop(CenterMoneyForgotPayPassFragment.class).getView();
        // Opening the screen sends a code by itself, which the server account records.
        waitUntil(() -> !user.payCode.isEmpty());
        assertEquals("13800138000", text(forgot, R.id.tv_modify_mobile));
        View send = forgot.findViewById(R.id.tv_modify_mobile_send);
        // The send button counts down from 60s and stays disabled meanwhile.
        waitUntil(() -> text(forgot, R.id.tv_modify_mobile_send).equals("60s"));
        assertTrue(!send.isEnabled());
        // a wrong code: the error shows, the entry is cleared and the screen stays
        String code = user.payCode;
        // Picks a code that differs from the real one whatever its value.
        String wrong = code.equals("000000") ? "000001" : "000000";
        type(wrong);
        // The error toast is that literal text.
        expectToast("验证码错误");
        assertEquals("______", boxes());
        assertTrue(top() instanceof CenterMoneyForgotPayPassFragment);
        // Tapping next with the entry cleared asks for the code.
        forgot.findViewById(R.id.center_money_next).performClick();
        assertEquals(getString(R.string.center_tip_input_phone_code), toast());
        // resend once the countdown is over
        com.belvinia.game.beltevik.host.AirHost.idle(java.time.Duration.ofSeconds(61));
        assertEquals(getString(R.string.pwd_forget_send_code), text(forgot, R.id.tv_modify_mobile_send));
        // Clearing the stored code lets the wait below see the fresh one.
        user.payCode = "";
        send.performClick();
        waitUntil(() -> !user.payCode.isEmpty());
        // Code digits show as typed, unlike password dots; the first three fill half the boxes.
        type(user.payCode.substring(0, 3));
        assertEquals(user.payCode.substring(0, 3) + "___", boxes());
        type(user.payCode.substring(3));
        // A right code opens the modify screen straight at the new step, with no old-password
        // step.
        onTop(CenterMoneyModifyPayPassFragment.class);
        assertEquals(getString(R.string.center_money_pass_modify_new), tip());
        type("654321");
        type("654321");
        onTop(CenterMyMoneyFragment.class);
        assertEquals("654321", user.payPassword);
    }
}
