/*
 * The user center home's list: UserCenterModel rows drawn by CenterHomeItemHolder, whose layout
 * follows the row's type (3001 tip, 3002 user with avatar, 3003 group title, 3004 row with icon,
 * 3005 gap, 3006 row with icon and text, 3007 switch user, 3008 line, 3009 group title with text).
 * The server's answers are written into the rows already there: the balance into entry 4003, the
 * name and avatar into the user row, the phone state into entry 4007.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CenterMainAdapter extends RecyclerView.Adapter<CenterHomeItemHolder> {

    private final Context mContext;
    private final List<Object> mDatas = new ArrayList<Object>();
    private CenterHomeItemHolder.ItemClickListener mItemClickListener;

    public CenterMainAdapter(Context context) {
        mContext = context;
    }

    public interface OnUpdateNameBackListener {
        /** The tries made so far; 4 when the name has been shown. */
        void OnUpdateNameBack(int times);
    }

    public void setItemClickListener(CenterHomeItemHolder.ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addDatas(List<Object> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** The balance, in cents, shown in coins with its fraction on the "my coins" entry. */
    public void updateBelteVikBi(CenterHomeData data) {
        UserCenterModel model = find(4003);
        if (model != null && data.getMoney() != null) {
            model.setInfo(BigDecimal.valueOf(Integer.parseInt(data.getMoney()), 2).stripTrailingZeros().toPlainString());
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the nickname (the account name when there is none) over the account name. An empty
     * name counts as one more try, so the caller asks again; a shown one reports 4.
     */
    public void updateUserName(String userName, String nickName, int times, OnUpdateNameBackListener listener) {
        UserCenterModel model = find(4001);
        if (model == null || userName == null || userName.isEmpty()) {
            listener.OnUpdateNameBack(times + 1);
            return;
        }
        model.setName(nickName == null || nickName.isEmpty() ? userName : nickName);
        model.setInfo(userName);
        notifyDataSetChanged();
        listener.OnUpdateNameBack(4);
    }

    public void updateAvatar(String path) {
        UserCenterModel model = find(4001);
        if (model != null) {
            model.setImgUrl(path);
            notifyDataSetChanged();
        }
    }

    /** The account safety entry tells whether a phone is bound. */
    public void refreshIfAllSetData(SafeHomeModel homeModel) {
        UserCenterModel model = find(4007);
        if (model != null) {
            model.setInfo(mContext.getString(homeModel.isBindMobile()
                    ? R.string.center_safe_setting_phone_change : R.string.center_safe_setting_phone_tip));
            notifyDataSetChanged();
        }
    }

    private UserCenterModel find(int id) {
        for (Object data : mDatas) {
            if (((UserCenterModel) data).getId() == id) {
                return (UserCenterModel) data;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return ((UserCenterModel) mDatas.get(position)).getType();
    }

    @Override
    public CenterHomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case 3001:
                layoutId = R.layout.ilong_center_home_item_tip;
                break;
            case 3002:
                layoutId = R.layout.ilong_center_home_item_image;
                break;
            case 3003:
                layoutId = R.layout.ilong_center_home_item_title;
                break;
            case 3005:
                layoutId = R.layout.ilong_center_home_item_intervel;
                break;
            case 3006:
                layoutId = R.layout.ilong_center_home_item_normal_text;
                break;
            case 3007:
                layoutId = R.layout.ilong_center_home_item_back;
                break;
            case 3008:
                layoutId = R.layout.ilong_center_home_item_line;
                break;
            case 3009:
                layoutId = R.layout.ilong_center_home_item_title_tip;
                break;
            default:
                layoutId = R.layout.ilong_center_home_item_normal;
                break;
        }
        CenterHomeItemHolder holder = new CenterHomeItemHolder(layoutId, parent, viewType);
        holder.setItemClickListener(mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(CenterHomeItemHolder holder, int position) {
        holder.refreshData((UserCenterModel) mDatas.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
