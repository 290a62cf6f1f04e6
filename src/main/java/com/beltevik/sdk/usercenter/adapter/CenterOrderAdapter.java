/*
 * The user's order list: one CenterOrderItemHolder row per CenterOrderModel, in the order given.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.CenterOrderItemHolder;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemViewType is not overridden, so every row has the default type and the one order-item
 * layout.
 */
public class CenterOrderAdapter extends RecyclerView.Adapter<CenterOrderItemHolder> {

    private final Context mContext;
    /**
     * Each item must be a CenterOrderModel, because binding casts it and any other type throws
     * ClassCastException.
     */
    private final List<Object> mDatas = new ArrayList<Object>();

    public CenterOrderAdapter(Context context) {
        mContext = context;
    }

    /** Adds the orders after those already shown. */
    public void addDatas(List<Object> datas) {
        // Nothing here clears the list, so repeated calls keep adding orders, e.g. one page after
        // another.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public CenterOrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CenterOrderItemHolder(R.layout.ilong_center_order_item, parent, viewType);
    }

    @Override
    public void onBindViewHolder(CenterOrderItemHolder holder, int position) {
        holder.refreshData((CenterOrderModel) mDatas.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
