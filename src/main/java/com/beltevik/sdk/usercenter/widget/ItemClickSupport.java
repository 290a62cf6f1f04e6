/*
 * Hands a click on any row of a RecyclerView to one listener, with the row's position.
 */
package com.beltevik.sdk.usercenter.widget;

import android.view.View;

import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Every row gets a click handler when attached, and this registration also runs at once
        // for rows already built, so rows made before or after addTo are both covered; it replaces
        // any click listener the row view already had.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up at click time, so a listener set after addTo still works; with
                        // none set, clicks do nothing.
                        if (mOnItemClickListener != null) {
                            // The position is the row's index among the children, e.g. the third
                            // row gives 2.
                            mOnItemClickListener.onItemClicked(mRecyclerView, v, mRecyclerView.getChildAdapterPosition(v));
                        }
                    }
                });
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, View view, int position);
    }
}
