/*
 * Shows a six-place entry (pay password or SMS code) as a row of boxes, one character each. The
 * boxes are always drawn, six of them even while fewer entries are typed. With hide set (the pay
 * password) a typed place shows a dot, otherwise the digit itself (the SMS code).
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PayPassInputAdapter extends RecyclerView.Adapter<PayPassInputAdapter.PassItemHolder> {

    private static final int PLACES = 6;
    private static final String DOT = "\u25CF";

    private final boolean mHide;
    private final List<String> mInputs = new ArrayList<String>();

    public PayPassInputAdapter(Context context, boolean hide) {
        mHide = hide;
    }

    /** Adds the entries after those already shown (a copy: the caller's list may change later). */
    public void addInputDatas(List inputs) {
        for (Object input : inputs) {
            mInputs.add(input == null ? "" : input.toString());
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mInputs.clear();
        notifyDataSetChanged();
    }

    @Override
    public PassItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PassItemHolder(R.layout.ilong_center_pay_pass_item, parent, viewType);
    }

    @Override
    public void onBindViewHolder(PassItemHolder holder, int position) {
        String input = position < mInputs.size() ? mInputs.get(position) : "";
        holder.refreshData(input, getItemViewType(position));
        holder.tvInput.setText(mHide && !input.trim().isEmpty() ? DOT : input);
        // the gap only between boxes, not after the last
        holder.vInterval.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return Math.max(PLACES, mInputs.size());
    }

    static class PassItemHolder extends BaseHolder<String> {
        final TextView tvInput;
        final View vInterval;

        PassItemHolder(int layoutId, ViewGroup parent, int rootViewType) {
            super(layoutId, parent, rootViewType);
            tvInput = itemView.findViewById(R.id.ilong_center_tv_pass_input);
            vInterval = itemView.findViewById(R.id.ilong_center_tv_pass_intervel);
        }
    }
}
