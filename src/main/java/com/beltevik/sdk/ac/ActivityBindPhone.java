/*
 * The bind-phone screen that UserToken opens for a normal account with no phone when the package
 * asks for one. The player gets a code for a number and binds it, or skips; either way the login
 * then ends as UserToken's would: the float button if asked, and TokenCallback.onSuccess with the
 * user (extras "user" and "showFloatView").
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.obrelin.sdk.common.R;

public class ActivityBindPhone extends Activity {

    private UserInfo user;
    /**
     * Starts true, so a missing or non-Boolean "showFloatView" extra still shows the float button.
     */
    private boolean showFloatView = true;
    /**
     * Set by done(), so the login is ended only once even if back, skip and a bind answer all
     * arrive.
     */
    private boolean finished;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_activity_bind_phone);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (UserInfo) extras.getSerializable("user");
            Object show = extras.getSerializable("showFloatView");
            // Only an explicit Boolean can turn the button off: Boolean.FALSE gives false, while a
            // missing extra (null) is not a Boolean and gives true.
            showFloatView = !(show instanceof Boolean) || (Boolean) show;
        }
        // Without a "user" extra this falls back to the SDK's stored user, which may itself be
        // null; the name line and done() both allow for that.
        if (user == null) {
            user = IlongSDK.mUserInfo;
        }
        ((TextView) findViewById(R.id.ilong_bind_phone_usernme)).setText(user == null ? "" : user.getName());
        phoneEdit = findViewById(R.id.ilong_text_phone);
        codeEdit = findViewById(R.id.ilong_v_edittext);

        findViewById(R.id.ilong_get_verif_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone() has already shown its tip when the number is not 11 digits, so this only
                // stops.
                String phone = phone();
                if (phone == null) {
                    return;
                }
                // Sends the current token and the number so the server can text a code; either
                // answer only shows a toast and the screen stays open.
                AccountApi.post(AccountApi.USER_SEND_BIND_CODE, new AccountApi.Answer() {
                    @Override
                    public void onOk(JSONObject data) {
                        ToastTool.showShortToast(ActivityBindPhone.this, R.string.sms_send_success);
                    }

                    @Override
                    public void onError(int errno, String message) {
                        ToastTool.showShortToast(ActivityBindPhone.this, String.valueOf(message));
                    }
                }, "access_token", String.valueOf(IlongSDK.mToken), "phone", phone);
            }
        });
        findViewById(R.id.ilong_bind_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phone();
                if (phone == null) {
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                // The code is only checked for being non-empty here; the server decides whether it
                // matches.
                if (code.isEmpty()) {
                    ToastTool.showShortToast(ActivityBindPhone.this, R.string.text_input_verify_code);
                    return;
                }
                AccountApi.post(AccountApi.USER_BIND_PHONE, new AccountApi.Answer() {
                    @Override
                    public void onOk(JSONObject data) {
                        // Both user objects get the number because they may be different objects,
                        // and done() hands on mUserInfo when it is set, else user.
                        if (user != null) {
                            user.setPhone(phone);
                        }
                        if (IlongSDK.mUserInfo != null) {
                            IlongSDK.mUserInfo.setPhone(phone);
                        }
                        ToastTool.showShortToast(ActivityBindPhone.this, R.string.center_tip_bind_new_suc);
                        done();
                    }

                    @Override
                    public void onError(int errno, String message) {
                        // A refused bind leaves the screen open, so the player can fix the number
                        // or code and try again, or skip.
                        ToastTool.showShortToast(ActivityBindPhone.this, String.valueOf(message));
                    }
                }, "access_token", String.valueOf(IlongSDK.mToken), "phone", phone, "code", code);
            }
        });
        // Skipping ends the login the same way a bind does, only without a phone on the user.
        findViewById(R.id.ilong_bind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen: it goes through done() so the TokenCallback still
        // hears onSuccess, and done() finishes the activity itself.
        done();
    }

    /** The typed number when it has 11 digits, else a tip and null. */
    private String phone() {
        String phone = phoneEdit.getText().toString().trim();
        // The whole trimmed text must be exactly 11 digits: "13800138000" passes, while a 10-digit
        // number or one with a leading "+" fails.
        if (!phone.matches("\\d{11}")) {
            ToastTool.showShortToast(this, R.string.text_input_phone_length11);
            return null;
        }
        return phone;
    }

    /** Ends the login that UserToken left to this screen, once. */
    private void done() {
        if (finished) {
            return;
        }
        finished = true;
        // The float button is shown before the callback, and only when the extras asked for it.
        if (showFloatView) {
            IlongSDK.getInstance().showFloatView();
        }
        if (IlongSDK.getInstance().mTokenCallback != null) {
            // Prefers the SDK's stored user, so the phone just set on it is included; the local
            // user is the fallback.
            IlongSDK.getInstance().mTokenCallback.onSuccess(IlongSDK.mUserInfo != null ? IlongSDK.mUserInfo : user);
        }
        finish();
    }
}
