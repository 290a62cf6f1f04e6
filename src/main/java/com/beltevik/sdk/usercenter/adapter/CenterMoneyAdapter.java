/*
 * The menu of the "my coins" screen: UserCenterModel rows of the home list's types (3004 a
 * tappable row with icon and name, 3005 a gap, 3008 a thin line), drawn as CenterMainAdapter draws
 * them.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;

public class CenterMoneyAdapter extends CenterMainAdapter {

    public CenterMoneyAdapter(Context context) {
        super(context);
    }
}
