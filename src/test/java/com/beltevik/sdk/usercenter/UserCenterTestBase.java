package com.beltevik.sdk.usercenter;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.game.beltevik.HostTestBase;
import com.belvinia.game.beltevik.host.AirHost;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a user in the way the game does (initsdk, the server's token through settoken), then opens
 * the user center from the float button.
 */
public abstract class UserCenterTestBase extends HostTestBase {

    protected State.Account user;
    protected UserCenterActivity center;

    /** A normal account on the stand-in, logged in; setup may change it before the token goes in. */
    protected void login(String name, String password, java.util.function.Consumer<State.Account> setup) {
        String token;
        synchronized (server.state) {
            user = server.state.newAccount(name, password, false);
            setup.accept(user);
            token = server.state.newToken(user);
        }
        host.call("initsdk", false);
        waitUntil(() -> host.hasEvent("INIT_END"));
        host.call("settoken", token);
        waitUntil(() -> host.hasEvent("ENTER_GAME"));
    }

    protected void login() {
        login("hero", "secret1", a -> { });
    }

    /** The float button over the game's activity, or null. */
    protected View floatButton() {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("float".equals(String.valueOf(content.getChildAt(i).getContentDescription()))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /** Shows the float button, taps it and starts the activity it asked for. */
    protected UserCenterActivity openUserCenter() {
        host.call("floatview", true);
        floatButton().performClick();
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
        center = Robolectric.buildActivity(UserCenterActivity.class, started).setup().get();
        waitUntil(() -> find(center.getWindow().getDecorView(), user.account) != null);
        return center;
    }

    /** The screen on top of the user center. */
    protected Fragment top() {
        Fragment top = null;
        for (Fragment f : center.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    protected String title() {
        return ((TextView) center.findViewById(com.obrelin.sdk.common.R.id.tv_center_home_title)).getText().toString();
    }

    protected void back() {
        center.onBackPressed();
        idle();
    }

    /** Runs what the main looper has due: clicks, fragment moves, answers already in. */
    protected static void idle() {
        AirHost.idle(java.time.Duration.ofMillis(100));
    }

    /** The texts on the user center's screen. */
    protected List<String> screen() {
        return texts(center.getWindow().getDecorView());
    }

    /** Taps what shows the text: the row, button or dialog item holding it. */
    protected void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    protected void tap(String text) {
        tap(center.getWindow().getDecorView(), text);
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
