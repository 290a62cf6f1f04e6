/*
 * Exposes the AIR "settoken" call: args[0] is the token JSON text the game got from its server,
 * handed to LYManager.setTokenToSDK. FRE read errors are printed and skip the call; null is
 * returned in every case.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belvinia.game.beltevik.LYManager;

/**
 * long yuan 设置token
 */
public class SetTokenToSDKFunction implements FREFunction {

    public static final String NAME = "settoken";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "SetTokenToSDKFunction call");
        try {
            String value = args[0].getAsString();
            LYManager.getInstance().setTokenToSDK(value);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }

}
