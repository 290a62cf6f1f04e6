/*
 * Shows the wallet screen, which has the balance and a menu for recharging, setting or changing
 * the payment password, and recovering a forgotten one. onCreateView builds the views and fills
 * the menu once with no wallet data. getData then fetches the wallet, stores it in moneyModel and
 * rebuilds the menu through initData. A row tap goes to clickItem, which opens the next fragment
 * or, while moneyModel is still null, refetches and shows a reload tip. The lifecycle methods and
 * the back button switch the host UserCenterActivity's title and close-button colour to this
 * screen's look and back again.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterMoneyAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.MyMoneyModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CenterMyMoneyFragment extends BaseFragment {

    private ImageView ivBack;
    private RecyclerView rvMoneyView;
    private LinearLayoutManager centerViewManager;
    private CenterMoneyAdapter mAdapter;
    private Context context;
    private ArrayList<Object> mLists;
    /**
     * Stays null until the first successful response; clickItem and initData both check it before
     * reading the password flag.
     */
    private MyMoneyModel moneyModel;//钱包数据
    private TextView tvMoney;// 金额显示
    /**
     * These ids are stored on the menu rows in initData and matched again in clickItem.
     */
    private static final int TYPE_PAY = 1001;//充值
    private static final int TYPE_MODIFY_PASS = 1002;//修改支付密码
    private static final int TYPE_FORGET_PASS = 1003;//忘记支付密码
    /**
     * May be null, so it is checked before use; it is told only after a recharge screen reports
     * back.
     */
    public OnMyMoneyBackListener mMyMoneyBackListener;

    @SuppressLint("ValidFragment")
    public CenterMyMoneyFragment(OnMyMoneyBackListener listener) {
        this.mMyMoneyBackListener = listener;
    }

    /**
     * Dispatches on the row's id; a row whose id matches none of the three constants falls to
     * default and does nothing.
     */
    private void clickItem(UserCenterModel model) {
        switch (model.getId()) {
            case TYPE_PAY:
                this.jumpNextFragment(new CenterMoneyRechargeFragment(new CenterMoneyRechargeFragment.OnRechargeBackListener() {
                    @Override
                    public void OnRechargeBack() {
                        // The wallet is refetched first, so the balance shown here updates after a
                        // recharge before the outer listener is notified.
                        getData();
                        if (mMyMoneyBackListener != null) mMyMoneyBackListener.OnMyMoneyBack();
                    }
                }), CenterMoneyRechargeFragment.class.getName());
                break;
            case TYPE_MODIFY_PASS:
                // The modify screen receives the current password flag, so it can only open once
                // wallet data has loaded.
                if (null != moneyModel)
                    this.jumpNextFragment(new CenterMoneyModifyPayPassFragment(moneyModel.getPayPassword(), new CenterMoneyModifyPayPassFragment.OnSetPayPassListener() {
                        @Override
                        public void OnSetPayPass() {
                            getData();
                        }
                    }), CenterMoneyModifyPayPassFragment.class.getName());
                else {
                    // With no wallet data yet, this starts a reload and tells the user to retry
                    // instead of navigating.
                    getData();
                    Toast.makeText(mActivity, DefaultText.RELOAD_TIP, Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_FORGET_PASS:
                if (null != moneyModel) {
                    // A flag of 0 means no payment password is set, which initData also uses to
                    // pick the "set" label, so recovery is refused with a toast.
                    if (moneyModel.getPayPassword() == 0) {
                        Toast.makeText(mActivity, R.string.pay_pwd_required, Toast.LENGTH_SHORT).show();
                    } else {
                        this.jumpNextFragment(new CenterMoneyForgotPayPassFragment(), CenterMoneyForgotPayPassFragment.class.getName());
                    }

                } else {
                    getData();
                    Toast.makeText(mActivity, DefaultText.RELOAD_TIP, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and requests the wallet. On failure it only closes the dialog, so
     * the previous balance and menu stay. On success the payload is pulled out with
     * NetworkUtils.getReturnData, parsed by fastjson into MyMoneyModel, and the menu is rebuilt.
     */
    private void getData() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getMyMoneyHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String str) {
                try {
                    String data = NetworkUtils.getReturnData(mActivity, str);
                    moneyModel = JSON.parseObject(data, MyMoneyModel.class);
                    // This sits inside the try, so a parse failure or a bad money string skips the
                    // rebuild and shows the reload tip.
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, DefaultText.RELOAD_TIP, Toast.LENGTH_SHORT).show();
                }
                // This is outside the try, so the dialog closes whether parsing succeeded or
                // threw.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initClick() {
        ItemClickSupport.addTo(rvMoneyView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // The position indexes mLists directly, so mLists must hold the same rows in the
                // same order as the adapter; initData guarantees this by handing over this very
                // list.
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does the same restore work as onDestroyView, so the host looks
                // like the main user-center page right away.
                backPage();
                setUserCenterMainTitle();
                setBackIconVisible(false);
                ((UserCenterActivity) mActivity).setTitleVisible(true);
                ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
                Log.e("CenterMyMoneyFragment", "ivBack click");
            }
        });
    }

    //设置数据
    private void initData() {
        // The money string is in cents and keeps its fraction, for example "1999" shows as 19.99
        // and "2500" as 25. On the first call from onCreateView moneyModel is null, so the balance
        // text is left untouched.
        if (moneyModel != null && moneyModel.getMoney() != null)
            tvMoney.setText(BigDecimal.valueOf(Integer.parseInt(moneyModel.getMoney()), 2).stripTrailingZeros().toPlainString());
        // The list is reused and cleared, so each rebuild starts empty.
        if (mLists == null)
            mLists = new ArrayList<Object>();
        mLists.clear();

        // Rows of type 3005 and 3008 carry only a type, with no id, name or icon, and sit between
        // the clickable type-3004 menu rows.
        UserCenterModel modelSpace = new UserCenterModel();
        modelSpace.setType(3005);
        mLists.add(modelSpace);

        //充值
        UserCenterModel modelPay = new UserCenterModel();
        modelPay.setId(TYPE_PAY);
        modelPay.setName(getString(R.string.center_money_item_pay));
        modelPay.setIconId(R.drawable.ilong_money_item_pay);
        modelPay.setType(3004);
        mLists.add(modelPay);

        UserCenterModel modelSpace2 = new UserCenterModel();
        modelSpace2.setType(3008);
        mLists.add(modelSpace2);

        // 修改支付密码
        UserCenterModel modelModify = new UserCenterModel();
        // The label depends on the flag. 0 gives the "set password" text. Any other value, or no
        // wallet data at all, gives the "modify password" text.
        modelModify.setId(TYPE_MODIFY_PASS);

        //判断用户是否有支付密码
        if (moneyModel != null && moneyModel.getPayPassword() == 0)
            modelModify.setName(getString(R.string.center_money_item_setting_pass));
        else
            modelModify.setName(getString(R.string.center_money_item_modify_pass));
        modelModify.setIconId(R.drawable.ilong_money_item_modify_pass);
        modelModify.setType(3004);
        mLists.add(modelModify);

        UserCenterModel modelSpace3 = new UserCenterModel();
        modelSpace3.setType(3008);
        mLists.add(modelSpace3);

        // 忘记支付密码
        if (moneyModel != null && moneyModel.getPayPassword() == 1) {
            UserCenterModel modelForgetPass = new UserCenterModel();
            modelForgetPass.setId(TYPE_FORGET_PASS);
            modelForgetPass.setName(getString(R.string.center_money_item_forget_pass));
            modelForgetPass.setIconId(R.drawable.ilong_money_item_forget_pass);
            modelForgetPass.setType(3004);
            mLists.add(modelForgetPass);
            UserCenterModel modelSpace4 = new UserCenterModel();
            modelSpace4.setType(3008);
            mLists.add(modelSpace4);
        }
        // The adapter is emptied first, so what it shows comes only from this rebuild.
        mAdapter.clearData();
        mAdapter.addDatas(mLists);
    }

    private void initView(View layout) {

        ((UserCenterActivity) mActivity).setTitleVisible(false);
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(true);
        rvMoneyView = layout.findViewById(R.id.center_mymoney_recycleview);
        tvMoney = layout.findViewById(R.id.center_money_tv);
        ivBack = layout.findViewById(R.id.iv_center_home_back);
        centerViewManager = new FullyLinearLayoutManager(context);
        rvMoneyView.setLayoutManager(centerViewManager);
        mAdapter = new CenterMoneyAdapter(context);
        rvMoneyView.setAdapter(mAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_mymoney, container, false);
        // This must be set before initView, which builds the layout manager and adapter from it.
        context = mActivity;
        initView(view);
        // initData runs before the fetch, so the five-row menu appears at once and is replaced
        // when the response arrives.
        initData();
        getData();
        // This runs after initView because it attaches listeners to rvMoneyView and ivBack.
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Returns the host to the main page's title, hidden back icon and default close colour
        // before the view goes away.
        setUserCenterMainTitle();
        setBackIconVisible(false);
        ((UserCenterActivity) mActivity).setTitleVisible(true);
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //当前片段不隐藏的时候隐藏标题并改变关闭按钮颜色
        if (hidden) {
            ((UserCenterActivity) mActivity).setTitleVisible(true);
            ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
        } else {
            ((UserCenterActivity) mActivity).setTitleVisible(false);
            ((UserCenterActivity) mActivity).setChangeCloseBtnColor(true);
        }
    }

    @Override
    public void onResume() {
        // Reapplies this screen's look each time it becomes active, since another fragment may
        // have changed the shared title bar.
        setBackIconVisible(true);
        ((UserCenterActivity) mActivity).setTitleVisible(false);
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(true);
        super.onResume();
    }

    /**
     * 充值页面返回后的回调
     */
    public interface OnMyMoneyBackListener {
        /**
         * Called from the recharge callback in clickItem, right after the wallet refetch has been
         * started.
         */
        void OnMyMoneyBack();
    }
}
