/*
 * Dispatches several SDK actions from one AIR function, choosing by the method string in args[0].
 * "init" optionally runs InitR and then calls LYManager.initLY, while "login" and "setUserInfo"
 * forward to LYManager. "alert" shows a native dialog on the context's activity, and "initR" or
 * any unrecognised name does nothing. Each branch reads its own extra arguments by position,
 * failures are logged, and null is always returned.
 */
package com.belvinia.game.beltevik.func;

import android.app.AlertDialog;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belvinia.game.beltevik.InitR;
import com.belvinia.game.beltevik.LYManager;
import com.belvinia.game.beltevik.NativeContext;
import com.belvinia.game.beltevik.NativeExtension;

/**
 * long yuan SDK
 */
public class BelteVikFunction implements FREFunction {

	public static final String NAME = "LYLogic";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.i(NAME, "BelteVikLogic call");
		// The alert branch needs the activity field, which is why the generic context is cast to
		// NativeContext.
		NativeContext nativeContext = (NativeContext) context;
		try {
			String method = args[0].getAsString();
			NativeExtension.Log("接到数据:调用方法:" + method);

			// "initR" does no work here; resource setup only happens inside "init" when its first
			// flag is true.
			if (method.equals("initR")) {
				return null;
			} // end method initR

			if (method.equals("init")) {
				// "init" expects three booleans in args[1..3]: the orientation flag, test mode and
				// the account-center flag; InitR runs with this context before initLY.
				boolean isOritation = args[1].getAsBool();
				if (isOritation) {
					InitR.getInstance().initRes(context);
				}

				boolean testMode = args[2].getAsBool();
				boolean isOpenAccountCenter = args[3].getAsBool();

				LYManager.getInstance().initLY(testMode, isOpenAccountCenter);
			} else if (method.equals("login")) {

				LYManager.getInstance().login();
			} else if (method.equals("setUserInfo")) {

				String strId = args[1].getAsString();
				LYManager.getInstance().setUserInfo(strId);
			} else if (method.equals("alert")) {

				// The inner try keeps a dialog failure away from the outer handlers and logs it
				// under its own tag.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						nativeContext.activity);
				try {
					String strAlert = args[1].getAsString();
					alert.setMessage(strAlert).setNeutralButton("OK", null)
							.show();
				} catch (Exception e) {
					Log.e("AIR_AndroidDialog", e.getMessage());
				}
			} // end if
		} catch (IllegalStateException e) {
			NativeExtension.Log("IllegalStateException");
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
			NativeExtension.Log("FRETypeMismatchException");
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
			NativeExtension.Log("FREInvalidObjectException");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
			NativeExtension.Log("FREWrongThreadException");
		} catch (Exception e) {
			NativeExtension.Log("InitR.getInstance().initRes Error");
			e.printStackTrace();
		}
		return null;
	}
}
