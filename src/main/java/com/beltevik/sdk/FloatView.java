/*
 * The SDK's float button: a small logo laid over the game's activity (in its content
 * FrameLayout), which can be dragged along the edge and opens the user center when tapped, if
 * the SDK has the user center ("mine") open.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.obrelin.sdk.common.R;

/**
 * Keeps at most one float button across activities: show replaces a button built for another
 * activity, and hide detaches and forgets it.
 */
public class FloatView {

    /**
     * The button now shown, or null after hide; its context is the activity it was built for.
     */
    private static ImageView sButton;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Showing again on the same activity while the button is still attached only makes it
        // visible, so no second button is added.
        if (sButton != null && sButton.getContext() == activity && sButton.getParent() != null) {
            sButton.setVisibility(View.VISIBLE);
            return;
        }
        // Detaches any button left on another activity before a new one is built.
        hide();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ImageView button = new ImageView(activity);
        button.setImageResource(R.drawable.ilong_float_logo);
        button.setContentDescription("float");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP);
        // Size is 48 dp in pixels, so at density 3.0 the button is 144 px and starts 288 px below
        // the top.
        lp.topMargin = size * 2;
        button.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private int startMargin;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        startMargin = p.topMargin;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - downY;
                        // A vertical move of 10 px or less counts as a tap, so a shaky press still
                        // opens the user center on release.
                        if (Math.abs(dy) > 10) {
                            moved = true;
                            // The margin stops at 0 so the button cannot go above the content's
                            // top: a start of 288 dragged by -300 gives 0.
                            p.topMargin = Math.max(0, startMargin + (int) dy);
                            v.setLayoutParams(p);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A drag ends without a click; only a press that never moved reaches
                        // onClick.
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so setMineModuleConfig also affects a button
                // already shown.
                if (IlongSDK.getInstance().isOpenMine) {
                    activity.startActivity(new Intent(activity, UserCenterActivity.class));
                }
            }
        });
        content.addView(button, lp);
        sButton = button;
    }

    public static void hide() {
        if (sButton != null) {
            if (sButton.getParent() != null) {
                ((ViewGroup) sButton.getParent()).removeView(sButton);
            }
            // Cleared even when the button was already detached, so the next show builds a fresh
            // one.
            sButton = null;
        }
    }
}
