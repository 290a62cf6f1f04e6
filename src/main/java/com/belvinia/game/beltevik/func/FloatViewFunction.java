/*
 * Exposes the AIR "floatview" call: args[0] says whether the SDK's float button shows, handed to
 * LYManager.setFloatView. FRE read errors are printed and skip the call; null is returned in every
 * case.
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
 * long yuan 悬浮按钮 显示/隐藏
 */
public class FloatViewFunction implements FREFunction {

    public static final String NAME = "floatview";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "FloatViewFunction call");
        try {
            boolean value = args[0].getAsBool();
            LYManager.getInstance().setFloatView(value);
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
