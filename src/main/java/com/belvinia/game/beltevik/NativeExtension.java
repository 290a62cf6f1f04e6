/*
 * Serves both as the AIR extension entry point and as a static relay from native code to
 * ActionScript. createContext builds a NativeContext and stores it in extensionContext. Every
 * static helper reads that field to dispatch a status event with a fixed code and a string
 * payload. Until createContext runs, or after dispose clears the field, the helpers only write to
 * logcat and the events are dropped.
 */
package com.belvinia.game.beltevik;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.alibaba.fastjson.JSON;

public class NativeExtension implements FREExtension {
	/**
	 * Replaced on each createContext call, so the helpers always target the most recently created
	 * context.
	 */
	public static FREContext extensionContext;
	public static Context appContext;
	private static final String TAG = "NativeExtension"; 
    
	/**
	 * 脚本日志
	 */
	public static void Log(String value){
		Log.d(TAG, "NativeExtension=>Log:" + value);
		if(extensionContext != null){
			// The first argument is the status event code that ActionScript listens for; the
			// message travels in the event's level field.
			extensionContext.dispatchStatusEventAsync("LOG", value);
		}
    }
	
	/**
	 * 进入游戏
	 */
	public static void EnterGame(String value){
		Log.d(TAG, "NativeExtension=>EnterGame");
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("ENTER_GAME", value);
			Log.d(TAG, "dispatchStatusEventAsync EnterGame");
		}
    }
	
	/**
	 * 付款结果
	 */
	public static void PayResult(int res, String data){
		Log.d(TAG, "NativeExtension=>PayResult");
		if(extensionContext != null){
			
			Log.d(TAG, "res:" + res + "||data:" + data);
			// The payload is a small JSON object with data written as a JSON string: res 1 with
			// data "ok" gives {"r":1,"d":"ok"}, and no data gives {"r":1,"d":null}.
			extensionContext.dispatchStatusEventAsync("PAY_RESULT", "{\"r\":"+res+",\"d\":"+ JSON.toJSONString(data) +"}");
		}
    }
	
	/**
	 * 付款结果
	 */
	public static void PayResult(int value){
		PayResult(value, null);
	}
	
	/**
	 * 获取token
	 */
	public static void GetTokenFromServer(String data){
		// String.concat throws NullPointerException on a null argument, so data must be non-null
		// here.
		Log.d(TAG, "NativeExtension=>GetTokenFromServer:".concat(data));
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("CODE_EXCHANGE_TOKEN", data);
			Log.d(TAG, "dispatchStatusEventAsync CODE_EXCHANGE_TOKEN");
		}
    }
	
	/**
	 * 注销
	 */
	public static void Logout(){
		Log.d(TAG, "NativeExtension=>Logout");
		if(extensionContext != null){
			// Events without data send an empty level string, so ActionScript tells them apart by
			// code alone.
			extensionContext.dispatchStatusEventAsync("LOGOUT", "");
			Log.d(TAG, "dispatchStatusEventAsync Logout");
		}
    }
	
	/**
	 * 关闭龙源登陆界面
	 */
	public static void LoginClose(){
		Log.d(TAG, "NativeExtension=>LoginClose");
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("LOGIN_CLOSE", "");
			Log.d(TAG, "dispatchStatusEventAsync LOGIN_CLOSE");
		}
    }
	
	/**
	 * 切换龙源登陆账号
	 */
	public static void SwitchLogin(){
		Log.d(TAG, "NativeExtension=>SwitchLogin");
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("SWITCH_LOGIN", "");
			Log.d(TAG, "dispatchStatusEventAsync SwitchLogin");
		}
    }
	
	/**
	 * 初始化成功了
	 */
	public static void InitEnd(){
		Log.d(TAG, "NativeExtension=>InitEnd");
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("INIT_END", "");
			Log.d(TAG, "dispatchStatusEventAsync InitEnd");
		}
    }
	
	public static void UpdateAccount(){
		Log.d(TAG, "NativeExtension=>UpdateAccount");
		if(extensionContext != null){
			extensionContext.dispatchStatusEventAsync("UPDATE_ACCOUNT", "");
			Log.d(TAG, "dispatchStatusEventAsync UpdateAccount");
		}
    }

	@Override
	public FREContext createContext(String contextType) {
		Log.d(TAG, "createcontext begin");
		extensionContext = new NativeContext();
		return extensionContext;
	}

	@Override
	public void dispose() {
		// appContext is only cleared here; nothing in this class assigns it.
		appContext = null;
		extensionContext = null;
		Log.d(TAG, "dispose begin");
	}

	@Override
	public void initialize() {
		Log.d(TAG, "Extension initialized");
	}
}
