/*
 * Exposes an ActionScript call for buying virtual items with virtual currency. It reads the
 * currency spent, its amount and a JSON text describing the items. Each JSON entry becomes a
 * VirtualItemType, and the list goes to LYManager.buyVirtualItemsByVC.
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

public class GCBuyVIByVCFunction implements FREFunction {
	
	public static final String NAME = "buyvibyvc";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCBuyVIByVCFunction call");

		try {
			int i = 0;
			String typeVCBefore = argv[i++].getAsString();
			int countVCBefore = argv[i++].getAsInt();
			// Expected shape is an array of objects, each with string "itemtype", string
			// "itemname" and integer "itemnum"; itemtype must name a TypeVirtualItem constant.
			String iteminfo = argv[i++].getAsString();
			JSONArray json = new JSONArray(iteminfo);
			ArrayList<VirtualItemType> items = new ArrayList<VirtualItemType>(json.length());
			for(int j = 0; j < json.length(); j++){
				JSONObject obj = json.getJSONObject(j);

				String itemType = obj.getString("itemtype");
				String itemName = obj.getString("itemname");
				int itemNum = obj.getInt("itemnum");

				VirtualItemType item = new VirtualItemType(TypeVirtualItem.valueOf(itemType), itemName, itemNum);
				// Index j always equals the current list size, so this appends and keeps the JSON
				// order: two entries give a two-element list.
				items.add(j, item);
			}
			// A malformed entry throws before this line, so the purchase is sent with every item
			// or not at all; an empty array sends an empty list.
			LYManager.getInstance().buyVirtualItemsByVC(typeVCBefore, countVCBefore, items);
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
