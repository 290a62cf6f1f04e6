/*
 * Exposes the AIR "sysgivevc" call: a virtual currency id and the amount the game gave the player,
 * read by position and handed to LYManager.sysGiveVC. FRE read errors are printed and skip the
 * call; null is returned in every case.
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
 * 官方赠送虚拟币
 */
public class GCSysGiveVCFunction implements FREFunction {

    public static final String NAME = "sysgivevc";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {
        Log.i(NAME, "GCSysGiveVCFunction call");
        try {
            int i = 0;
            String currencyId = argv[i++].getAsString();
            int currencyCount = argv[i++].getAsInt();
            LYManager.getInstance().sysGiveVC(currencyId, currencyCount);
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
