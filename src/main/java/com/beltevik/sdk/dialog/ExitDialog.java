/*
 * Asks whether to leave the game: "continue" closes the dialog, "exit" closes it and calls the
 * exit callback.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.beltevik.sdk.i.ILongExitCallback;
import com.obrelin.sdk.common.R;

public class ExitDialog extends Dialog {

    /**
     * May be null; then "exit" only closes the dialog.
     */
    private final ILongExitCallback callback;

    public ExitDialog(Activity activity, ILongExitCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ilong_activity_exit_sdk);
        findViewById(R.id.ilong_exit_sdk_continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Continue" closes the dialog and calls nothing, so the game simply keeps
                // running.
                dismiss();
            }
        });
        findViewById(R.id.ilong_exit_sdk_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onExit, so it is already gone when the game acts
                // on the exit.
                dismiss();
                if (callback != null) {
                    callback.onExit();
                }
            }
        });
    }
}
