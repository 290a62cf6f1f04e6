/*
 * Binds a phone (or, when one is bound already, a new one) to the account: a code is sent to the
 * typed number, and the number with that code binds it on the server. Once bound, the screen goes
 * back and the listener hears of it.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;

/**
 * Phone binding screen; a code must be sent before binding, and both taps validate the typed
 * number on their own.
 */
public class CenterSafePhoneFragment extends BaseFragment {

    /**
     * Called from onDestroyView with no null check, so the constructor must be given a non-null
     * listener.
     */
    private final OnBindPhoneBackListener mListener;
    private EditText etPhone;
    private EditText etCode;
    /**
     * Kept as a field so the countdown can be started on it once a code has been sent.
     */
    private TextView btnSend;

    public interface OnBindPhoneBackListener {
        void OnBindPhoneBack();
    }

    public CenterSafePhoneFragment(OnBindPhoneBackListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_safe_phone, container, false);
        setBackIconVisible(true);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_safe_setting_phone);
        // Missing arguments or a missing KEY_DATA flag read as false, so the title then asks for a
        // phone rather than a new phone.
        boolean isBind = getArguments() != null && getArguments().getBoolean(KEY_DATA);
        ((TextView) view.findViewById(R.id.center_phone_number_title)).setText(isBind ? R.string.text_phone_new : R.string.text_phone);
        etPhone = view.findViewById(R.id.center_phone_number_et);
        etCode = view.findViewById(R.id.center_phone_code_et);
        btnSend = view.findViewById(R.id.center_phone_code_send_btn);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        view.findViewById(R.id.center_phone_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        return view;
    }

    /** The typed number when it has 11 digits, else a tip and null. */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        // Exactly eleven ASCII digits after trimming; for example, a ten-digit number or one with
        // a leading + or inner spaces fails and returns null.
        if (!phone.matches("\\d{11}")) {
            ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        AccountApi.post(AccountApi.USER_SEND_BIND_CODE, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                // Runs a 60000 ms countdown in 1000 ms ticks, sixty steps, on the send button.
                BaseUtil.startCaptureTimeCount(mActivity.getApplicationContext(), 60000, 1000, btnSend);
            }

            @Override
            public void onError(int errno, String message) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the toast.
                ToastTool.showShortToast(mActivity, String.valueOf(message));
            }
        }, "access_token", String.valueOf(IlongSDK.mToken), "phone", phone);
    }

    private void bindPhone() {
        // The number is read and checked again here, so the bound number is whatever is typed at
        // confirm, which may differ from the one the code went to.
        final String phone = phone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
            return;
        }
        AccountApi.post(AccountApi.USER_BIND_PHONE, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                // Updates the cached user info so that later reads see the new number; when no
                // user info is cached, this step is skipped.
                if (IlongSDK.mUserInfo != null) {
                    IlongSDK.mUserInfo.setPhone(phone);
                }
                ToastTool.showShortToast(mActivity, R.string.center_tip_bind_new_suc);
                // isAdded stops backPage from popping a screen that the user has already left.
                if (isAdded()) {
                    backPage();
                }
            }

            @Override
            public void onError(int errno, String message) {
                ToastTool.showShortToast(mActivity, String.valueOf(message));
            }
        }, "access_token", String.valueOf(IlongSDK.mToken), "phone", phone, "code", code);
    }

    @Override
    public void onDestroyView() {
        // Fires on every view teardown unless the activity is finishing, including a plain back
        // without binding, so the settings screen reloads either way.
        if (!mActivity.isFinishing()) {
            mListener.OnBindPhoneBack();
        }
        super.onDestroyView();
    }
}
