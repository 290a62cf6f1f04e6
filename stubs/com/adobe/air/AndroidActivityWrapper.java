/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: it holds the app's activity, keeps
 * the listeners the extension adds and tells them of results and state changes that the host
 * reports.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static AndroidActivityWrapper instance;

    private final List<LifeCycle> resultListeners = new ArrayList<>();
    private final List<LifeCycle> stateListeners = new ArrayList<>();
    private Activity activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        if (instance == null) {
            instance = new AndroidActivityWrapper();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        resultListeners.clear();
        stateListeners.clear();
    }

    public void addActivityResultListener(LifeCycle listener) {
        resultListeners.add(listener);
    }

    public void addActivityStateChangeListner(LifeCycle listener) {
        stateListeners.add(listener);
    }

    public void removeActivityResultListener(LifeCycle listener) {
        resultListeners.remove(listener);
    }

    public void removeActivityStateChangeListner(LifeCycle listener) {
        stateListeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifeCycle listener : new ArrayList<>(resultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityStateChanged(ActivityState state) {
        for (LifeCycle listener : new ArrayList<>(stateListeners)) {
            listener.onActivityStateChanged(state);
        }
    }
}
