/*
 * A LinearLayoutManager for lists inside a scroll view: every row is laid out at full size.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;

import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
