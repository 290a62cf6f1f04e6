/*
 * Tests the SDK's non-login jobs by calling the extension's functions through host.call, as the
 * game would, and then waiting with waitUntil for the event the SDK sends back to the host or for
 * a change in the server's state. The checks then read the SDK's static fields and the accounts
 * the server keeps. Helpers such as initSdk, enterGame, showing and click come from SdkTestBase
 * and are shared with LoginTest and PayTest.
 */
package com.beltevik.sdk;

import android.Manifest;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.belvinia.game.beltevik.LYManager;
import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.dialog.ExitDialog;
import com.beltevik.sdk.dialog.LoginDialog;
import com.beltevik.sdk.dialog.UpdateAccountDialog;
import com.beltevik.sdk.tools.http.Constant;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import java.time.Duration;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's jobs behind the extension's functions, other than login, settoken and pay. */
public class IlongSDKTest extends SdkTestBase {

    @Test
    public void initRetriesWhenTheServerCannotBeReached() {
        // Points the SDK at a port on this machine where the test expects nothing to answer, so
        // the init request fails.
        Constant.httpsHost = "http://127.0.0.1:1";
        host.call("initsdk", true);
        waitUntil(() -> host.hasEvent("LOG 初始化失败"));
        // After the failure there is no INIT_END event and the SDK does not count as inited.
        assertFalse(host.hasEvent("INIT_END"));
        assertFalse(IlongSDK.getInstance().isInited());

        // Only the host is put back and AirHost is idled for 10 seconds, with no second initsdk
        // call. INIT_END then shows that the SDK retries init by itself.
        Constant.httpsHost = server.host();
        AirHost.idle(Duration.ofSeconds(10));
        waitUntil(() -> host.hasEvent("INIT_END"));
        assertTrue(IlongSDK.getInstance().isInited());
    }

    @Test
    public void initConfigComesFromTheServer() {
        // Set before initSdk so that the init answer carries these values into the common config,
        // the phone config and the notice image.
        server.state.forceRealname = 1;
        server.state.timeLimitMinor = 1;
        server.state.phoneConfig = 1;
        server.state.noticeImg = "http://127.0.0.1/n.png";
        initSdk();
        assertEquals(1, IlongSDK.getInstance().getCommonConfig().force_realname);
        assertEquals(1, IlongSDK.getInstance().getCommonConfig().time_limit_minor);
        assertEquals(1, IlongSDK.getPhoneConfig());
        assertEquals("http://127.0.0.1/n.png", IlongSDK.packInfoModel.getActive().getImgUrl());
    }

    @Test
    public void setuserinfoSendsTheRoleToTheServer() throws Exception {
        enterGame("alice");
        host.call("setuserinfo", "{\"roleName\":\"Hero\",\"gameService\":\"s1\"}");
        State.Account alice = server.state.accountNamed("alice");
        // The role reaches the server asynchronously, so the test waits until roleInfo is filled
        // before parsing it.
        waitUntil(() -> !alice.roleInfo.isEmpty());
        assertEquals("Hero", JSON.parseObject(alice.roleInfo).getString("roleName"));
    }

    @Test
    public void updateaccountLetsAGuestChooseAnAccount() throws Exception {
        // A guest skips the real-name and bind-phone checks.
        server.state.forceRealname = 1;
        server.state.phoneConfig = 1;
        // Plain initSdk leaves the guest button GONE, as LoginTest checks; this form is the one
        // under which the guest button is clicked.
        initSdk(false, true);
        host.call("login");
        waitUntil(() -> showing() instanceof LoginDialog);
        click(showing(), R.id.button_login_guest);
        waitUntil(() -> event("CODE_EXCHANGE_TOKEN") != null);
        // The login code from CODE_EXCHANGE_TOKEN is traded through settoken, the way the game
        // finishes a login.
        host.call("settoken", token(event("CODE_EXCHANGE_TOKEN")));
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        assertEquals("GUEST", JSON.parseObject(event("ENTER_GAME")).getString("usertype_des"));

        host.call("updateaccount");
        waitUntil(() -> showing() instanceof UpdateAccountDialog);
        type(showing(), R.id.ilong_reg_usernme, "newname");
        type(showing(), R.id.ilong_reg_pwd, "newpass");
        click(showing(), R.id.ilong_update_user_confirm);
        waitUntil(() -> host.hasEvent("UPDATE_ACCOUNT"));
        // After the upgrade the server holds an account under the typed name with the typed
        // password, and it is no longer a guest.
        State.Account account = server.state.accountNamed("newname");
        assertFalse(account.guest);
        assertEquals("newpass", account.password);
        assertEquals(IlongSDK.TYPE_USER, "USER_NORMAL");
    }

    @Test
    public void updateaccountOfANormalAccountOnlyLogs() throws Exception {
        enterGame("bob");
        host.call("updateaccount");
        // Checked with no wait: for a normal account the refusal log is already there when
        // host.call returns, and no dialog opens.
        assertTrue(host.hasEvent("LOG 帐号必须为游客帐号"));
        assertFalse(showing() instanceof UpdateAccountDialog);
    }

    @Test
    public void logoutSendsLogoutAndShowsTheLoginScreenAgain() throws Exception {
        // The token is kept before logout because logout clears IlongSDK.mToken.
        String token = enterGame("carol");
        host.call("logout");
        waitUntil(() -> host.hasEvent("LOGOUT"));
        waitUntil(() -> showing() instanceof LoginDialog);
        assertNull(IlongSDK.mToken);
        // The server forgets the token only after the request is handled, hence the wait.
        waitUntil(() -> server.state.userOfToken(token) == null);
    }

    @Test
    public void exitgameAsksAndConfirmingSendsLogout() throws Exception {
        initSdk();
        host.call("exitgame");
        waitUntil(() -> showing() instanceof ExitDialog);
        // The continue button just closes the dialog without a LOGOUT; the second round presses
        // the out button, which does send it.
        click(showing(), R.id.ilong_exit_sdk_continue_btn);
        assertNull(showing());
        assertFalse(host.hasEvent("LOGOUT"));

        host.call("exitgame");
        waitUntil(() -> showing() instanceof ExitDialog);
        click(showing(), R.id.ilong_exit_sdk_out_btn);
        waitUntil(() -> host.hasEvent("LOGOUT"));
    }

    @Test
    public void lifecycleAndPermissionsReachTheSdk() throws Exception {
        server.state.timeLimitMinor = 1;
        initSdk();
        account("minor", "pw").idcard = UserTokenTest.idcard(12);
        settoken("minor", "pw");
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
        // resumedAt is at least 0 while the game is resumed and below 0 while it is paused.
        LoginHelper.Listener children = LoginHelper.listeners.get(0);
        assertTrue(children.resumedAt >= 0);
        host.pause();
        assertTrue(children.resumedAt < 0);
        // 100 paused minutes cause no logout, but 90 more once resumed do. Only time spent resumed
        // counts toward the minor's limit.
        AirHost.idle(Duration.ofMinutes(100));
        assertFalse(host.hasEvent("LOGOUT"));
        LYManager.getInstance().onResume();
        assertTrue(children.resumedAt >= 0);
        AirHost.idle(Duration.ofMinutes(90));
        assertTrue(host.hasEvent("LOGOUT"));
        assertTrue(showing() instanceof ChildDialog);
        assertNull(IlongSDK.mUserInfo);

        // Permission results passed to LYManager reach the SDK, which then reports the permission
        // as granted.
        LYManager.getInstance().onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(IlongSDK.getInstance().isPermissionGranted(Manifest.permission.CAMERA));
    }
}
