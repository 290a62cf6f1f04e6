package com.belvinia.game.beltevik.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belvinia.game.beltevik.NativeExtension;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the AIR runtime's part, and no more: starts an activity, hands it to
 * AndroidActivityWrapper, tells the wrapper of its state changes, loads the extension and calls
 * its context's functions by name, printing every status event the extension dispatches.
 */
public class AirHost {

    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public Activity activity;
    private ActivityController<Activity> controller;
    private NativeExtension extension;
    private FREContext context;

    public void start() {
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        wrapper.setActivity(activity);
        FREContext.setStatusListener(new FREContext.StatusListener() {
            @Override
            public void onStatus(String code, String level) {
                events.add(code + " " + level);
                System.out.println("status event: " + code + " " + level);
            }
        });
        extension = new NativeExtension();
        extension.initialize();
        context = extension.createContext("");
        controller.start();
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
        controller.resume();
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
    }

    public void pause() {
        controller.pause();
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
    }

    public void stop() {
        extension.dispose();
        context.dispose();
        FREContext.setStatusListener(null);
    }

    /** Calls the context's function of that name, as AIR does. */
    public FREObject call(String name, Object... args) {
        FREFunction function = context.getFunctions().get(name);
        if (function == null) {
            throw new IllegalArgumentException("no function " + name);
        }
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = new FREObject(args[i]);
        }
        FREObject result = function.call(context, objects);
        idle(Duration.ofMillis(400));
        return result;
    }

    /** The name of what is on screen: a showing dialog, an activity the game started, or the game. */
    public String screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getClass().getName();
        }
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            return started.getComponent().getClassName();
        }
        return activity.getClass().getName();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets answers from the server arrive and run for about a second. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            idle(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public boolean hasEvent(String prefix) {
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
