/*
 * The listeners that watch a logged-in session. The guest listener takes the user's kind from the
 * fetched user into IlongSDK.TYPE_USER and, for a guest, ends the session when the guest play time
 * is up. The children listener does the same for a minor (ID card not adult) when the package
 * limits minors' time, showing the child tips first. Play time counts only while the game is in
 * front (IlongSDK.onPause/onResume pause and resume the listeners).
 */
package com.beltevik.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.modle.PackInfoModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.utils.IdCardUtil;
import com.obrelin.sdk.common.R;

import java.util.ArrayList;
import java.util.List;

public class LoginHelper {

    private static final String TAG = "LoginHelper";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** One session limit: runs its end once the session has been in front for limitMs. */
    static class Listener implements Runnable {
        final String name;
        final long limitMs;
        final Runnable end;
        long playedMs;
        long resumedAt = -1;

        Listener(String name, long limitMs, Runnable end) {
            this.name = name;
            this.limitMs = limitMs;
            this.end = end;
        }

        void resume() {
            if (resumedAt < 0) {
                resumedAt = SystemClock.uptimeMillis();
                HANDLER.postDelayed(this, Math.max(0, limitMs - playedMs));
            }
        }

        void pause() {
            if (resumedAt >= 0) {
                playedMs += SystemClock.uptimeMillis() - resumedAt;
                resumedAt = -1;
                HANDLER.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            Log.e(TAG, name + " limit reached");
            listeners.remove(this);
            end.run();
        }
    }

    static final List<Listener> listeners = new ArrayList<>();
    private static boolean paused;

    public static void clearListener() {
        for (Listener listener : listeners) {
            HANDLER.removeCallbacks(listener);
        }
        listeners.clear();
    }

    /**
     * Sets IlongSDK.TYPE_USER from the fetched user and, for a guest, starts the guest time limit.
     */
    public static void registerGuestListener() {
        UserInfo user = IlongSDK.mUserInfo;
        if (user == null) {
            return;
        }
        IlongSDK.TYPE_USER = user.getUser_type() == null ? UserInfo.TYPE_NORMAL : user.getUser_type();
        if (UserInfo.TYPE_NOT_REGISTER.equals(IlongSDK.TYPE_USER)) {
            int minutes = IlongSDK.getInstance().getCommonConfig().guest_play_minutes;
            add(new Listener("guest", minutes * 60000L, new Runnable() {
                @Override
                public void run() {
                    IlongSDK.showToast(IlongSDK.getInstance().mActivity.getString(R.string.login_guest_onehoour_limit));
                    IlongSDK.getInstance().logout(LogoutType.TIME_LIMIT);
                }
            }));
        }
    }

    /**
     * For a minor when the package limits minors' time: shows the child tips and ends the session
     * when the minor play time is up.
     */
    public static void registerChildrenListener() {
        UserInfo user = IlongSDK.mUserInfo;
        PackInfoModel.CommonConfig config = IlongSDK.getInstance().getCommonConfig();
        if (user == null || config.time_limit_minor != 1 || UserInfo.TYPE_NOT_REGISTER.equals(IlongSDK.TYPE_USER)
                || IdCardUtil.isAdult(user.getIdcard())) {
            return;
        }
        add(new Listener("children", config.minor_play_minutes * 60000L, new Runnable() {
            @Override
            public void run() {
                if (IlongSDK.getInstance().mActivity != null) {
                    new ChildDialog(IlongSDK.getInstance().mActivity).show();
                }
                IlongSDK.getInstance().logout(LogoutType.TIME_LIMIT);
            }
        }));
    }

    static void pause() {
        paused = true;
        for (Listener listener : listeners) {
            listener.pause();
        }
    }

    static void resume() {
        paused = false;
        for (Listener listener : listeners) {
            listener.resume();
        }
    }

    private static void add(Listener listener) {
        listeners.add(listener);
        if (!paused) {
            listener.resume();
        }
    }
}
