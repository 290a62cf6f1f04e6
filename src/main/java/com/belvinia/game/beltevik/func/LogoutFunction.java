/*
 * Forwards the AIR "logout" call straight to LYManager.logout, ignoring all arguments and
 * returning null.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belvinia.game.beltevik.LYManager;

/**
 * long yuan 注销
 */
public class LogoutFunction implements FREFunction {

    public static final String NAME = "logout";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "LogoutFunction call");
        // No arguments are read, so an empty args array is fine.
        LYManager.getInstance().logout();
        return null;
    }

}
