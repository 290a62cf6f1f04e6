package com.beltevik.sdk.usercenter.fragment;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.UserCenterTestBase;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import com.obrelin.sdk.common.R;

import org.junit.Before;

import static org.junit.Assert.assertNotNull;

/**
 * A logged-in user with a bound phone and the user center open on its home screen, with the
 * helpers of the coins, pay password and order screens.
 */
public abstract class CenterTestBase extends UserCenterTestBase {

    @Before
    public void logInAndOpenCenter() {
        login("alice", "secret1", account -> account.phone = "13800138000");
        openUserCenter();
        // the home's safety settings, which the coins entry waits for
        waitUntil(() -> IlongSDK.mSafeModel != null && row(top().getView(), getString(R.string.center_money_title)) != null);
    }

    protected String getString(int id, Object... args) {
        return center.getString(id, args);
    }

    /** Waits until the top screen is of that class and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T onTop(Class<T> type) {
        waitUntil(() -> type.isInstance(top()) && top().getView() != null);
        return (T) top();
    }

    /** Taps the list row on the top screen that shows the text. */
    protected void tapRow(String text) {
        View row = row(top().getView(), text);
        assertNotNull("no row " + text, row);
        row.performClick();
        AirHost.idle(java.time.Duration.ofMillis(100));
    }

    /** The list row (a direct child of a list) under root that shows the text, or null. */
    protected static View row(View root, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView && shows(child, text)) {
                    return child;
                }
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types the keys ('<' is delete) on the top screen's number pad. */
    protected void type(String keys) {
        ViewGroup pad = (ViewGroup) top().getView().findViewById(R.id.ilong_modify_pay_pass_keyboard);
        for (char c : keys.toCharArray()) {
            String name = c == '<' ? PassKeyBoardView.KEY_DELETE : String.valueOf(c);
            View key = null;
            for (int i = 0; i < pad.getChildCount() && key == null; i++) {
                ViewGroup row = (ViewGroup) pad.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (shows(row.getChildAt(j), name)) {
                        key = row.getChildAt(j);
                    }
                }
            }
            assertNotNull("no key " + name, key);
            key.performClick();
        }
        AirHost.idle(java.time.Duration.ofMillis(100));
    }

    /** What the six boxes of the top screen show, one character each ("_" for an empty box). */
    protected String boxes() {
        ViewGroup list = (ViewGroup) top().getView().findViewById(R.id.rv_modify_pay_pass);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String box = text(list.getChildAt(i), R.id.ilong_center_tv_pass_input);
            shown.append(box.isEmpty() ? "_" : box);
        }
        return shown.toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says the text. */
    protected static void expectToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }
}
