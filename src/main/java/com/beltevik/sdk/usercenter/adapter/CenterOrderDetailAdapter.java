/*
 * The rows of one order's details: each UserCenterModel is a label (name) and its value (info),
 * with a line under every row but the last.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the same detail-item layout. Only the divider line differs, and it depends on the
 * row's position.
 */
public class CenterOrderDetailAdapter extends RecyclerView.Adapter<CenterOrderDetailAdapter.DetailItemHolder> {

    private final Context mContext;
    /**
     * Each item must be a UserCenterModel, because onBindViewHolder casts it.
     */
    private final List<Object> mDatas = new ArrayList<Object>();

    public CenterOrderDetailAdapter(Context context) {
        mContext = context;
    }

    /** Adds the rows after those already shown. */
    public void addDatas(List<Object> datas) {
        mDatas.addAll(datas);
        // The whole list is refreshed, not just the new rows. That also rebinds the row that was
        // last before, so it gets its line back.
        notifyDataSetChanged();
    }

    @Override
    public DetailItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailItemHolder(R.layout.ilong_center_order_detail_item, parent, viewType);
    }

    @Override
    public void onBindViewHolder(DetailItemHolder holder, int position) {
        holder.refreshData((UserCenterModel) mDatas.get(position), getItemViewType(position));
        // Set on every bind because holders are reused. For example, with three rows, positions 0
        // and 1 show the line and position 2 hides it.
        holder.vLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class DetailItemHolder extends BaseHolder<UserCenterModel> {
        private final TextView tvName, tvInfo;
        /**
         * Left package-visible so the adapter can toggle the line per position.
         */
        final View vLine;

        DetailItemHolder(int layoutId, ViewGroup parent, int rootViewType) {
            super(layoutId, parent, rootViewType);
            tvName = itemView.findViewById(R.id.center_item_name);
            tvInfo = itemView.findViewById(R.id.center_item_info);
            vLine = itemView.findViewById(R.id.center_item_line);
        }

        @Override
        public void refreshData(UserCenterModel data, int rootViewType) {
            // The base class stores the item in mData before the texts are filled in.
            super.refreshData(data, rootViewType);
            // A null name or info is shown as empty text.
            tvName.setText(data.getName() == null ? "" : data.getName());
            tvInfo.setText(data.getInfo() == null ? "" : data.getInfo());
        }
    }
}
