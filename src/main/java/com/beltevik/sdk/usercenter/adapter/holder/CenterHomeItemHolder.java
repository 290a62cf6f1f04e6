/*
 * Binds a UserCenterModel to one row of the user-center home list, where the row's layout and
 * child views depend on a numeric view type. The constructor looks up only the views that its
 * rootViewType carries, and refreshData fills them according to the model's own getType(), so the
 * two must agree or a needed view field is still null. For type 3002 the image is loaded as a
 * rounded picture from a URL or a local source, and tapping it calls the listener given through
 * setItemClickListener.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterHomeItemHolder extends BaseHolder<UserCenterModel> {
    private TextView tvName, tvInfo;
    private ImageView ivImg;
    /**
     * Field initializers run after the superclass constructor, so itemView is already set when the
     * context is read here.
     */
    private Context mContext = itemView.getContext();
    private ItemClickListener clickListener;

    public CenterHomeItemHolder(int layoutId, ViewGroup parent, int rootViewType) {
        super(layoutId, parent, rootViewType);
        // the view type decides which child views the item layout has
        switch (rootViewType) {
            case 3001:
            case 3003:
            case 3007:
                tvName = itemView.findViewById(R.id.center_item_name);
                break;
            case 3009:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                break;
            case 3002:
            case 3004:
            case 3006:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                ivImg = itemView.findViewById(R.id.center_item_img);
                break;

        }
    }


    @Override
    public void refreshData(UserCenterModel data, int rootViewType) {
        super.refreshData(data, rootViewType);
        // Null text is replaced with an empty string on the model itself, so setText clears any
        // text left by a recycled row.
        if (data.getInfo() == null) {
            data.setInfo("");
        }
        if (data.getName() == null) {

            data.setName("");
        }
        // The branch is chosen by the model's type, not the rootViewType argument, and a type not
        // listed leaves the views showing whatever they last held.
        switch (data.getType()) {
            case 3001:
            case 3003:
            case 3007:
                tvName.setText(data.getName());
                break;
            case 3009:

                tvName.setText(data.getName());
                tvInfo.setText(data.getInfo());

                break;
            case 3004:
            case 3006:
                tvName.setText(data.getName());
                tvInfo.setText(data.getInfo());
                // getIconId is a drawable resource id, not a URL.
                ivImg.setImageResource(data.getIconId());
                break;
            case 3002:
                tvName.setText(data.getName());
                tvInfo.setText(data.getInfo());
                // Only strings starting with "http" (which includes "https") go to the remote
                // loader; a null or any other path goes to the local loader.
                if (data.getImgUrl() != null && data.getImgUrl().startsWith("http")) {

                    GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext, data.getImgUrl(), ivImg);
                } else {
                    GlideUtils.LoadDefaultOpinionLocalCircleCornerImage(mContext, data.getImgUrl(), ivImg);
                }

                // clickListener is called without a null check, so setItemClickListener must run
                // before the avatar can be tapped.
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.clickAvatar();
                    }
                });
                break;
        }


    }

    public interface ItemClickListener {
        void clickAvatar();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
