/*
 * Bridges the AIR runtime's Android activity to the native side. On construction it subscribes to
 * the activity wrapper's result and lifecycle callbacks and locks the screen to landscape.
 * getFunctions gives AIR a fresh name-to-handler table, so ActionScript calls such as "pay" or
 * "login" reach the matching FREFunction. Lifecycle changes are logged locally and echoed to
 * ActionScript through NativeExtension.Log, and resume and pause are also forwarded to LYManager.
 * The activity field is shared with the configuration handler and cleared on dispose, which also
 * unsubscribes the context.
 */
package com.belvinia.game.beltevik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.LifeCycle;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.belvinia.game.beltevik.func.ExitGameFunction;
import com.belvinia.game.beltevik.func.FloatViewFunction;
import com.belvinia.game.beltevik.func.GCButtonClickFunction;
import com.belvinia.game.beltevik.func.GCBuyGiftFunction;
import com.belvinia.game.beltevik.func.GCBuyVCFunction;
import com.belvinia.game.beltevik.func.GCBuyVIByVCFunction;
import com.belvinia.game.beltevik.func.GCCustumEventFunction;
import com.belvinia.game.beltevik.func.GCExchangeVCByVCFunction;
import com.belvinia.game.beltevik.func.GCExchangeVCByVIFunction;
import com.belvinia.game.beltevik.func.GCExchangeVIByVIFunction;
import com.belvinia.game.beltevik.func.GCOpenGiftFunction;
import com.belvinia.game.beltevik.func.GCSysGiveVCFunction;
import com.belvinia.game.beltevik.func.GCSysGiveVIFunction;
import com.belvinia.game.beltevik.func.InitSDKFunction;
import com.belvinia.game.beltevik.func.LevelFunction;
import com.belvinia.game.beltevik.func.LoginFunction;
import com.belvinia.game.beltevik.func.LogoutFunction;
import com.belvinia.game.beltevik.func.BelteVikFunction;
import com.belvinia.game.beltevik.func.PayFunction;
import com.belvinia.game.beltevik.func.SetTokenToSDKFunction;
import com.belvinia.game.beltevik.func.SetUserInfoFunction;
import com.belvinia.game.beltevik.func.UpdateAccountFunction;

import java.util.HashMap;
import java.util.Map;

public class NativeContext extends FREContext implements LifeCycle{

	private static final String TAG = "NativeContext";

	/**
	 * Fetched once at field initialisation, before the constructor body runs, so the listener
	 * registrations below can use it.
	 */
	private AndroidActivityWrapper activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
	/**
	 * Public so other native code can reach the host activity; dispose sets it to null.
	 */
	public Activity activity;
	
	public NativeContext()
	{
		// Registering this context makes the wrapper call onActivityResult and
		// onActivityStateChanged below, which the LifeCycle interface requires.
		activityWrapper.addActivityResultListener(this);
		activityWrapper.addActivityStateChangeListner(this);

		Log.i(TAG, "初始化 NativeContext");
		activity = activityWrapper.getActivity();		
		// Landscape is requested here and requested again in onConfigurationChanged whenever the
		// device reports portrait.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
    @Override
    public Map<String, FREFunction> getFunctions()
    {
    	Log.d(TAG, "getFunctions begin");
        // A new map is built on every call, so each handler instance belongs to this map only.
        // Keys are the names ActionScript passes when calling. Some come from each class's NAME
        // constant (for example "buyvc" or "exchangevibyvi") and the rest are literals, so
        // renaming either side breaks the lookup.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("initsdk", new InitSDKFunction());
        functions.put("LYLogic", new BelteVikFunction());
        functions.put("login", new LoginFunction());
        functions.put("setuserinfo", new SetUserInfoFunction());
        functions.put("floatview", new FloatViewFunction());
        functions.put("logout", new LogoutFunction());
        functions.put(ExitGameFunction.NAME, new ExitGameFunction());
        functions.put("level", new LevelFunction());
        functions.put(GCBuyVCFunction.NAME, new GCBuyVCFunction());
        functions.put("buttonclick", new GCButtonClickFunction());
        functions.put(GCBuyGiftFunction.NAME, new GCBuyGiftFunction());
        functions.put(GCBuyVIByVCFunction.NAME, new GCBuyVIByVCFunction());
        functions.put("custumevent", new GCCustumEventFunction());
        functions.put(GCExchangeVCByVCFunction.NAME, new GCExchangeVCByVCFunction());
        functions.put(GCExchangeVCByVIFunction.NAME, new GCExchangeVCByVIFunction());
        functions.put(GCExchangeVIByVIFunction.NAME, new GCExchangeVIByVIFunction());
        functions.put("opengift", new GCOpenGiftFunction());
        functions.put("sysgivevc", new GCSysGiveVCFunction());
        functions.put("sysgivevi", new GCSysGiveVIFunction());
        functions.put("updateaccount", new UpdateAccountFunction());
        functions.put("pay", new PayFunction());
        functions.put("settoken", new SetTokenToSDKFunction());

        Log.d(TAG, "createcontext success");
        return functions;
    }

  @Override
  public void dispose()
  {
	  Log.d(TAG, "Context disposed");
	  // The wrapper stops calling this context, and the extension stops dispatching on it.
	  activityWrapper.removeActivityResultListener(this);
	  activityWrapper.removeActivityStateChangeListner(this);
	  if (NativeExtension.extensionContext == this) NativeExtension.extensionContext = null;
	  this.activity = null;
  }
  
  public void onActivityResult(int requestCode,int resultCode,Intent data) {
    
    // Results are only logged and no request code is acted on. For example, requestCode 5 and
    // resultCode -1 log "onActivityResultrequestCode5resultCode-1".
    Log.i(TAG, "onActivityResult".concat("requestCode").concat(Integer.toString(requestCode)).concat("resultCode").concat(Integer.toString(resultCode)));
  }

  public void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState)
  {
	  Log.e(TAG, "生命周期有变化:".concat(newState.toString()));
	  // Every listed state is logged and echoed to ActionScript as a "LOG" status event. Only
	  // RESUMED and PAUSED reach LYManager, so SDK pause and resume follow the AIR activity.
	  switch(newState){
		  case STARTED:
			  Log.i(TAG,"onStart");
			  NativeExtension.Log("onStart");
			  break;
		  case RESTARTED:
			  Log.i(TAG,"onRestart");
			  NativeExtension.Log("onRestart");
			  break;
		  case RESUMED:
			  Log.i(TAG,"onResume");
			  NativeExtension.Log("onResume");
			  LYManager.getInstance().onResume();
			  break;
		  case PAUSED:
			  Log.i(TAG,"onPause");
			  LYManager.getInstance().onPause();
			  NativeExtension.Log("onPause");
			  break;
		  case STOPPED:
			  Log.i(TAG,"onStop");
			  NativeExtension.Log("onStop");
			  break;
		  case DESTROYED:
			  Log.i(TAG,"onDestory");
			  NativeExtension.Log("onDestory");
			  break;
		  default:
			  break;
	  } 
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
	  // Only a change to portrait triggers a new landscape request; all other orientation values
	  // are ignored.
	  if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		 activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  }
  }
}
