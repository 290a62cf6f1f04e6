/*
 * Runs a six-entry pay-password screen driven by a custom keypad, either setting a first password
 * or changing an existing one. When mPayPassword is 0 it starts by asking for the new password.
 * Otherwise it first sends the old password to the server for verification, and on success
 * switches to the same new-password step. Every keypad press arrives in onClick with the full
 * entry list, which the adapter mirrors. A complete six-entry value is routed by isfirstSetPwd and
 * mNewPwd. A confirmed match is sent with updatePayPassword, then a per-user flag is saved, the
 * listeners are notified, and the host activity or this page is closed.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.PayPassInputAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CenterMoneyModifyPayPassFragment extends BaseFragment implements PassKeyBoardView.OnClickPasskeyBoardListener {

    private Context context;
    /**
     * A value of 0 selects set mode. Any other value starts with old-password verification. The
     * value is also checked again after success to pick the set or modify toast.
     */
    private int mPayPassword;
    /**
     * After a successful update, 1001 finishes the whole host activity. Any other value, including
     * the default 0 left by the other constructors, calls backPage instead.
     */
    private int mJumpType;
    private RecyclerView recyclerView;
    private LinearLayoutManager centerViewManager;
    private PassKeyBoardView passKeyBoardView;
    private PayPassInputAdapter mAdapter;
    private TextView tvModifyTip;

    private ScrollView svModify;

    /**
     * Called only after a successful update that closed the page through backPage, so never when
     * mJumpType is 1001.
     */
    public OnDestroyListenerListener mDestroyListenerListener;

    public interface OnDestroyListenerListener {

        void OnDestroyListener();

    }

    /**
     * Empty means the next full entry is the first new password. Non-empty means the next full
     * entry is the confirmation. A mismatch keeps it, so later tries are still compared against
     * it.
     */
    private String mNewPwd = "";
    /**
     * Holds the old password once the server has accepted it, so that a new password equal to it
     * is refused. Reset to empty on any verification failure and never filled in set mode.
     */
    private String mMyOldPwd = "";
    /**
     * True once the flow is in the new-password stage. While false, every full entry is sent for
     * old-password verification instead.
     */
    private boolean isfirstSetPwd;
    /**
     * Invoked after a successful update, before the toast and navigation, whatever mJumpType is.
     */
    public OnSetPayPassListener mSetPayPassListener;

    public interface OnSetPayPassListener {

        void OnSetPayPass();

    }


    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword) {
        this.mPayPassword = payPassword;
    }

    /**
     * Leaves both listeners null, so success only shows a toast and navigates.
     */
    public CenterMoneyModifyPayPassFragment(int mPayPassword, int mJumpType) {
        this.mPayPassword = mPayPassword;
        this.mJumpType = mJumpType;
    }

    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword, OnDestroyListenerListener listener) {
        this.mPayPassword = payPassword;
        this.mDestroyListenerListener = listener;
    }

    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword, OnSetPayPassListener listener) {
        this.mPayPassword = payPassword;
        this.mSetPayPassListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_money_modify_pass_old, container, false);
        // Assigned before initView because the layout manager and adapter built there take this
        // context.
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be a UserCenterActivity. Title-bar state is reapplied on
        // every resume.
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setTitleVisible(true);
        activity.setChangeCloseBtnColor(false);
    }


    private void initView(View view) {
        UserCenterActivity activity = (UserCenterActivity) mActivity;

        passKeyBoardView = view.findViewById(R.id.ilong_modify_pay_pass_keyboard);
        passKeyBoardView.setOnClickPasskeyBoardListener(this);
        recyclerView = view.findViewById(R.id.rv_modify_pay_pass);
        tvModifyTip = view.findViewById(R.id.tv_modify_old_tip);
        svModify = view.findViewById(R.id.sv_modify_money_pass);
        centerViewManager = new FullyLinearLayoutManager(context);
        centerViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(centerViewManager);
        // The adapter starts with six empty strings so that all six boxes are drawn before any key
        // is pressed.
        mAdapter = new PayPassInputAdapter(context, true);
        recyclerView.setAdapter(mAdapter);
        inputLists = new ArrayList();
        for (int i = 0; i < 6; i++) {
            inputLists.add("");
        }
        mAdapter.addInputDatas(inputLists);

        // Picks the mode from mPayPassword. Set mode skips verification by starting with
        // isfirstSetPwd already true.
        if (mPayPassword == 0) {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_new));
            activity.setHomeTitle(R.string.center_money_item_setting_pass);
            isfirstSetPwd = true;
        } else {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_old));
            activity.setHomeTitle(R.string.center_money_item_modify_pass);
        }

        ViewGroup.LayoutParams layoutParams = passKeyBoardView.getLayoutParams();
        // In landscape the keyboard is fixed at 120dp high and the scroll view gets a 140dp bottom
        // margin, which keeps its content above the keyboard area.
        if (!DeviceUtil.isScreenOrientationPortrait(mActivity)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceUtil.dip2px(mActivity, 120);
            passKeyBoardView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            params.setMargins(0, 0, 0, DeviceUtil.dip2px(mActivity, 140));
            svModify.setLayoutParams(params);

        }


    }

    private void initData() {


    }

    private void initClick() {

    }


    /**
     * Only used to seed the six initial placeholder entries.
     */
    private List inputLists;

    @Override
    public void onClick(List list) {
        // The adapter is rebuilt from the keypad's list on every press, so the boxes always match
        // what has been typed. Nothing else happens until the list holds six entries.
        mAdapter.clearData();
        mAdapter.addInputDatas(list);
        if (list.size() == 6) {
            final String pwdString = getPwdString(list);
            if (isfirstSetPwd) {//设置支付密码，修改支付密码还未输入密码成功
                if (TextUtils.isEmpty(mNewPwd)) {
                    // Example in modify mode: the old password "111111" was verified and the user
                    // enters "111111" as the new one. A toast refuses it, and mNewPwd stays empty.
                    if (pwdString.equals(mMyOldPwd)) {
                        Toast.makeText(mActivity, R.string.pwd_set_different_required, Toast.LENGTH_SHORT).show();
                    } else {
                        // In set mode, entering "123456" stores it here. A second "123456" goes to
                        // the server, while "654321" clears the boxes and asks again.
                        mNewPwd = pwdString;
                        //输入了第一次，清除输入框，提示再次输入
                        clearInput();
                        tvModifyTip.setText(getString(R.string.center_money_pass_modify_confirm));
                    }
                } else {
                    if (!pwdString.equals(mNewPwd)) {
                        //两次输入密码不同，清除输入框
                        clearInput();
                        ToastTool.showShortToast(mActivity, R.string.center_money_pass_modify_not_same);
                    } else {
                        // On network failure only a toast is shown. mNewPwd is kept, so the next
                        // full entry is again treated as the confirmation.
                        LySdkUserApi.updatePayPassword(pwdString, new IHttpCallback() {
                            @Override
                            public void onFail(IOException exception) {
                                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
                            }

                            @Override
                            public void onResponse(String response) {
                                // When the response is not a success, this callback does nothing
                                // beyond what isReturnSuc itself does.
                                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                                    // The key is the user id followed by "haspay_pwd", storing "1"
                                    // to mark that the user now has a pay password.
                                    DeviceUtil.saveData(mActivity, IlongSDK.mUserInfo.getId() + "haspay_pwd", "1");
                                    if (mSetPayPassListener != null) {
                                        mSetPayPassListener.OnSetPayPass();
                                    }
                                    if (mPayPassword == 0) {
                                        ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
                                    } else {
                                        ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
                                    }

                                    if (mJumpType == 1001) {
                                        mActivity.finish();
                                    } else {
                                        //关闭当前附加界面
                                        backPage();
                                        if (mDestroyListenerListener != null) {
                                            mDestroyListenerListener.OnDestroyListener();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                // Asynchronous. The callback decides whether the flow moves to the new-password
                // stage.
                verifyPayPassword(pwdString);
            }
            // Resets the keypad's list after every full entry in every branch. This runs before
            // any server callback returns, so the next press starts a fresh list.
            passKeyBoardView.clearInputLists();
        }

    }

    @NonNull
    private String getPwdString(List list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i);
        }
        return result.trim();
    }

    //校验原密码，若通过，则变更提示内容和密码可输入状态
    private void verifyPayPassword(final String myOldPwd) {
        // On success the verified value is kept in mMyOldPwd and isfirstSetPwd becomes true. On a
        // network failure or a rejected password, the input is cleared and mMyOldPwd is reset, so
        // the next full entry is verified again.
        LySdkUserApi.verifyPayPassword(myOldPwd, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                clearInput();
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
                mMyOldPwd = "";
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    clearInput();
                    tvModifyTip.setText(getString(R.string.center_money_pass_modify_new));
                    isfirstSetPwd = true;
                    mMyOldPwd = myOldPwd;
                } else {
                    clearInput();//校验错误
                    //原密码错误，
                    ToastTool.showShortToast(mActivity, R.string.center_tip_verify_error);
                    mMyOldPwd = "";
                }

            }
        });

    }

    private void clearInput() {
        // Both the keypad's list and the adapter are emptied, so the next press starts from
        // nothing and the boxes match it.
        passKeyBoardView.clearInputLists();
        mAdapter.clearData();
        mAdapter.addInputDatas(new ArrayList<String>());
    }

}
