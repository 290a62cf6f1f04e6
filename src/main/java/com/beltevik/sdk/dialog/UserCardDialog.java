/*
 * The real-name check: the player types a name and an 18-digit ID number, which are checked here
 * and then sent to the server. The server's yes stores the card on the user (showing the child
 * tips to a minor when they are on) and reports onSuccess; closing or cancelling reports onFailed.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.utils.IdCardUtil;
import com.obrelin.sdk.common.R;

public class UserCardDialog extends Dialog {

    /** Hears how the check ended. */
    public interface VerifyUserID {
        void onSuccess();

        void onFailed(String msg);
    }

    private final Activity activity;
    /**
     * May be left unset; report() then tells no one.
     */
    private VerifyUserID verify;
    /**
     * Set by the first report, so the game hears one outcome per dialog.
     */
    private boolean reported;
    private boolean busy;

    public UserCardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setVerify_inf(VerifyUserID verify) {
        this.verify = verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_dialog_user_id_card);
        // Outside touches do not close it, but back still cancels it, which reports onFailed
        // through the listener below.
        setCanceledOnTouchOutside(false);
        final EditText nameEdit = findViewById(R.id.user_id_card_username);
        final EditText numberEdit = findViewById(R.id.user_id_card_number);
        findViewById(R.id.ilong_dialog_user_id_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so the cancel listener runs and the failure is
                // reported.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(false, activity.getString(R.string.card_verify_failed));
            }
        });
        findViewById(R.id.user_id_card_authentication_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // The number is upper-cased before the check, so the same form is checked, sent
                // and stored on the user.
                final String idcard = numberEdit.getText().toString().trim().toUpperCase();
                // The checks run in order: name, then ID number, then busy, each stopping with its
                // own tip or silently for busy.
                if (name.isEmpty()) {
                    ToastTool.showShortToast(activity, R.string.input_cannot_be_empty);
                    return;
                }
                // IdCardUtil decides whether the number is valid; on a no only a tip is shown and
                // nothing is sent.
                if (!IdCardUtil.isValid(idcard)) {
                    ToastTool.showShortToast(activity, R.string.card_tips_1);
                    return;
                }
                if (busy) {
                    return;
                }
                busy = true;
                AccountApi.post(AccountApi.USER_REALNAME, new AccountApi.Answer() {
                    @Override
                    public void onOk(JSONObject data) {
                        busy = false;
                        if (IlongSDK.mUserInfo != null) {
                            IlongSDK.mUserInfo.setVerify(1);
                            IlongSDK.mUserInfo.setIdcard(idcard);
                            // The real name stored is the one from the server's answer, not the
                            // typed one.
                            IlongSDK.mUserInfo.setRealname(data.getString("realname"));
                        }
                        // The dialog closes before the child tips open, so the two are never shown
                        // together.
                        dismiss();
                        // Adulthood is judged from the ID number; the tips show only for a minor
                        // and only when the SDK has them turned on.
                        if (!IdCardUtil.isAdult(idcard) && IlongSDK.getInstance().isChildTipsEnable) {
                            new ChildDialog(activity).show();
                        }
                        report(true, null);
                    }

                    @Override
                    public void onError(int errno, String message) {
                        busy = false;
                        // A refused check shows the message and reports nothing, so the player can
                        // correct the fields or close the dialog.
                        ToastTool.showShortToast(activity, message == null
                                ? activity.getString(R.string.card_verify_failed) : message);
                    }
                }, "access_token", String.valueOf(IlongSDK.mToken), "realname", name, "idcard", idcard);
            }
        });
    }

    private void report(boolean ok, String message) {
        // With no listener set, or after one report, later outcomes are dropped.
        if (reported || verify == null) {
            return;
        }
        reported = true;
        if (ok) {
            verify.onSuccess();
        } else {
            verify.onFailed(message);
        }
    }
}
