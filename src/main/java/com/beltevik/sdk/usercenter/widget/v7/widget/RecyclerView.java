/*
 * The project's small list view: a LinearLayout that asks its Adapter for one ViewHolder per item
 * and lays the rows out in the LayoutManager's orientation. notifyDataSetChanged rebuilds the rows.
 */
package com.beltevik.sdk.usercenter.widget.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every row at once as a child view and reuses none, so a list costs one view per item.
 */
public class RecyclerView extends LinearLayout {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<OnChildAttachStateChangeListener> mAttachListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        // Setting a layout manager only copies its orientation; it does not rebuild the rows.
        setOrientation(layout.getOrientation());
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        // Unhooks the old adapter so that its notifyDataSetChanged no longer rebuilds this view.
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
        // A listener added late still sees every row built so far.
        for (int i = 0; i < getChildCount(); i++) {
            listener.onChildViewAttachedToWindow(getChildAt(i));
        }
    }

    public int getChildAdapterPosition(View child) {
        // The child's index equals the item position because rebuild adds one child per item in
        // order; a view that is not a direct child gives -1.
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        // Drops every row and builds them all again from item 0, so any state held inside row
        // views is lost on each change.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // A fresh holder for each item; nothing carries over between rebuilds.
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            holder.mPosition = i;
            // An item view that still has a parent is detached first, since addView refuses a view
            // that already has one.
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView);
            // Binding runs after the view is added and attach listeners run after binding, so a
            // click listener from ItemClickSupport replaces one set in onBindViewHolder.
            mAdapter.onBindViewHolder(holder, i);
            for (OnChildAttachStateChangeListener listener : mAttachListeners) {
                listener.onChildViewAttachedToWindow(holder.itemView);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Does nothing while the adapter is not attached to a view.
         */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        /**
         * -1 until rebuild assigns it; both getters return this same value.
         */
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        public abstract int getOrientation();
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);
    }
}
