/*
 * Bridges the AIR "opengift" call to LYManager.openGift. It reads a gift id and two JSON array
 * strings. The first array becomes VirtualItemType entries and the second becomes VirtualCoin
 * entries, and all three values are then handed over in one call. Any FRE access or JSON error is
 * printed and swallowed, so the manager is not called, and the caller gets null either way.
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
import com.weltazo.model.coin.VirtualCoin;
import com.weltazo.model.coin.VirtualItemType;
import com.belvinia.game.beltevik.LYManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包领取 内容格式:JSON ,格式参考 <br/>
 * [{"itemtype":"clothes","itemname":"衣服","itemnum":1}] <br/>
 * [{"coinname":"gold","coinnum":1}]
 */
public class GCOpenGiftFunction implements FREFunction {

    /**
     * Also used as the log tag when call runs.
     */
    public static final String NAME = "opengift";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "GCOpenGiftFunction call");
        try {
            // Arguments are read by position: trade id, item JSON, then coin JSON.
            String giftId = args[0].getAsString();
            String vis = args[1].getAsString();
            JSONArray visArray = new JSONArray(vis);
            ArrayList<VirtualItemType> itemTypes = new ArrayList<VirtualItemType>(
                    visArray.length());
            for (int i = 0; i < visArray.length(); i++) {
                JSONObject object = visArray.getJSONObject(i);
                // The itemtype string is looked up through TypeVirtualItem.valueOf, so it must
                // match one of that type's constant names exactly.
                TypeVirtualItem type = TypeVirtualItem.valueOf(object
                        .getString("itemtype"));
                String itemname = object.getString("itemname");
                int num = object.getInt("itemnum");
                // Inserting at index i is the same as appending, because the list grows in step
                // with i, so item order follows the JSON array;
                // [{"itemtype":"clothes","itemname":"衣服","itemnum":1}] yields one entry with count
                // 1.
                itemTypes.add(i, new VirtualItemType(type, itemname, num));
            }
            String vcs = args[2].getAsString();
            JSONArray vcArray = new JSONArray(vcs);
            ArrayList<VirtualCoin> vcTypes = new ArrayList<VirtualCoin>(
                    vcArray.length());
            // Each coin object needs coinname and coinnum; a missing or non-numeric coinnum makes
            // getInt throw JSONException, which lands in the catch below.
            for (int i = 0; i < vcArray.length(); i++) {
                JSONObject object = vcArray.getJSONObject(i);
                String coinname = object.getString("coinname");
                int num = object.getInt("coinnum");
                vcTypes.add(i, new VirtualCoin(coinname, num));
            }
            // Reached only when every item and coin entry parsed, so one bad entry drops the whole
            // gift.
            LYManager.getInstance().openGift(giftId, itemTypes, vcTypes);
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
        // Returns null on success and failure alike, so ActionScript gets no status back.
        return null;
    }

}
