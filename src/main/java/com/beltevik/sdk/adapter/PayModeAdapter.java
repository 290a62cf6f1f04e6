/*
 * A RecyclerView adapter that lists payment modes, each row showing an icon, a name and a check
 * image. Rows are built in onCreateViewHolder and filled from payModes in onBindViewHolder. Clicks
 * go to the OnItemClickListener with the row's position. The holder also records each row's
 * measured height in the adapter's itemHeight field before drawing.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PayModeAdapter extends RecyclerView.Adapter<PayModeAdapter.PayModeViewHolder> {

    private ArrayList<PayModeInfo> payModes;
    private Context context;
    /**
     * The row bound as selected; 0 by default, and -1 marks none.
     */
    private int selectedIndex = 0;
    private OnItemClickListener listener;
    private int itemHeight;

    public PayModeAdapter(ArrayList<PayModeInfo> payModes, Context context, boolean isIndexZeroSelected, OnItemClickListener listener) {
        this.payModes = payModes;
        this.context = context;
        this.selectedIndex = isIndexZeroSelected ? 0 : -1;
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void onBindViewHolder(PayModeViewHolder holder, int i) {
        Log.e("Tag", "index: " + i);

        holder.nameView.setText(payModes.get(i).getPayModeName());
        holder.iconView.setBackgroundResource(payModes.get(i).getPayModeIcon());
        holder.checkView.setBackgroundResource(R.drawable.ic_pay_check_status);

        // A recycled row takes the selected state of the position it now shows.
        holder.itemView.setSelected(i == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return payModes.size();
    }

    @Override
    public PayModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //实例化展示的view
        View v = LayoutInflater.from(context)
            .inflate(R.layout.ilong_pay_type_item_new, null);
        //实例化viewholder
        PayModeViewHolder viewHolder = new PayModeViewHolder(v);
        return viewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the icon, name and check views once and attaches the click and pre-draw listeners for
     * the row.
     */
    class PayModeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView checkView;

        public PayModeViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.pay_type_item_icon_iv);
            nameView = itemView.findViewById(R.id.pay_type_item_name_tv);
            checkView = itemView.findViewById(R.id.pay_type_item_selected_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's current position to the listener; a null listener would
                    // throw on click.
                    listener.onItemClick(getPosition());
                }
            });
            // Runs before every draw of the row and overwrites itemHeight with its measured
            // height. Returning true lets the draw go ahead.
            itemView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        itemHeight = itemView.getMeasuredHeight();
                        return true;
                    }
                });
        }
    }
}
