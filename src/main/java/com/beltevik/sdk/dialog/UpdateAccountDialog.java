/*
 * Lets a guest turn the guest account into a full one by choosing an account name and password.
 * The server's yes makes the stored user a normal one and calls onSuccess; its no shows the
 * message and calls onFailed with the errno. Closing it calls onFailed(0).
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.LoginHelper;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.i.ILongUpdateAccountCallback;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.DeviceUtil;
import com.obrelin.sdk.common.R;

public class UpdateAccountDialog extends Dialog {

    private final Activity activity;
    private final ILongUpdateAccountCallback callback;
    /**
     * Set while the upgrade request is pending and cleared by either answer, so extra taps send
     * nothing.
     */
    private boolean busy;

    public UpdateAccountDialog(Activity activity, ILongUpdateAccountCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_layout_account_update);
        // Back and outside touches do nothing; only the close button or a server answer ends the
        // dialog.
        setCancelable(false);
        final EditText accountEdit = findViewById(R.id.ilong_reg_usernme);
        final EditText passwordEdit = findViewById(R.id.ilong_reg_pwd);
        findViewById(R.id.account_up_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close reports errno 0, which differs from the -1 AccountApi gives when no
                // answer came. callback is used without a null check, so it must be given.
                dismiss();
                callback.onFailed(0);
            }
        });
        findViewById(R.id.ilong_update_user_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (account.isEmpty() || password.isEmpty()) {
                    ToastTool.showShortToast(activity, R.string.input_cannot_be_empty);
                    return;
                }
                // The field check comes first, so an empty field still shows its tip while a
                // request is pending.
                if (busy) {
                    return;
                }
                busy = true;
                AccountApi.post(AccountApi.USER_UPGRADE, new AccountApi.Answer() {
                    @Override
                    public void onOk(JSONObject data) {
                        busy = false;
                        // The SDK's user type is set to normal even when no stored user exists to
                        // update.
                        IlongSDK.TYPE_USER = UserInfo.TYPE_NORMAL;
                        if (IlongSDK.mUserInfo != null) {
                            IlongSDK.mUserInfo.setUser_type(UserInfo.TYPE_NORMAL);
                            IlongSDK.mUserInfo.setName(account);
                        }
                        // Saving the new name means the login screen fills it in next time.
                        DeviceUtil.saveData(activity, "key_uName", account);
                        // No longer a guest: the guest time limit stops, the minor one may apply.
                        LoginHelper.clearListener();
                        LoginHelper.registerGuestListener();
                        LoginHelper.registerChildrenListener();
                        ToastTool.showShortToast(activity, R.string.login_guest_upgrade_done);
                        // The dialog closes before onSuccess, so the game sees the upgrade
                        // finished with the screen gone.
                        dismiss();
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errno, String message) {
                        busy = false;
                        // A null message shows an empty toast; the dialog stays open for a retry
                        // while the game still hears onFailed with the errno.
                        ToastTool.showShortToast(activity, message == null ? "" : message);
                        callback.onFailed(errno);
                    }
                }, "access_token", String.valueOf(IlongSDK.mToken), "account", account, "password", password);
            }
        });
    }
}
