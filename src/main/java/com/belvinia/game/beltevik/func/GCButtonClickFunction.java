/*
 * Exposes the AIR "buttonclick" call: args[0] is the id of the button the player pressed, handed
 * to LYManager.SDKButtonClick, which records it for the game centre. FRE read errors are printed
 * and skip the call; null is returned in every case.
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
 * 游戏中心 按钮点击事件
 */
public class GCButtonClickFunction implements FREFunction {

    public static final String NAME = "buttonclick";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "GCButtonClickFunction call");
        try {
            String value = args[0].getAsString();
            LYManager.getInstance().SDKButtonClick(value);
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
