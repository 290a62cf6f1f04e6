/*
 * Fragment for resetting a forgotten payment password by SMS code. On creation it fetches the
 * bound phone number and, if there is one, requests a code at once; the send link can request it
 * again, and the next button checks six typed digits again. A custom keypad reports its whole
 * input list through onClick(List), which redraws a six-cell display adapter and, once six
 * entries exist, verifies the code with the server. On
 * success it opens CenterMoneyModifyPayPassFragment, whose destroy callback pops this fragment off
 * the back stack. The fields phoneStr and mSmsCode link the network callbacks with the keypad
 * handler.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.style.ButtonStyler;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.PayPassInputAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CenterMoneyForgotPayPassFragment extends BaseFragment implements PassKeyBoardView.OnClickPasskeyBoardListener, View.OnClickListener {


    private PassKeyBoardView passKeyBoardView;

    private Context context;

    private TextView tvMobileNum, tvSendCode, tvNext;

    private PayPassInputAdapter mAdapter;

    public CenterMoneyForgotPayPassFragment() {
    }

    /**
     * Stays empty until getBindPhone returns a number; sending and verifying are refused while it
     * is empty.
     */
    private String phoneStr = "";

    //短信
    private String mSmsCode = "";
    /** While a code is being checked, so it is checked only once. */
    private boolean mVerifying;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // context must be assigned before initView, which builds the layout manager and adapter
        // with it, and initData must follow initView because its callbacks write to tvMobileNum.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.ilong_center_money_modify_pass_old2, container, false);
        context = mActivity;
        initView(root);
        initData();
        initClick();
        return root;
    }

    private void initClick() {
    }

    private void initData() {
        // On network failure a default text is shown and no code is requested.
        LySdkUserApi.getBindPhone(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                tvMobileNum.setText(DefaultText.DEFAULT_PHONE_TEXT);
            }

            @Override
            public void onResponse(String jsonStr) {
                try {
                    // Null data leaves the number blank and sends no code.
                    String data = NetworkUtils.getReturnData(mActivity, jsonStr);
                    if (data != null) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        phoneStr = jsonObject.getString("mobile");
                        tvMobileNum.setText(phoneStr);
                        if (!TextUtils.isEmpty(phoneStr)) {
                            sendCode();
                        }

                    }
                } catch (Exception e) {
                    // A parse failure shows the error text instead of a number.
                    e.printStackTrace();
                    tvMobileNum.setText(DefaultText.ERROR_PHONE_TEXT);
                }

            }
        });
    }

    private void initView(View root) {

        UserCenterActivity userCenterActivity = (UserCenterActivity) mActivity;

        passKeyBoardView = root.findViewById(R.id.ilong_modify_pay_pass_keyboard);
        passKeyBoardView.setOnClickPasskeyBoardListener(this);

        RecyclerView recyclerView = root.findViewById(R.id.rv_modify_pay_pass);

        tvMobileNum = root.findViewById(R.id.tv_modify_mobile);
        tvSendCode = root.findViewById(R.id.tv_modify_mobile_send);
        tvNext = root.findViewById(R.id.center_money_next);

        ScrollView svModifyPayPass = root.findViewById(R.id.sv_modify_money_pass);

        tvMobileNum.setText("");
        tvSendCode.setText(R.string.pwd_forget_send_code);

        ButtonStyler.setButtonBackground(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);

        tvSendCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        // horizontal
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new PayPassInputAdapter(context, false);
        recyclerView.setAdapter(mAdapter);

        List<Object> objectList = new ArrayList<>();
        // Six blank entries make the display show six empty cells before any key is pressed.
        for (int i = 0; i < 6; i++) {
            objectList.add("");
        }
        mAdapter.addInputDatas(objectList);

        userCenterActivity.setHomeTitle(R.string.center_money_pass_forget_title);

        ViewGroup.LayoutParams layoutParams = passKeyBoardView.getLayoutParams();
        // In landscape the keypad spans the full width (-1 is MATCH_PARENT) at 120dp high, and the
        // scroll view gets a 120dp bottom margin so the keypad does not cover it.
        if (!DeviceUtil.isScreenOrientationPortrait(mActivity)) {
            layoutParams.width = -1;
            layoutParams.height = DeviceUtil.dip2px(mActivity, 120);
            passKeyBoardView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            lp.setMargins(0, 0, 0, DeviceUtil.dip2px(mActivity, 120));
            svModifyPayPass.setLayoutParams(lp);
        }

    }


    private void clearInput() {
        // The keypad's own list is cleared too, so the next key press starts a fresh code, and
        // the next button goes grey again.
        passKeyBoardView.clearInputLists();
        mAdapter.clearData();
        mAdapter.addInputDatas(new ArrayList<>());
        mSmsCode = "";
        ButtonStyler.setButtonBackground(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
    }

    private void verifyCode() {
        if (mVerifying) {
            return;
        }
        mVerifying = true;
        LoadingDialogHelper.startProgressDialog(mActivity);
        // The progress dialog is stopped in both callbacks; a rejected code clears the input so
        // the user can type it again, a network failure keeps it for the next button to retry.
        LySdkUserApi.verifyPayMobileCode(mSmsCode, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                mVerifying = false;
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String jsonStr) {
                mVerifying = false;
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, jsonStr)) {
                    CenterMoneyModifyPayPassFragment centerMoneyModifyPayPassFragment = new CenterMoneyModifyPayPassFragment(0, new CenterMoneyModifyPayPassFragment.OnDestroyListenerListener() {
                        @Override
                        public void OnDestroyListener() {
                            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry
                            // named with this class and everything above it are popped.
                            mActivity.getFragmentManager().popBackStackImmediate(CenterMoneyForgotPayPassFragment.class.getName(), 1);
                        }
                    });
                    jumpNextFragment(centerMoneyModifyPayPassFragment, CenterMoneyModifyPayPassFragment.class.getName());

                } else {
                    clearInput();
                }
            }
        });

    }

    private void sendCode() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        // On success the send label gets a countdown of 60 000 ms with 1 000 ms ticks.
        LySdkUserApi.sendForgetPayCode(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String jsonStr) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, jsonStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                    BaseUtil.startCaptureTimeCount(mActivity.getApplicationContext(), 60 * 1000, 1000, tvSendCode);
                } else {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                }
            }
        });
    }


    @NonNull
    private String getPwdString(List mList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            stringBuilder.append(mList.get(i));
        }
        return stringBuilder.toString().trim();
    }


    @Override
    public void onClick(final List mList) {

        // mList is the keypad's full current input, so the display is rebuilt from it rather than
        // appended to.
        mAdapter.clearData();
        mAdapter.addInputDatas(mList);
        mSmsCode = getPwdString(mList).trim();
        //输入6位后提交
        if (mList.size() == 6) {
            // Reaching six entries turns the button orange and submits at once, with no further
            // tap needed.
            ButtonStyler.setButtonBackground(mActivity, tvNext, R.drawable.ilong_center_orange_btn_bg);
            // Without a bound phone number a toast is shown and nothing is submitted.
            if (TextUtils.isEmpty(phoneStr)) {
                Toast.makeText(mActivity, R.string.frag_forgot_pwd, Toast.LENGTH_SHORT).show();
            } else if (mSmsCode == null | mSmsCode.length() < 6) {
                // Reached when the six entries join to fewer than six characters, e.g. when some
                // are blank.
                ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);

            } else {
                verifyCode();

            }
        } else if (mList.size() > 6) {
            // A seventh key starts a new code: only the newest key is kept, so entries 1 to 7
            // reset the keypad to just "7", clear mSmsCode and grey the button.
            String str = mList.get(mList.size() - 1).toString();
            passKeyBoardView.clearInputLists();
            passKeyBoardView.AddInput(str);
            mAdapter.clearData();
            mAdapter.addInputDatas(passKeyBoardView.getList());
            ButtonStyler.setButtonBackground(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
            mSmsCode = "";

        } else {
            // Fewer than six entries keep the button grey.
            ButtonStyler.setButtonBackground(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserCenterActivity userCenterActivity = (UserCenterActivity) mActivity;
        // Runs on every return to this fragment, so the title bar is restored after the next
        // screen is closed.
        userCenterActivity.setTitleVisible(true);
        userCenterActivity.setChangeCloseBtnColor(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send link and the next button; with no bound phone a toast is shown instead of a
        // request.
        if (id != R.id.tv_modify_mobile_send && id != R.id.center_money_next) {
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(mActivity, R.string.frag_forgot_pwd, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_modify_mobile_send) {
            sendCode();
        } else if (mSmsCode.length() < 6) {
            ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
        } else {
            // six digits typed and not taken yet (e.g. after a network failure): check them again
            verifyCode();
        }
    }
}
