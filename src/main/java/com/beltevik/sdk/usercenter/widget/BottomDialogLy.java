/*
 * Builds a list dialog anchored to the bottom of the screen through a fluent Builder. The setters
 * only store values; create() inflates the layout, fills in the title, the list and the cancel
 * button, and returns the dialog without showing it. Each row tap dismisses the dialog before the
 * listener receives the tapped index, which is the index in the given list.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen, under a title and over an optional cancel
 * button. Tapping a choice closes the dialog and hands its position to the listener.
 */
public class BottomDialogLy extends Dialog {

    /**
     * The theme picks the dialog's look; the Builder always passes its own style.
     */
    public BottomDialogLy(Context context, int theme) {
        super(context, theme);
    }

    public interface OnBottomDialogItemClickListener {
        void onItemClick(int position);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private boolean hasCancelBtn;
        /**
         * Starts empty so create() works with no items; setItemLists replaces this reference
         * rather than copying, so the adapter shows the caller's own list.
         */
        private List<String> itemLists = new ArrayList<String>();
        private OnBottomDialogItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // Takes a string resource id and resolves it at once; with no title set, the title
            // field stays null.
            this.title = context.getString(title);
            return this;
        }

        public Builder isHasCancelBtn(boolean hasCancelBtn) {
            this.hasCancelBtn = hasCancelBtn;
            return this;
        }

        public Builder setItemLists(List<String> itemLists) {
            this.itemLists = itemLists;
            return this;
        }

        public Builder setListener(OnBottomDialogItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomDialogLy create() {
            final BottomDialogLy dialog = new BottomDialogLy(context, R.style.BottomDialogLy);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_bottom_list_center, null);
            ((TextView) view.findViewById(R.id.tv_bottom_normal_dialog_title)).setText(title);
            ListView listView = view.findViewById(R.id.lv_bottom_normal_dialog_listview);
            listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bottom_dialog_center,
                    R.id.tv_item_bottom_dialog, itemLists));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    // Dismissing first means the dialog is gone before the listener runs, whatever
                    // the listener then does.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            View cancel = view.findViewById(R.id.tv_bottom_normal_dialog_cancel);
            // GONE rather than INVISIBLE, so the button takes no space when hidden; its click
            // handler is set either way.
            cancel.setVisibility(hasCancelBtn ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Full width, and only as tall as the content.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Bottom gravity is what pins the window to the screen's bottom edge.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }
    }
}
