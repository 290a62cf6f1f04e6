/*
 * Checks the float button over the game's activity. It is absent until floatview true, a tap on it
 * starts UserCenterActivity, floatview false removes it and true brings it back.
 */
package com.beltevik.sdk.usercenter;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FloatViewTest extends UserCenterTestBase {

    @Test
    public void floatviewShowsAndHidesTheButtonWhoseTapOpensTheUserCenter() {
        login();
        assertNull(floatButton());
        host.call("floatview", true);
        View button = floatButton();
        assertEquals(View.VISIBLE, button.getVisibility());

        // A down and an up at the same point 50 ms apart make a tap, so the button's own touch
        // handling, not performClick, starts the activity.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());

        host.call("floatview", false);
        assertNull(floatButton());
        host.call("floatview", true);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }
}
