/*
 * Exposes the AIR "setuserinfo" call: args[0] is the role information text, handed to
 * LYManager.setUserInfo. FRE read errors are printed and skip the call; null is returned in every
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
 * long yuan 设置角色信息
 */
public class SetUserInfoFunction implements FREFunction {

    public static final String NAME = "setuserinfo";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "SetUserInfoFunction call");
        try {
            String value = args[0].getAsString();
            LYManager.getInstance().setUserInfo(value);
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
