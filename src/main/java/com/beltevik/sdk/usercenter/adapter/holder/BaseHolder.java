/*
 * A list row built from a layout id; subclasses fill its views from one data item in refreshData.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected T mData;

    public BaseHolder(int layoutId, ViewGroup parent, int rootViewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void refreshData(T data, int rootViewType) {
        mData = data;
    }
}
