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
			// Argument order is user id, amount, currency type name, cost, money type, payment
			// type name. moneytype stays a plain string, while type and paytype must be enum
			// constant names.
			int i = 0;
			String userid = argv[i++].getAsString();
			int num = argv[i++].getAsInt();
			String type = argv[i++].getAsString();
			int cost = argv[i++].getAsInt();
			String moneytype = argv[i++].getAsString();
			String paytype = argv[i++].getAsString();
			LYManager.getInstance().buyVirtualCurrency(userid, num, TypeVirtualCurrency.valueOf(type), cost, moneytype, PaymentType.valueOf(paytype));		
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
