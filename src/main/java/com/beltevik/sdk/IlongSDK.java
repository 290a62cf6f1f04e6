/*
 * The game SDK behind LYManager. Set up with the builder calls and init (which fetches the
 * package's config from the server), it shows the login screen, turns a token into a checked user
 * (through UserToken), sends the game's role info, upgrades guests, logs out, asks before the game
 * exits, and hands pay and the float button on to PayDialog and FloatView. The logged-in user and
 * the package config are kept in the static fields that the rest of the SDK reads.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.account.AccountStore;
import com.beltevik.sdk.dialog.ExitDialog;
import com.beltevik.sdk.dialog.LoginDialog;
import com.beltevik.sdk.dialog.UpdateAccountDialog;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.ILongUpdateAccountCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.modle.PackInfoModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.utils.JsonUtil;

import java.util.HashSet;
import java.util.Set;

public class IlongSDK {

    private static final String TAG = "IlongSDK";

    private static IlongSDK instance;

    /** The logged-in user, set by UserToken; null when nobody is logged in. */
    public static UserInfo mUserInfo;
    /** The user's kind: "USER_NORMAL", "USER_NOTREGISTER" (guest), or "" before a login. */
    public static String TYPE_USER = "";
    /** The logged-in user's access token; every user request carries it. */
    public static String mToken;
    /** The package config from init; a blank one until init has had an answer. */
    public static PackInfoModel packInfoModel = new PackInfoModel();
    /** The safety settings the user center last fetched. */
    public static SafeHomeModel mSafeModel;
    /** The logged-in account's uid. */
    public static String AccountId;

    public Activity mActivity;
    public TokenCallback mTokenCallback;
    public IlongLoginCallBack callbackLogin;
    /** Shows the coin and order entries of the user center. */
    public boolean isOpenMine = true;
    /** Shows the child tips to a minor at login. */
    public boolean isChildTipsEnable;
    /** Lets the SDK ask for runtime permissions (camera, storage for the avatar). */
    public boolean isAskPermission = true;

    private boolean debug;
    private boolean backEnable = true;
    private boolean guestEnable;
    private String appId;
    private ILongInitCallback initCallback;
    private ILongPayCallback payCallback;
    private ILongExitCallback exitCallback;
    private boolean inited;
    /** Permissions the player granted in answer to a request. */
    private final Set<String> grantedPermissions = new HashSet<>();

    public static IlongSDK getInstance() {
        if (instance == null) {
            instance = new IlongSDK();
        }
        return instance;
    }

    public IlongSDK setDebugModel(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Whether the back key closes the login screen (as its close button does). */
    public IlongSDK setBackEnable(boolean backEnable) {
        this.backEnable = backEnable;
        return this;
    }

    public IlongSDK setChildTipsEnable(boolean childTipsEnable) {
        this.isChildTipsEnable = childTipsEnable;
        return this;
    }

    public IlongSDK setMineModuleConfig(boolean openMine) {
        this.isOpenMine = openMine;
        return this;
    }

    /** Whether the login screen offers guest play. */
    public IlongSDK setGuestEnable(boolean guestEnable) {
        this.guestEnable = guestEnable;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBackEnable() {
        return backEnable;
    }

    public boolean isGuestEnable() {
        return guestEnable;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Keeps the activity and callbacks, then fetches the package's config for appId. An answer
     * with the config → onSuccess; no answer or an error → onFailed.
     */
    public void init(Activity activity, String appId, ILongInitCallback initCallback, IlongLoginCallBack loginCallback,
                     ILongPayCallback payCallback, ILongExitCallback exitCallback) {
        this.mActivity = activity;
        this.appId = appId;
        this.initCallback = initCallback;
        this.callbackLogin = loginCallback;
        this.payCallback = payCallback;
        this.exitCallback = exitCallback;
        debugLog("init " + appId);
        AccountApi.post(AccountApi.GAME_INIT, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                PackInfoModel model;
                try {
                    model = JsonUtil.fromJson(data.toJSONString(), PackInfoModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    model = null;
                }
                if (model == null) {
                    onError(-1, "bad config");
                    return;
                }
                packInfoModel = model;
                inited = true;
                IlongSDK.this.initCallback.onSuccess();
            }

            @Override
            public void onError(int errno, String message) {
                Log.e(TAG, "init failed: " + errno + " " + message);
                inited = false;
                IlongSDK.this.initCallback.onFailed();
            }
        }, "client_id", appId);
    }

    public boolean isInited() {
        return inited;
    }

    public static void showToast(final String text) {
        final Activity activity = getInstance().mActivity;
        if (activity == null) {
            Log.e(TAG, text);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The package's phone config: 1 when a normal account must bind a phone. */
    public static int getPhoneConfig() {
        return packInfoModel.getPhone_config();
    }

    public PackInfoModel.CommonConfig getCommonConfig() {
        return packInfoModel.getCommon_config();
    }

    /** True when the logged-in user has a phone (a number of 11 or more characters). */
    public boolean hasPhone() {
        return mUserInfo != null && mUserInfo.getPhone() != null && mUserInfo.getPhone().length() > 10;
    }

    /**
     * True when the package's force_realname is the given value and the logged-in user has not
     * passed a real-name check yet: getRealNameState(1) asks whether the check must be shown now.
     */
    public boolean getRealNameState(int forceRealname) {
        return mUserInfo != null && mUserInfo.getVerify() != 1 && getCommonConfig().force_realname == forceRealname;
    }

    /** Shows the login screen; it reports through the login callback. */
    public void login() {
        if (mActivity == null) {
            Log.e(TAG, "login before init");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LoginDialog(mActivity).show();
            }
        });
    }

    /** Turns the token into a checked user; see UserToken. */
    public void setUserToken(String token, TokenCallback tokenCallback, boolean showFloatView) {
        new UserToken().setUserToken(token, tokenCallback, showFloatView);
    }

    /** Sends the game's role info (JSON text) for the logged-in user to the server. */
    public void setUserInfo(String roleInfo) {
        if (mToken == null || mToken.isEmpty()) {
            Log.e(TAG, "setUserInfo without a login");
            return;
        }
        AccountApi.post(AccountApi.USER_ROLE, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                debugLog("role info saved");
            }

            @Override
            public void onError(int errno, String message) {
                Log.e(TAG, "setUserInfo failed: " + errno + " " + message);
            }
        }, "access_token", mToken, "role", roleInfo == null ? "" : roleInfo);
    }

    /** Lets a guest set an account and password; a logged-in normal account fails at once. */
    public void showUpdateAccount(final ILongUpdateAccountCallback callback) {
        if (mActivity == null || mUserInfo == null || !UserInfo.TYPE_NOT_REGISTER.equals(TYPE_USER)) {
            callback.onFailed(-1);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UpdateAccountDialog(mActivity, callback).show();
            }
        });
    }

    /** Asks whether to leave the game; confirming calls the exit callback. */
    public void exitSDK() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ExitDialog(mActivity, exitCallback).show();
            }
        });
    }

    public void logout() {
        logout(LogoutType.LOGOUT);
    }

    /**
     * Ends the session: the server forgets the token, the user and listeners are cleared, the
     * float button goes and the login callback hears onLogout.
     */
    public void logout(LogoutType type) {
        String token = mToken;
        if (token != null && !token.isEmpty()) {
            AccountApi.post(AccountApi.USER_LOGOUT, new AccountApi.Answer() {
                @Override
                public void onOk(JSONObject data) {
                    debugLog("logged out on the server");
                }

                @Override
                public void onError(int errno, String message) {
                    Log.e(TAG, "logout: " + errno + " " + message);
                }
            }, "access_token", token);
        }
        mToken = null;
        mUserInfo = null;
        AccountId = null;
        TYPE_USER = "";
        mSafeModel = null;
        AccountStore.setAccountId("");
        LoginHelper.clearListener();
        hideFloatView();
        if (callbackLogin != null) {
            callbackLogin.onLogout(type);
        }
    }

    public void pay(final Bundle bundle) {
        if (mActivity == null) {
            Log.e(TAG, "pay before init");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PayDialog(mActivity, bundle, payCallback).show();
            }
        });
    }

    public void showFloatView() {
        if (mActivity != null) {
            FloatView.show(mActivity);
        }
    }

    public void hideFloatView() {
        FloatView.hide();
    }

    /** The game is in front again: session time limits count again. */
    public void onResume() {
        LoginHelper.resume();
    }

    /** The game went to the back: session time limits stop counting. */
    public void onPause() {
        LoginHelper.pause();
    }

    /** Notes which permissions were granted; an empty answer changes nothing. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            } else {
                grantedPermissions.remove(permissions[i]);
            }
        }
        debugLog("permissions " + requestCode + ": " + grantedPermissions);
    }

    public boolean isPermissionGranted(String permission) {
        return grantedPermissions.contains(permission);
    }

    void debugLog(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
