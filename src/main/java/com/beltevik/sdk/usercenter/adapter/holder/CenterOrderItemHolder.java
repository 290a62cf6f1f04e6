/*
 * Binds a CenterOrderModel to one row of the order history: game icon, game and product names, a
 * coloured payment-status label and the amount with a yuan sign. All views are looked up once in
 * the constructor, and refreshData overwrites every one of them on each bind. The amount is
 * divided by 100.0 rather than 100, so 1250 becomes 12.5 instead of integer division's 12 before
 * it is rounded for display.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.util.BaseUtil;

public class CenterOrderItemHolder extends BaseHolder<CenterOrderModel> {
    private ImageView ivImg, ivLine;
    private TextView tvName, tvInfo, tvPlatform, tvStatus, tvMoney;
    private Context mContext = itemView.getContext();

    public CenterOrderItemHolder(int layoutId, ViewGroup parent, int rootViewType) {
        super(layoutId, parent, rootViewType);
        ivImg = itemView.findViewById(R.id.center_item_order_img);
        tvName = itemView.findViewById(R.id.center_item_order_name);
        tvInfo = itemView.findViewById(R.id.center_item_order_game_tool);
        tvPlatform = itemView.findViewById(R.id.center_item_order_platform);
        tvStatus = itemView.findViewById(R.id.center_item_order_status);
        tvMoney = itemView.findViewById(R.id.center_item_order_money);
        ivLine = itemView.findViewById(R.id.center_item_order_line);
    }

    @Override
    public void refreshData(CenterOrderModel data, int rootViewType) {
        super.refreshData(data, rootViewType);
        GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext, data.getGameIcon(), ivImg);
        tvName.setText(data.getGameName());
        tvInfo.setText(data.getProductName());
        // Only status 200 or 2 counts as paid; every other value, including unknown ones, is shown
        // as still in payment and logged.
        if (data.getStatus() == 200 || data.getStatus() == 2) {
            tvStatus.setText(R.string.payment_success);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.center_order_pay_success));
        } else {
            Log.e("TAG", "status: " + data.getStatus());
            tvStatus.setText(R.string.order_in_payment);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.center_order_pay_fail));
        }
        // amount is in cents
        tvMoney.setText("\u00a5" + BaseUtil.ForceSetDoubleRoundTwo(data.getAmount()/100.0));
    }
}
