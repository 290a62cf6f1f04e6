/*
 * The user's details from getUserInfoHome: account name, nickname and uid, one row each. Going
 * back (not closing the user center) tells the listener, so the home list is built again.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only screen showing three rows; each time the view is created it loads them again from the
 * server.
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Called in onDestroyView without a null check, so a non-null listener must be passed in.
     */
    private final OnBackListener mListener;
    private CenterMainAdapter mAdapter;

    public interface OnBackListener {
        void OnBack();
    }

    public UserInfoFragment(OnBackListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_userinfo, container, false);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_userinfo_title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_center_home);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        mAdapter = new CenterMainAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        // Loads on every view creation; the rows stay empty until the answer arrives, and they
        // stay empty if the request fails.
        initData();
        return view;
    }

    private void initData() {
        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
            }

            @Override
            public void onResponse(String response) {
                String returnedData = NetworkUtils.getReturnData(mActivity, response);
                // The user may have left the screen before the answer came.
                if (returnedData == null || !isAdded()) {
                    return;
                }
                // The model's three fields fill the rows top to bottom: account name, nickname,
                // then uid.
                CenterUserInfoModel model = JSON.parseObject(returnedData, CenterUserInfoModel.class);
                List<Object> rows = new ArrayList<Object>();
                rows.add(row(R.string.center_userinfo_username, model.getUserName()));
                rows.add(row(R.string.center_userinfo_nick_title, model.getNickName()));
                rows.add(row(R.string.center_userinfo_uid, model.getUid()));
                // Cleared before adding, so a second load replaces the rows rather than appending
                // to them.
                mAdapter.clearData();
                mAdapter.addDatas(rows);
            }
        });
    }

    /**
     * Builds one row of display type 3009; getString needs an attached fragment, which the isAdded
     * check before any call to this method ensures.
     */
    private UserCenterModel row(int name, String info) {
        UserCenterModel model = new UserCenterModel();
        model.setType(3009);
        model.setName(getString(name));
        model.setInfo(info);
        return model;
    }

    @Override
    public void onDestroyView() {
        setUserCenterMainTitle();
        setBackIconVisible(false);
        // Skipped when the activity is finishing; otherwise the listener hears of the back on
        // every teardown.
        if (!mActivity.isFinishing()) {
            mListener.OnBack();
        }
        super.onDestroyView();
    }
}
