/*
 * Forwards the AIR "login" call straight to LYManager.login, ignoring all arguments and returning
 * null.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belvinia.game.beltevik.LYManager;

/**
 * long yuan 登录
 */
public class LoginFunction implements FREFunction {

    public static final String NAME = "login";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "LoginLogic call");
        // No arguments are read, so an empty args array is fine.
        LYManager.getInstance().login();
        return null;
    }

}
