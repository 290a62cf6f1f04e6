/*
 * Covers the user center's home page: what it lists for a logged-in user, where each row leads,
 * switching account, and how errors from the server show. Rows are tapped by their text, and after
 * each tap the visible fragment or dialog is checked, with back returning to home.
 */
package com.beltevik.sdk.usercenter;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.dialog.LoginDialog;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.belvinia.game.beltevik.host.AirHost;

import android.view.View;

import com.obrelin.sdk.common.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class UserCenterTest extends UserCenterTestBase {

    @Test
    public void homeListsTheUserAndEachItemOpensItsScreen() {
        server.state.forceRealname = 1;
        // The setup runs on the server's account before the token is made, so the home page sees
        // these values.
        login("hero", "secret1", a -> {
            a.nickname = "Hero";
            a.money = 1200;
            a.idcard = "110101199001011234";
            a.realName = "Li";
        });
        openUserCenter();
        // the coins and the safety state come in their own answers
        waitUntil(() -> screen().containsAll(Arrays.asList("用户中心", "Hero", "hero", "我的平台币", "12", "我的订单",
                "账号安全", "未绑定手机", "修改密码", "防沉迷通知", "版本信息", "4.7.5", "切换账号")));

        tap("Hero");
        assertTrue(top() instanceof UserInfoFragment);
        back();
        tap("我的订单");
        assertTrue(top() instanceof CenterMyOrderFragment);
        back();
        tap("账号安全");
        assertTrue(top() instanceof CenterSafeSettingFragment);
        back();
        tap("修改密码");
        assertTrue(top() instanceof CenterModifyPassFragment);
        back();
        tap("防沉迷通知");
        assertTrue(showing() instanceof ChildDialog);
        showing().dismiss();
        tap("版本信息");
        assertEquals("4.7.5, build 01", toast());
        tap("切换账号");
        // Switching account first asks for confirmation in a dialog, and 取消 leaves the home page
        // as it was.
        assertTrue(texts(showing().getWindow().getDecorView()).contains("确定要切换账号吗？"));
        tap(showing().getWindow().getDecorView(), "取消");
        assertTrue(top() instanceof UserCenterFragment);
        // Coins without a bound phone: a prompt whose confirm opens the phone binding.
        tap("我的平台币");
        assertTrue(showing() instanceof CustomDialogLy);
        tap(showing().getWindow().getDecorView(), "确定");
        assertTrue(top() instanceof CenterSafePhoneFragment);
        assertEquals("绑定手机", title());
        back();
        assertEquals("用户中心", title());
        // Back on home, the back icon is hidden.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.iv_center_home_back).getVisibility());
    }

    @Test
    public void switchUserLogsOutAndTheLoginScreenComesBack() {
        login();
        openUserCenter();
        // The token is kept so the test can see the server drop it after logout.
        String token = IlongSDK.mToken;
        tap("切换账号");
        tap(showing().getWindow().getDecorView(), "确定");
        waitUntil(() -> showing() instanceof LoginDialog);
        assertTrue(center.isFinishing());
        // Confirming logs out: the center finishes, LOGOUT and SWITCH_LOGIN are sent, and the user
        // info and float button go.
        assertTrue(host.hasEvent("LOGOUT") && host.hasEvent("SWITCH_LOGIN"));
        assertNull(IlongSDK.mUserInfo);
        assertNull(floatButton());
        waitUntil(() -> !server.state.tokens.containsKey(token));
    }

    @Test
    public void errorsShowTheirToastAndLeaveThePageUsable() {
        login();
        openUserCenter();
        // Holding the lock on server.state delays the info page's answer until after back has left
        // that page.
        synchronized (server.state) { // the answer comes after the screen is left
            tap("hero");
            back();
        }
        // settle lets that delayed answer land on a screen already gone, and the test goes on from
        // there.
        AirHost.settle();
        synchronized (server.state) {
            // With no tokens on the server, the next request fails with the token error toast.
            server.state.tokens.clear();
        }
        tap("账号安全");
        waitUntil(() -> "token error".equals(toast()));
        back();
        // With the server stopped, the request gets no answer and shows RELOAD_TIP. Back still
        // returns home, and other rows still open.
        server.stop();
        tap("hero");
        waitUntil(() -> DefaultText.RELOAD_TIP.equals(toast()));
        back();
        assertTrue(top() instanceof UserCenterFragment);
        tap("修改密码");
        assertTrue(top() instanceof CenterModifyPassFragment);
    }
}
