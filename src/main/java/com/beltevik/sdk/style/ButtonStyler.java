/*
 * Gives a button (any view) the background drawable of its state, e.g. grey while it can't be
 * used and orange once it can.
 */
package com.beltevik.sdk.style;

import android.content.Context;
import android.view.View;

public class ButtonStyler {

    /**
     * Sets the drawable as the view's background. The context is the one the drawable is read
     * with, so a screen's theme applies.
     */
    public static void setButtonBackground(Context context, View view, int drawableId) {
        if (view == null) {
            return;
        }
        view.setBackground(context.getResources().getDrawable(drawableId, context.getTheme()));
    }
}
