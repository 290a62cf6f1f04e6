/*
 * Exposes an ActionScript call that exchanges virtual items for virtual currency. The first
 * argument is JSON text listing the items, which is parsed into VirtualItemType objects. The
 * currency type and amount received follow, and all three go to LYManager.exchangeVCbyVI.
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

public class GCExchangeVCByVIFunction implements FREFunction {
	
	public static final String NAME = "exchangevcbyvi";

	@Override
	public FREObject call(FREContext context, FREObject[] argv) {
		Log.i(NAME, "GCExchangeVCByVIFunction call");

		try {
			int i = 0;
			// Unlike the buy call, the item JSON comes first here; it uses the same object shape
			// with "itemtype", "itemname" and "itemnum".
			String iteminfo = argv[i++].getAsString();
			JSONArray json = new JSONArray(iteminfo);
			ArrayList<VirtualItemType> items = new ArrayList<VirtualItemType>(json.length());
			for(int j = 0; j < json.length(); j++){
				JSONObject obj = json.getJSONObject(j);

				String itemType = obj.getString("itemtype");
				String itemName = obj.getString("itemname");
				int itemNum = obj.getInt("itemnum");

				VirtualItemType item = new VirtualItemType(TypeVirtualItem.valueOf(itemType), itemName, itemNum);
				items.add(j, item);
			}
			// i is still 1 here because the JSON loop counts with j, so these read arguments 1 and
			// 2. If parsing fails, they are never read.
			String typeVCAfter = argv[i++].getAsString();
			int countVCAfter = argv[i++].getAsInt();

			// Items come first in this call, matching the order in which the arguments arrive from
			// ActionScript.
			LYManager.getInstance().exchangeVCbyVI(items, typeVCAfter, countVCAfter);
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
