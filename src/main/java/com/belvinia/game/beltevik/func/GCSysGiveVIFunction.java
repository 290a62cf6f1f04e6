/*
 * Handles the AIR "sysgivevi" call by parsing its single JSON array argument into VirtualItemType
 * entries and passing the list to LYManager.sysGiveVI. Parsing follows the same per-object rules
 * as the item half of the gift function. A conversion or JSON error is printed and skips the
 * manager call, and null is returned in every case.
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

/**
 * 官方赠送虚拟物品 内容格式:JSON ,格式参考 <br/>
 * [{"itemtype":"clothes","itemname":"衣服","itemnum":1}] <br/>
 */
public class GCSysGiveVIFunction implements FREFunction {

    public static final String NAME = "sysgivevi";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "GCSysGiveVIFunction call");
        try {
            // Only args[0] is read; an empty array "[]" passes an empty list to the manager.
            String vis = args[0].getAsString();
            JSONArray visArray = new JSONArray(vis);
            ArrayList<VirtualItemType> itemTypes = new ArrayList<VirtualItemType>(
                    visArray.length());
            for (int i = 0; i < visArray.length(); i++) {
                JSONObject object = visArray.getJSONObject(i);
                // The itemtype string must equal one of the TypeVirtualItem constant names for
                // valueOf to resolve it.
                TypeVirtualItem type = TypeVirtualItem.valueOf(object
                        .getString("itemtype"));
                String itemname = object.getString("itemname");
                int num = object.getInt("itemnum");
                // Index i always equals the current size here, so this appends in JSON order.
                itemTypes.add(i, new VirtualItemType(type, itemname, num));
            }
            // Called only after every entry parsed; a single malformed object means nothing is
            // given.
            LYManager.getInstance().sysGiveVI(itemTypes);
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
