/*
 * Exposes an ActionScript call that asks LYManager to exit the game, ignoring its arguments and
 * returning null.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belvinia.game.beltevik.LYManager;

/**
 * 退出游戏
 */
public class ExitGameFunction implements FREFunction{

	public static final String NAME = "exitgame";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "ExitGameLogic call");
		LYManager.getInstance().exitGame();
		return null;
	}
}
