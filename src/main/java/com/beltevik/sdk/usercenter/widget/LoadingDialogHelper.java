/*
 * Keeps at most one progress dialog in a static field: starting one first closes the old one, and
 * stopping dismisses it and clears the field, so a second stop does nothing.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while a request runs.
 */
public class LoadingDialogHelper {

    private static ProgressDialog dialog;

    public static void startProgressDialog(Context context) {
        stopProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中…");
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void stopProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
