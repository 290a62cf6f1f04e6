/*
 * The menu of the "my coins" screen: UserCenterModel rows drawn by CenterHomeItemHolder, whose
 * layout follows the row's type: 3004 a tappable row with icon and name, 3005 a gap, 3008 a thin
 * line between rows.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CenterMoneyAdapter extends RecyclerView.Adapter<CenterHomeItemHolder> {

    private final Context mContext;
    private final List<Object> mDatas = new ArrayList<Object>();

    public CenterMoneyAdapter(Context context) {
        mContext = context;
    }

    /** Adds the rows after those already shown. */
    public void addDatas(List<Object> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ((UserCenterModel) mDatas.get(position)).getType();
    }

    @Override
    public CenterHomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case 3005:
                layoutId = R.layout.ilong_center_home_item_intervel;
                break;
            case 3008:
                layoutId = R.layout.ilong_center_home_item_line;
                break;
            default:
                layoutId = R.layout.ilong_center_home_item_normal;
                break;
        }
        return new CenterHomeItemHolder(layoutId, parent, viewType);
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
