/*
 * Changes the account's login password on the server to the one typed. Once changed, the
 * screen goes back; the old password no longer logs in.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;

import java.io.IOException;

/**
 * Screen for setting a new login password; it holds only the input field, and every outcome of the
 * request is reported to the user as a toast on mActivity.
 */
public class CenterModifyPassFragment extends BaseFragment {

    private EditText etPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_modify_pass, container, false);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_password);
        // etPass is read only when confirm is tapped, so it has to be found here, before the click
        // listener can ever fire.
        etPass = view.findViewById(R.id.center_modify_pass_et);
        view.findViewById(R.id.tv_center_modify_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
        return view;
    }

    private void modify() {
        // Trimmed, so input made only of spaces counts as empty, and spaces at either end are
        // never sent as part of the password.
        String password = etPass.getText().toString().trim();
        // Empty input stops here with a tip, and no request is made.
        if (password.isEmpty()) {
            ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip);
            return;
        }
        // The request runs asynchronously; its answer comes back later through the callback, after
        // this method has returned.
        LySdkUserApi.modifyPassword(password, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                // A network failure only shows a tip; the field keeps its text, so tapping confirm
                // again retries with the same password.
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
            }

            @Override
            public void onResponse(String response) {
                // Success is judged from the body by isReturnSuc; any other answer leaves the
                // screen open with the typed text.
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
                    // Left already: popping now would take the screen below away instead.
                    if (isAdded()) {
                        backPage();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // This screen replaced the title in onCreateView, so the main title and the hidden back
        // icon are put back before the view goes away.
        setUserCenterMainTitle();
        setBackIconVisible(false);
        super.onDestroyView();
    }
}
