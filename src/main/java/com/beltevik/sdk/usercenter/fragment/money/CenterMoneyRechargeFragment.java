/*
 * Recharge screen opened from "my coins": the user picks one of four amounts or types a whole
 * number of yuan, sees how many coins that gives (one coin a yuan), and the recharge button
 * buys them through the SDK's pay screen (PayDialog, the same path a game's pay takes). A paid
 * order closes this screen; a failed or cancelled one leaves it open with the reason shown by the
 * pay screen, and the balance is whatever the server holds. Leaving the screen tells the
 * OnRechargeBackListener, so "my coins" refetches its balance.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.PayDialog;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.ToastTool;

@SuppressLint("ValidFragment")
public class CenterMoneyRechargeFragment extends BaseFragment implements View.OnClickListener {

    /** The product id of a coin recharge order. */
    public static final String PRODUCT_ID = "coin";
    /** The four amounts offered, in yuan, in the order of the four option views. */
    private static final int[] AMOUNTS = {10, 30, 50, 100};
    private static final int[] AMOUNT_VIEWS = {R.id.ilong_center_recharge_selectmoney1,
            R.id.ilong_center_recharge_selectmoney2, R.id.ilong_center_recharge_selectmoney3,
            R.id.ilong_center_recharge_selectmoney4};

    private final TextView[] tvAmounts = new TextView[AMOUNTS.length];
    private EditText etInputMoney;
    private TextView tvGetMoney;
    /** The amount chosen, in whole yuan; 0 while none is chosen. */
    private int mAmount;
    /** The option chosen (index into AMOUNTS), or -1 while the amount is typed or none is chosen. */
    private int mSelected = -1;
    private boolean mPaying;

    /** Told once when this screen goes away, unless the whole host is closing. */
    public OnRechargeBackListener mRechargeBackListener;

    public CenterMoneyRechargeFragment(OnRechargeBackListener listener) {
        this.mRechargeBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_money_recharge, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_recharge_title);
        TextView tvUserName = view.findViewById(R.id.ilong_center_recharge_username);
        UserInfo user = IlongSDK.mUserInfo;
        tvUserName.setText(user == null ? "" : user.getName());
        for (int i = 0; i < AMOUNTS.length; i++) {
            tvAmounts[i] = view.findViewById(AMOUNT_VIEWS[i]);
            tvAmounts[i].setText(AMOUNTS[i] + "");
            tvAmounts[i].setOnClickListener(this);
        }
        etInputMoney = view.findViewById(R.id.ilong_center_recharge_input_money);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // typing an amount replaces the chosen option; clearing a typed amount chooses
                // nothing (an option's tap clears the field too, and keeps that option)
                if (s.length() > 0) {
                    selectAmount(-1, parseYuan(s.toString()));
                } else if (mSelected < 0) {
                    selectAmount(-1, 0);
                }
            }
        });
        tvGetMoney = view.findViewById(R.id.ilong_center_recharge_finish_getmoney);
        view.findViewById(R.id.center_money_recharge_btn).setOnClickListener(this);
        selectAmount(-1, 0);
    }

    /** A whole, positive number of yuan from the input, or 0. */
    private static int parseYuan(String text) {
        try {
            int yuan = Integer.parseInt(text.trim());
            return yuan > 0 ? yuan : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Marks option index (-1 for none) and shows the coins the amount gives. */
    private void selectAmount(int index, int amount) {
        mAmount = amount;
        mSelected = index;
        for (int i = 0; i < tvAmounts.length; i++) {
            tvAmounts[i].setSelected(i == index);
            tvAmounts[i].setBackgroundResource(i == index ? R.drawable.ilong_recharge_money_bg_orange : R.drawable.ilong_recharge_money_bg);
        }
        tvGetMoney.setText(amount > 0 ? getString(R.string.center_recharge_pay_finish_tip, amount + "")
                : getString(R.string.center_recharge_select_tip));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.center_money_recharge_btn) {
            recharge();
            return;
        }
        for (int i = 0; i < AMOUNT_VIEWS.length; i++) {
            if (id == AMOUNT_VIEWS[i]) {
                selectAmount(i, AMOUNTS[i]);
                etInputMoney.setText("");
            }
        }
    }

    /** Opens the SDK's pay screen for the chosen amount; nothing is chosen: a tip instead. */
    private void recharge() {
        if (mAmount <= 0) {
            ToastTool.showShortToast(mActivity, R.string.center_money_item_empty_amount_tip);
            return;
        }
        if (mPaying) {
            return;
        }
        mPaying = true;
        UserInfo user = IlongSDK.mUserInfo;
        Bundle bundle = new Bundle();
        bundle.putString("amount", mAmount + "");
        bundle.putString("app_order_id", "recharge" + System.currentTimeMillis());
        bundle.putString("app_uid", user == null ? "" : user.getUid());
        bundle.putString("notify_uri", "");
        bundle.putString("product_name", getString(R.string.center_recharge_title) + " " + mAmount);
        bundle.putString("product_id", PRODUCT_ID);
        bundle.putString("app_username", user == null ? "" : user.getName());
        new PayDialog(mActivity, bundle, new ILongPayCallback() {
            @Override
            public void onSuccess(String message) {
                mPaying = false;
                // paid: back to "my coins", whose listener refetches the new balance
                if (isAdded()) {
                    backPage();
                }
            }

            @Override
            public void onFailed() {
                // the pay screen has shown why; the balance is unchanged, so stay here
                mPaying = false;
            }

            @Override
            public void onCancel() {
                mPaying = false;
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackIconVisible(true);
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setTitleVisible(true);
        activity.setChangeCloseBtnColor(false);
        activity.setHomeTitle(R.string.center_recharge_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRechargeBackListener != null && !mActivity.isFinishing()) {
            mRechargeBackListener.OnRechargeBack();
        }
    }

    /**
     * 充值页面返回的回调
     */
    public interface OnRechargeBackListener {
        /** The recharge screen has gone; the balance may have changed. */
        void OnRechargeBack();
    }
}
