/*
 * The SDK's pay screen, opened by IlongSDK.pay. It shows the order from the pay Bundle (product
 * name and amount), lists the pay modes the server offers for the logged-in user through
 * PayModeAdapter, and on "pay now" creates the order on the server with the chosen mode and asks
 * the billing side to pay it. The end goes to the ILongPayCallback exactly once: onSuccess with
 * the order number when billing says paid, onFailed when it does not or a request fails, onCancel
 * when the user closes the screen. A pay call before login or without a valid amount shows the
 * reason and ends in onFailed without opening the screen.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.adapter.PayModeAdapter;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.LogUtil;
import com.obrelin.sdk.common.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayDialog extends Dialog {

    /** The pay modes the server offers for this user and amount. */
    public static final String PAY_MODES = "/oauth/pay/pay_modes";
    /** Creates the order with the chosen pay mode. */
    public static final String ORDER_CREATE = "/oauth/pay/order_create";
    /** The billing side: pays a created order and says whether it is paid. */
    public static final String ORDER_PAY = "/oauth/pay/order_pay";

    private static final String TAG = "PayDialog";

    private final Activity activity;
    private final Bundle payBundle;
    private final ILongPayCallback callback;

    private final ArrayList<PayModeInfo> payModes = new ArrayList<PayModeInfo>();
    private RecyclerView modeList;
    private TextView messageView;
    private Button payButton;
    /** The row chosen in the list; PayModeAdapter marks row 0 when it binds, so 0 to start. */
    private int selected = 0;
    /** Set once the callback has heard the end, so it hears it only once. */
    private boolean ended = false;

    public PayDialog(Activity activity, Bundle payBundle, ILongPayCallback callback) {
        super(activity);
        this.activity = activity;
        this.payBundle = payBundle == null ? new Bundle() : payBundle;
        this.callback = callback;
    }

    @Override
    public void show() {
        if (TextUtils.isEmpty(IlongSDK.mToken)) {
            ToastTool.showShortToast(activity, R.string.common_user_not_login);
            end(false, null);
            return;
        }
        if (amountInCents(payBundle.getString("amount")) <= 0) {
            ToastTool.showShortToast(activity, R.string.common_order_data_error);
            end(false, null);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_activity_pay_new);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastTool.showShortToast(activity, R.string.payment_cancel);
                end(false, null, true);
            }
        });

        ((TextView) findViewById(R.id.pay_center_order_info_tv)).setText(payBundle.getString("product_name", ""));
        ((TextView) findViewById(R.id.pay_center_order_money_tv)).setText("\u00a5" + payBundle.getString("amount"));
        messageView = findViewById(R.id.ilong_activity_pay_message);
        modeList = findViewById(R.id.ilong_activity_pay_mode_list);
        modeList.setLayoutManager(new LinearLayoutManager(activity));
        payButton = findViewById(R.id.ilong_activity_pay_goto);
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        findViewById(R.id.ilong_activity_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        super.show();
        loadPayModes();
    }

    /** The pay modes the server offers: [{"pay_mode":..,"name":..}, ...]. */
    private void loadPayModes() {
        messageView.setText(R.string.payment_loading);
        Map<String, String> params = tokenParams();
        params.put("amount", payBundle.getString("amount"));
        post(PAY_MODES, params, new Answer() {
            @Override
            void data(String data) {
                JSONArray modes = JSON.parseArray(data);
                payModes.clear();
                for (int i = 0; modes != null && i < modes.size(); i++) {
                    JSONObject mode = modes.getJSONObject(i);
                    String key = mode.getString("pay_mode");
                    payModes.add(new PayModeInfo(key, mode.getString("name"), iconOf(key)));
                }
                showPayModes();
            }
        });
    }

    private void showPayModes() {
        selected = 0;
        PayModeAdapter adapter = new PayModeAdapter(payModes, activity, true, new PayModeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                choose(position);
            }
        });
        modeList.setAdapter(adapter);
        if (payModes.isEmpty()) {
            messageView.setText(R.string.common_pay_type_error);
            return;
        }
        messageView.setText(R.string.payment_recharge_type);
        payButton.setEnabled(true);
    }

    /** Marks the chosen row; the check view's selector follows the row's selected state. */
    private void choose(int position) {
        if (position < 0 || position >= payModes.size()) {
            return;
        }
        selected = position;
        ((PayModeAdapter) modeList.getAdapter()).setSelectedIndex(position);
        for (int i = 0; i < modeList.getChildCount(); i++) {
            modeList.getChildAt(i).setSelected(i == position);
        }
        LogUtil.log(TAG, "pay mode " + payModes.get(position).getPayMode());
    }

    /** The chosen pay mode's key, or null when none can be chosen. */
    public String getSelectedPayMode() {
        return selected >= 0 && selected < payModes.size() ? payModes.get(selected).getPayMode() : null;
    }

    private void createOrder() {
        final String payMode = getSelectedPayMode();
        if (payMode == null) {
            ToastTool.showShortToast(activity, R.string.payment_required);
            return;
        }
        payButton.setEnabled(false);
        messageView.setText(R.string.payment_order_create_loading);
        Map<String, String> params = tokenParams();
        params.put("pay_mode", payMode);
        for (String key : new String[]{"amount", "app_order_id", "app_uid", "notify_uri", "product_name",
                "product_id", "app_username"}) {
            String value = payBundle.getString(key);
            params.put(key, value == null ? "" : value);
        }
        post(ORDER_CREATE, params, new Answer() {
            @Override
            void data(String data) {
                String orderNo = JSON.parseObject(data).getString("order_no");
                if (TextUtils.isEmpty(orderNo)) {
                    ToastTool.showShortToast(activity, R.string.payment_order_create_error);
                    finish(false, null);
                    return;
                }
                payOrder(orderNo);
            }
        });
    }

    /** Asks billing to pay the created order; {"pay_status":"PAID"} is the only success. */
    private void payOrder(final String orderNo) {
        messageView.setText(R.string.payment_order_create_tips);
        Map<String, String> params = tokenParams();
        params.put("order_no", orderNo);
        post(ORDER_PAY, params, new Answer() {
            @Override
            void data(String data) {
                boolean paid = "PAID".equals(JSON.parseObject(data).getString("pay_status"));
                ToastTool.showShortToast(activity, paid ? R.string.payment_success : R.string.payment_failed);
                finish(paid, orderNo);
            }
        });
    }

    private Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", IlongSDK.mToken);
        return params;
    }

    /** One request's answer: data() hears the data of an errno 200 answer; anything else fails the pay. */
    private abstract class Answer {
        abstract void data(String data);
    }

    private void post(String path, Map<String, String> params, final Answer answer) {
        HttpUtil.newHttpsInstance(activity).httpsPost(activity, Constant.httpsHost + path, params,
                new SdkJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object tag, String body) {
                        if (ended) {
                            return;
                        }
                        String data = NetworkUtils.getReturnData(activity, body);
                        if (data == null) {
                            finish(false, null);
                            return;
                        }
                        try {
                            answer.data(data);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            ToastTool.showShortToast(activity, DefaultText.RELOAD_TIP);
                            finish(false, null);
                        }
                    }

                    @Override
                    public void ReqNo(Object tag, NetException ex) {
                        if (ended) {
                            return;
                        }
                        ToastTool.showShortToast(activity, DefaultText.RELOAD_TIP);
                        finish(false, null);
                    }
                });
    }

    /** Closes the screen and tells the callback how the pay ended. */
    private void finish(boolean paid, String orderNo) {
        if (isShowing()) {
            dismiss();
        }
        end(paid, orderNo);
    }

    private void end(boolean paid, String orderNo) {
        end(paid, orderNo, false);
    }

    private void end(boolean paid, String orderNo, boolean cancelled) {
        if (ended) {
            return;
        }
        ended = true;
        if (callback == null) {
            return;
        }
        if (cancelled) {
            callback.onCancel();
        } else if (paid) {
            callback.onSuccess(orderNo);
        } else {
            callback.onFailed();
        }
    }

    /** The amount in cents from the Bundle's "amount" in yuan ("6", "0.01"); 0 when empty or not a number. */
    static int amountInCents(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).intValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int iconOf(String payMode) {
        if ("alipay".equals(payMode)) {
            return R.drawable.ic_pay_type_ali;
        } else if ("wechat".equals(payMode)) {
            return R.drawable.ic_pay_type_wechat;
        } else if ("unionpay".equals(payMode)) {
            return R.drawable.ic_pay_type_union;
        }
        return R.drawable.ic_pay_type_card;
    }
}
