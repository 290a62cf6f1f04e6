/*
 * Lists the user's orders and opens a detail screen for the tapped one. onCreateView sets up the
 * RecyclerView and adapter, starts the order request in initData, then wires row clicks. The
 * response fills mLists, passes it to the adapter, and shows the load-failure view only when no
 * orders came back. Tapping a row passes that order's id to CenterOrderDetailFragment. While
 * shown, the host title is the order heading; destroying the view restores the main title and
 * hides the back icon.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.sdk.usercenter.model.OrderListModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的订单
 */
public class CenterMyOrderFragment extends BaseFragment {
    private RecyclerView rvOrderView;
    private LinearLayoutManager centerViewManager;
    private CenterOrderAdapter mAdapter;
    /**
     * Holds the rows in adapter order; the click handler reads it by position.
     */
    private ArrayList<Object> mLists;
    private Context context;
    private LinearLayout mLoadfailure;

    private void clickItem(CenterOrderModel model) {
        // Only the id is passed on; the detail screen fetches everything else itself.
        this.jumpNextFragment(new CenterOrderDetailFragment(model.getId()), CenterOrderDetailFragment.class.getName());
    }

    private void initClick() {
        ItemClickSupport.addTo(rvOrderView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // The position indexes mLists, so this list must stay in step with what the
                // adapter displays.
                CenterOrderModel model = (CenterOrderModel) mLists.get(position);
                clickItem(model);
            }
        });
    }

    private void initData() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        // A fresh list is made on every call, before the request is sent.
        mLists = new ArrayList<Object>();
        LySdkUserApi.getOrder(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                // A network failure shows a toast and closes the dialog, but leaves the
                // load-failure view as it was.
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String str) {
                try {
                    // The whole response string is parsed here. If getData() returns null, addAll
                    // throws, the catch shows the failure view, and the dialog still closes below.
                    OrderListModel model = JSON.parseObject(str, OrderListModel.class);
                    mLists.clear();
                    mLists.addAll(model.getData());
                    mAdapter.addDatas(mLists);
                    // An empty result shows the failure view and any order hides it, so a
                    // successful reply with zero orders looks like a failed load.
                    if (mLists.size() > 0)
                        mLoadfailure.setVisibility(View.GONE);
                    else
                        mLoadfailure.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadfailure.setVisibility(View.VISIBLE);
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initView(View layout) {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
        rvOrderView = layout.findViewById(R.id.rv_center_home);
        mLoadfailure = layout.findViewById(R.id.ll_order_loadfailure);
        centerViewManager = new FullyLinearLayoutManager(context);
        rvOrderView.setLayoutManager(centerViewManager);
        mAdapter = new CenterOrderAdapter(context);
        rvOrderView.setAdapter(mAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_myorder, container, false);
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Puts back the main title and hides the back icon for the screen underneath.
        setUserCenterMainTitle();
        setBackIconVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        setBackIconVisible(true);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
        super.onResume();
    }
}
