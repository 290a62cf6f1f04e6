/*
 * Exposes an ActionScript call that records a gift purchase by unpacking five positional arguments
 * and passing them to LYManager.buyGift.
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

public class GCBuyGiftFunction implements FREFunction {
	
	public static final String NAME = "buygift";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCBuyGiftFunction call");

		try {
			// Arguments are read in fixed order through i++: gift id, currency type name, price,
			// payment order id, payment type name.
			int i = 0;
			String giftId = argv[i++].getAsString();
			String type = argv[i++].getAsString();
			int currencyPrice = argv[i++].getAsInt();
			String paymentOrderId = argv[i++].getAsString();
			String paytype = argv[i++].getAsString();
			// valueOf needs the exact enum constant name and otherwise throws
			// IllegalArgumentException, which is not among the caught exceptions.
			LYManager.getInstance().buyGift(giftId, TypeVirtualCurrency.valueOf(type), currencyPrice, paymentOrderId, PaymentType.valueOf(paytype));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// Returns null whether or not the purchase call succeeded; caught failures only reach the
		// stack trace.
		return null;
	}
}
