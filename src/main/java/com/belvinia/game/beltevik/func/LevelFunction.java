/*
 * Exposes the AIR "level" call: the role's new level, its name and its id, read by position and
 * handed to LYManager.level, which records the level-up for the game centre. FRE read errors are
 * printed and skip the call; null is returned in every case.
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
 * 游戏中心 角色升级
 */
public class LevelFunction implements FREFunction {

    public static final String NAME = "level";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {
        Log.i(NAME, "LevelFunction call");
        try {
            // Argument order is level, role name, role id.
            int i = 0;
            int level = argv[i++].getAsInt();
            String roleName = argv[i++].getAsString();
            String roleId = argv[i++].getAsString();
            LYManager.getInstance().level(level, roleName, roleId);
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
