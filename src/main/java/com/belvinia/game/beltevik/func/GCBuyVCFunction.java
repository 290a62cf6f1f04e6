/*
 * Exposes an ActionScript call for buying virtual currency: six positional arguments are converted
 * and forwarded to LYManager.buyVirtualCurrency.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import com.belvinia.game.beltevik.LYManager;

public class GCBuyVCFunction implements FREFunction {
	
	public static final String NAME = "buyvc";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCBuyVCFunction call");

		try {
			// Argument order is currency id, amount, currency type name, price, payment
			// order id, payment type name. paymentOrderId stays a plain string, while type and
			// paytype must be enum constant names.
			int i = 0;
			String currencyId = argv[i++].getAsString();
			int vcCount = argv[i++].getAsInt();
			String type = argv[i++].getAsString();
			int currencyPrice = argv[i++].getAsInt();
			String paymentOrderId = argv[i++].getAsString();
			String paytype = argv[i++].getAsString();
			LYManager.getInstance().buyVirtualCurrency(currencyId, vcCount, TypeVirtualCurrency.valueOf(type), currencyPrice, paymentOrderId, PaymentType.valueOf(paytype));		
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// FRE read errors are caught and printed, and ActionScript receives null in every case.
		return null;
	}
}
