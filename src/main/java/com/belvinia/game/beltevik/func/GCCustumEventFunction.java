/*
 * Exposes the AIR "custumevent" call: an event id and a JSON object text whose pairs become the
 * event's string parameters, e.g. {"stage":"3","result":"win"}. Non-string values are kept as
 * their text. The id and the map go to LYManager.customEvent. FRE read or JSON errors are printed
 * and skip the call; null is returned in every case.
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

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中心 自定义事件 参数格式:JSON ,格式参考 <br/>
 * {"key1":"value1","key2":"value2"}
 */
public class GCCustumEventFunction implements FREFunction {

    public static final String NAME = "custumevent";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {
        Log.i(NAME, "GCCustumEventFunction call");
        try {
            int i = 0;
            String eventId = argv[i++].getAsString();
            String paramInfo = argv[i++].getAsString();
            JSONObject json = new JSONObject(paramInfo);
            HashMap<String, String> params = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
            LYManager.getInstance().customEvent(eventId, params);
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
