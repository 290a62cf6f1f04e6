/*
 * The SDK's login screen: account and password with login and register, and guest play when the
 * SDK allows it. The server answers a one-time code, which goes to the login callback's onSuccess;
 * the close button (or back, when allowed) gives onCancel. An empty field or a refused login only
 * shows the message and sends nothing.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.DeviceUtil;
import com.obrelin.sdk.common.R;

public class LoginDialog extends Dialog {

    /**
     * Kept for toasts, the stored account name, the string resources and the device id lookup.
     */
    private final Activity activity;
    private EditText accountEdit;
    private EditText passwordEdit;
    /** True once a login has been reported, so dismissing does not also cancel. */
    private boolean reported;
    /**
     * Set in send() and cleared by either answer, so taps while a request is pending are ignored
     * and only one request is in flight.
     */
    private boolean busy;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_layout_login_normal);
        // Outside touches never close the screen; back closes it only when the SDK allows it, and
        // that route goes through the cancel listener below.
        setCanceledOnTouchOutside(false);
        setCancelable(IlongSDK.getInstance().isBackEnable());
        accountEdit = findViewById(R.id.ilong_username_edittext);
        passwordEdit = findViewById(R.id.ilong_password_edittext);
        // Fills in the name send() stored under "key_uName" after the last successful login.
        accountEdit.setText(DeviceUtil.getData(activity, "key_uName"));
        // The guest button is hidden unless the SDK allows guest play.
        findViewById(R.id.button_login_guest).setVisibility(IlongSDK.getInstance().isGuestEnable() ? View.VISIBLE : View.GONE);

        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(AccountApi.USER_LOGIN);
            }
        });
        findViewById(R.id.fast_reg_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering uses the same fields, checks and answer handling as login; only the
                // path differs.
                submit(AccountApi.USER_REGISTER);
            }
        });
        findViewById(R.id.button_login_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guest();
            }
        });
        findViewById(R.id.ilong_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() is used so the cancel listener runs and the game
                // hears onCancel.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Setting reported here also keeps onCancel to a single call.
                if (!reported && IlongSDK.getInstance().callbackLogin != null) {
                    reported = true;
                    IlongSDK.getInstance().callbackLogin.onCancel();
                }
            }
        });
    }

    /** Login or register with the typed account and password. */
    private void submit(String path) {
        final String account = accountEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = passwordEdit.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            ToastTool.showShortToast(activity, R.string.input_cannot_be_empty);
            return;
        }
        // The typed account is passed on separately so it, and not the server's answer, is the
        // name saved after success.
        send(path, account, "account", account, "password", password,
                "client_id", String.valueOf(IlongSDK.getInstance().getAppId()));
    }

    /** Guest play for this device: the server keeps one guest account a device. */
    private void guest() {
        // Falls back to the model and serial when the system gives no id: a model "X" with serial
        // "Y" becomes "X-Y".
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            device = Build.MODEL + "-" + Build.SERIAL;
        }
        // A null account makes onOk take the name to save from the answer's "account" field.
        send(AccountApi.USER_GUEST, null, "device", device,
                "client_id", String.valueOf(IlongSDK.getInstance().getAppId()));
    }

    private void send(String path, final String account, String... params) {
        if (busy) {
            return;
        }
        busy = true;
        AccountApi.post(path, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                busy = false;
                String code = data.getString("code");
                // Example: a login typed as "abc" saves "abc"; a guest login saves data's
                // "account", or "" when the answer has none.
                String name = account != null ? account : data.getString("account");
                DeviceUtil.saveData(activity, "key_uName", name == null ? "" : name);
                String type = data.getString("user_type");
                // An answer without "user_type" counts as a normal account.
                IlongSDK.TYPE_USER = type == null ? UserInfo.TYPE_NORMAL : type;
                ToastTool.showShortToast(activity, R.string.login_success);
                // reported is set before dismiss(), and onSuccess comes after it, so the screen is
                // closed by the time the game gets the code.
                reported = true;
                dismiss();
                if (IlongSDK.getInstance().callbackLogin != null) {
                    IlongSDK.getInstance().callbackLogin.onSuccess(code);
                }
            }

            @Override
            public void onError(int errno, String message) {
                busy = false;
                // A null or empty message falls back to the generic login-failed text; the screen
                // stays open for another try.
                ToastTool.showShortToast(activity, message == null || message.isEmpty()
                        ? activity.getString(R.string.login_failed) : message);
            }
        }, params);
    }
}
