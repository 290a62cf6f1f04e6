/*
 * Exposes an ActionScript call for exchanging one set of virtual items for another. Two item lists
 * are built from JSON text with the same parsing loop, source list first, and both go to
 * LYManager.exchangeVIbyVI. Any JSON or enum lookup failure stops execution before the exchange
 * call, so no partial exchange is sent.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.weltazo.em.TypeVirtualItem;
import com.weltazo.model.coin.VirtualItemType;
import com.belvinia.game.beltevik.LYManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCExchangeVIByVIFunction implements FREFunction {
	
	public static final String NAME = "exchangevibyvi";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCExchangeVIByVIFunction call");

		try {
			String fromiteminfo = argv[0].getAsString();
			// Each entry needs "itemtype" naming a TypeVirtualItem constant, plus "itemname" and
			// an integer "itemnum"; a missing key makes getString or getInt throw JSONException.
			JSONArray json = new JSONArray(fromiteminfo);
			ArrayList<VirtualItemType> fromitems = new ArrayList<VirtualItemType>(json.length());
			for(int j = 0; j < json.length(); j++){
				JSONObject obj = json.getJSONObject(j);

				String itemType = obj.getString("itemtype");
				String itemName = obj.getString("itemname");
				int itemNum = obj.getInt("itemnum");

				VirtualItemType item = new VirtualItemType(TypeVirtualItem.valueOf(itemType), itemName, itemNum);
				// Appends in JSON order, because j equals the list size at each step.
				fromitems.add(j, item);
			}

			String toiteminfo = argv[1].getAsString();
			// The json variable is reused, so from here on it refers only to the second parsed
			// array.
			json = new JSONArray(toiteminfo);
			ArrayList<VirtualItemType> toitems = new ArrayList<VirtualItemType>(json.length());
			for(int j = 0; j < json.length(); j++){
				JSONObject obj = json.getJSONObject(j);

				String itemType = obj.getString("itemtype");
				String itemName = obj.getString("itemname");
				int itemNum = obj.getInt("itemnum");

				VirtualItemType item = new VirtualItemType(TypeVirtualItem.valueOf(itemType), itemName, itemNum);
				toitems.add(j, item);
			}

			// Both lists are fully built before this call; an empty JSON array yields an empty
			// list rather than null.
			LYManager.getInstance().exchangeVIbyVI(fromitems, toitems);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
