/*
 * Forwards the AIR "updateaccount" call straight to LYManager.updateAccount, ignoring all
 * arguments and returning null.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belvinia.game.beltevik.LYManager;

/**
 * long yuan 帐号切换
 */
public class UpdateAccountFunction implements FREFunction {

    public static final String NAME = "updateaccount";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "UpdateAccountFunction call");
        // No arguments are read, so an empty args array is fine.
        LYManager.getInstance().updateAccount();
        return null;
    }

}
