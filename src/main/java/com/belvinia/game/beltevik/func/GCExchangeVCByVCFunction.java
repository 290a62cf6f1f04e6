/*
 * Exposes an ActionScript call that forwards a currency-for-currency exchange to
 * LYManager.exchangeVCbyVC: the currency and amount given, then the currency and amount received.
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

public class GCExchangeVCByVCFunction implements FREFunction {
	
	public static final String NAME = "exchangevcbyvc";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCExchangeVCByVCFunction call");

		try {
			// Takes four positional arguments: currency and amount before, then currency and
			// amount after. A shorter array makes argv[i++] throw
			// ArrayIndexOutOfBoundsException, which is not caught here.
			int i = 0;
			String typeVCBefore = argv[i++].getAsString();
			int countVCBefore = argv[i++].getAsInt();
			String typeVCAfter = argv[i++].getAsString();
			int countVCAfter = argv[i++].getAsInt();

			LYManager.getInstance().exchangeVCbyVC(typeVCBefore, countVCBefore, typeVCAfter, countVCAfter);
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
