/*
 * Stand-in for the Adobe AIR runtime's FREContext. dispatchStatusEventAsync hands each event to
 * the listener that whoever plays the AIR app sets; getActivity gives the activity that
 * AndroidActivityWrapper holds; getResourceId looks "type.name" up in the app's resources.
 */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

    /** Receives the status events, as the AIR app's StatusEvent listener would. */
    public interface StatusListener {
        void onStatus(String code, String level);
    }

    private static StatusListener statusListener;

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public void dispatchStatusEventAsync(String code, String level) {
        StatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatus(code, level);
        }
    }

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public int getResourceId(String name) {
        Activity activity = getActivity();
        int dot = name.indexOf('.');
        return activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot),
                activity.getPackageName());
    }
}
