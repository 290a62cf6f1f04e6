/*
 * Exposes the AIR "initsdk" call: args[0] is the debug flag and an optional args[1] the guest
 * flag; both go to LYManager.initLY. FRE read errors are printed and skip the call; null is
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
 * long yuan 初始化
 */
public class InitSDKFunction implements FREFunction {

    public static final String NAME = "initsdk";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "InitSDKFunction call");
        try {
            boolean isDebug = args[0].getAsBool();
            // The guest flag is optional; without it initLY keeps the manager's current setting.
            if (args.length > 1) {
                boolean isGuest = args[1].getAsBool();
                LYManager.getInstance().initLY(isDebug, isGuest);
            } else {
                LYManager.getInstance().initLY(isDebug);
            }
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
