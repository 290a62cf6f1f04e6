/*
 * Shows the details of one order as label and value rows. The id given to the constructor is sent
 * as a string to getOrderDetail. When the reply's code is 200, setData turns its data into nine
 * rows: amount, product, game, status, creation time, finish time, pay method, trade number and
 * order source. Other codes and parse errors leave the list empty, and the progress dialog closes
 * in every path. While shown, the host title is the detail heading; destroying the view switches
 * it back to the order-list title.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderDetailAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.OrderDetailModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.BaseUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 订单详情
 */
@SuppressLint("ValidFragment")
public class CenterOrderDetailFragment extends BaseFragment {
    private RecyclerView rvOrderView;
    private LinearLayoutManager centerViewManager;
    private CenterOrderDetailAdapter mAdapter;
    private ArrayList<Object> mLists;
    private Context context;
    private TextView tvHelp;
    /**
     * Set once by the constructor from the list screen and used only to build the request.
     */
    private int mId;

    @SuppressLint("ValidFragment")
    public CenterOrderDetailFragment(int id) {
        this.mId = id;
    }

    private void initClick() {
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initData() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        // The int id is turned into text for the request, for example 42 becomes "42".
        LySdkUserApi.getOrderDetail(mId + "", new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String str) {
                try {
                    OrderDetailModel mode = JSON.parseObject(str, OrderDetailModel.class);
                    // Only code 200 fills the list; any other code ends with the dialog closed and
                    // nothing shown.
                    if (mode.getCode() == 200)
                        setData(mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is outside the try, so the dialog closes even when parsing or setData
                // throws.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initView(View layout) {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_order_detail_title);
        tvHelp = layout.findViewById(R.id.center_order_detail_help_btn);
        rvOrderView = layout.findViewById(R.id.rv_center_home);
        centerViewManager = new FullyLinearLayoutManager(context);
        rvOrderView.setLayoutManager(centerViewManager);
        mAdapter = new CenterOrderDetailAdapter(context);
        rvOrderView.setAdapter(mAdapter);
    }

    /**
     * Builds a new list of nine rows whose order here is the display order; each row pairs a label
     * string (name) with a value (info).
     */
    private void setData(OrderDetailModel model) {
        OrderDetailModel.DataBean data = model.getData();

        mLists = new ArrayList<Object>();
        // 金额
        UserCenterModel orderTimes = new UserCenterModel();
        // Dividing by 100.0 keeps the fraction, so 1999 cents becomes 19.99 before it is passed to
        // BaseUtil.ForceSetDoubleRoundTwo and prefixed with the yuan sign.
        orderTimes.setInfo("¥" + BaseUtil.ForceSetDoubleRoundTwo(data.getAmount() / 100.0));
        orderTimes.setName(getString(R.string.center_order_detail_money));
        mLists.add(orderTimes);

        // 商品名称
        UserCenterModel orderName = new UserCenterModel();
        orderName.setInfo(data.getProductName());
        orderName.setName(getString(R.string.center_order_detail_goods_name));
        mLists.add(orderName);

        // 游戏名称
        UserCenterModel orderServerName = new UserCenterModel();
        orderServerName.setInfo(data.getGameName());
        orderServerName.setName(getString(R.string.center_order_detail_game_name));
        mLists.add(orderServerName);

        // 订单状态
        UserCenterModel orderStatus = new UserCenterModel();
        // Status 200 or 2 counts as paid; any other value shows the frag_order_detail_2 text.
        orderStatus.setInfo(getString((data.getStatus() == 200 || data.getStatus() == 2) ? R.string.payment_success : R.string.frag_order_detail_2));
        orderStatus.setName(getString(R.string.center_order_detail_pay_status));
        mLists.add(orderStatus);

        // 创建时间
        UserCenterModel orderDate = new UserCenterModel();
        // The creation timestamp is turned into a string because BaseUtil.timesOne takes text.
        orderDate.setInfo(BaseUtil.timesOne(data.getCreateTime() + ""));
        orderDate.setName(getString(R.string.center_order_detail_create_time));
        mLists.add(orderDate);

        // 结束时间
        UserCenterModel orderDate2 = new UserCenterModel();
        // A finish time is shown only for the same two paid statuses; otherwise the
        // frag_order_detail_3 text is used.
        orderDate2.setInfo((data.getStatus() == 200 || data.getStatus() == 2) ? BaseUtil.timesOne(data.getFinishTime() + "") : getString(R.string.frag_order_detail_3));
        orderDate2.setName(getString(R.string.center_order_detail_finish_time));
        mLists.add(orderDate2);

        // 支付方式
        UserCenterModel orderGameCoin = new UserCenterModel();
        // A null or empty pay method is shown as an empty string.
        orderGameCoin.setInfo(TextUtils.isEmpty(data.getPayMethod()) ? "" : data.getPayMethod());
        orderGameCoin.setName(getString(R.string.center_order_detail_pay_style));
        mLists.add(orderGameCoin);

        // 订单号
        UserCenterModel orderNumber = new UserCenterModel();
        orderNumber.setInfo(data.getOutTradeNo());
        orderNumber.setName(getString(R.string.center_order_detail_order_number));
        mLists.add(orderNumber);

        // 订单来源
        UserCenterModel orderFrom = new UserCenterModel();
        orderFrom.setInfo(data.getOrderType());
        orderFrom.setName(getString(R.string.center_order_detail_order_from));
        mLists.add(orderFrom);

        // The adapter gets the finished list in one call after all nine rows are built.
        mAdapter.addDatas(mLists);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_order_detail, container, false);
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Reapplies this screen's back icon and title each time it becomes active.
        setBackIconVisible(true);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_order_detail_title);
        super.onResume();
    }
}
