/*
 * Records the game's events for the game centre. Each method turns its values into one event, a
 * JSON text with "event" (its type, one of the EVENT_ names), "time" (ms) and the method's fields,
 * stores it in table post_data as WAIT and asks SendDataPool to upload what is unsent. Send
 * requests are gathered: at most one readyData pass per SEND_DELAY_MS, so events that come close
 * together go out in one batch. Events that arrive while a batch is in flight go out once that
 * batch is taken; failed ones stay in the database and go on a later pass.
 */
package com.weltazo.tool;

import android.content.Context;
import android.os.Handler;

import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.PaymentType;
import com.weltazo.em.SendType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.inf.OnSendListener;
import com.weltazo.model.coin.VirtualCoin;
import com.weltazo.model.coin.VirtualItemType;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamerCenter {

    public static final String EVENT_LEVEL = "level";
    public static final String EVENT_OPEN_GIFT = "open_gift";
    public static final String EVENT_BUY_VC = "buy_vc";
    public static final String EVENT_EXCHANGE_VC_BY_VC = "exchange_vc_by_vc";
    public static final String EVENT_EXCHANGE_VI_BY_VI = "exchange_vi_by_vi";
    public static final String EVENT_EXCHANGE_VC_BY_VI = "exchange_vc_by_vi";
    public static final String EVENT_BUY_VI_BY_VC = "buy_vi_by_vc";
    public static final String EVENT_SYS_GIVE_VC = "sys_give_vc";
    public static final String EVENT_SYS_GIVE_VI = "sys_give_vi";
    public static final String EVENT_BUY_GIFT = "buy_gift";
    public static final String EVENT_BUTTON_CLICK = "button_click";
    public static final String EVENT_CUSTOM = "custom_event";

    /**
     * For example, three events recorded 200 ms apart: the first schedules a pass 1500 ms later,
     * and the other two find sendPending true and return, so one readyData pass covers all three
     * rows.
     */
    private static final long SEND_DELAY_MS = 1500;

    private final String Tag = GamerCenter.class.getSimpleName();

    private final Context context;
    private final String appId;
    private final String channel;
    private final SendDataPool pool;
    private final Handler handler;
    /**
     * Guarded by this object's monitor. It is true from the moment sendNow schedules sendRunnable
     * until that runnable starts.
     */
    private boolean sendPending = false;

    private final Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared under the same lock that sendNow reads it with, and before readyData runs.
            // An event recorded during readyData therefore schedules a new pass instead of being
            // skipped.
            synchronized (GamerCenter.this) {
                sendPending = false;
            }
            // Runs on the main looper's thread, because handler is built on it, whatever thread
            // recorded the event.
            pool.readyData();
        }
    };

    GamerCenter(Context context, String appId, String channel, SendDataPool pool) {
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        this.pool = pool;
        // Built on the main looper, so delayed sends run on the UI thread even when events are
        // recorded from another thread.
        this.handler = new Handler(context.getMainLooper());
        // A batch that was taken may have left events recorded meanwhile: send those next.
        SendDataPool.onSendListener = new OnSendListener() {
            @Override
            public void onSuccess(int count) {
                Logd.d(Tag, "sent " + count);
                // Only rows of this appId still in state WAIT count. If any are left after a batch
                // is taken, sendNow asks for another gathered pass.
                if (!PostDataDAO.getAllByAppIDAndSendStatus(GamerCenter.this.context, GamerCenter.this.appId,
                        SendType.WAIT).isEmpty()) {
                    sendNow();
                }
            }
        };
    }

    /** Asks SendDataPool for a pass over the unsent events, gathered with other asks close by. */
    public synchronized void sendNow() {
        // A pass is already scheduled and will pick up this row too, so a repeated ask costs
        // nothing.
        if (sendPending) {
            return;
        }
        sendPending = true;
        handler.postDelayed(sendRunnable, SEND_DELAY_MS);
    }

    public void level(int level, String roleName, String roleId) {
        // Writes the shared roleId field of the pool before recording, and each later level call
        // overwrites it.
        pool.roleId = roleId;
        JSONObject event = event(EVENT_LEVEL);
        put(event, "level", level);
        put(event, "roleName", roleName);
        put(event, "roleId", roleId);
        record(event);
    }

    public void openGift(String giftId, List<VirtualItemType> virtualItems, List<VirtualCoin> coins) {
        JSONObject event = event(EVENT_OPEN_GIFT);
        put(event, "giftId", giftId);
        put(event, "items", items(virtualItems));
        put(event, "coins", coins(coins));
        record(event);
    }

    public void buyVirtualCurrency(String currencyId, int vcCount, TypeVirtualCurrency type, int currencyPrice,
            String paymentOrderId, PaymentType payType) {
        JSONObject event = event(EVENT_BUY_VC);
        put(event, "currencyId", currencyId);
        put(event, "vcCount", vcCount);
        // name turns a null enum into null, which put stores as JSON null, so the key is still
        // present.
        put(event, "currencyType", name(type));
        put(event, "currencyPrice", currencyPrice);
        put(event, "paymentOrderId", paymentOrderId);
        put(event, "paymentType", name(payType));
        record(event);
    }

    public void exchangeVCbyVC(String typeVCBefore, int countVCBefore, String typeVCAfter, int countVCAfter) {
        JSONObject event = event(EVENT_EXCHANGE_VC_BY_VC);
        put(event, "typeVCBefore", typeVCBefore);
        put(event, "countVCBefore", countVCBefore);
        put(event, "typeVCAfter", typeVCAfter);
        put(event, "countVCAfter", countVCAfter);
        record(event);
    }

    public void exchangeVIbyVI(List<VirtualItemType> itemTypeBefore, List<VirtualItemType> itemTypeAfter) {
        JSONObject event = event(EVENT_EXCHANGE_VI_BY_VI);
        put(event, "itemsBefore", items(itemTypeBefore));
        put(event, "itemsAfter", items(itemTypeAfter));
        record(event);
    }

    public void exchangeVCbyVI(List<VirtualItemType> itemTypeBefore, String typeVCAfter, int countVCAfter) {
        JSONObject event = event(EVENT_EXCHANGE_VC_BY_VI);
        put(event, "itemsBefore", items(itemTypeBefore));
        put(event, "typeVCAfter", typeVCAfter);
        put(event, "countVCAfter", countVCAfter);
        record(event);
    }

    public void buyVirtualItemsByVC(String typeVCBefore, int countVCBefore, List<VirtualItemType> itemTypeAfter) {
        JSONObject event = event(EVENT_BUY_VI_BY_VC);
        put(event, "typeVCBefore", typeVCBefore);
        put(event, "countVCBefore", countVCBefore);
        put(event, "itemsAfter", items(itemTypeAfter));
        record(event);
    }

    public void sysGiveVC(String currencyId, int currencyCount) {
        JSONObject event = event(EVENT_SYS_GIVE_VC);
        put(event, "currencyId", currencyId);
        put(event, "currencyCount", currencyCount);
        record(event);
    }

    public void sysGiveVI(List<VirtualItemType> virtualItems) {
        JSONObject event = event(EVENT_SYS_GIVE_VI);
        put(event, "items", items(virtualItems));
        record(event);
    }

    public void buyGift(String giftId, TypeVirtualCurrency type, int currencyPrice, String paymentOrderId,
            PaymentType payType) {
        JSONObject event = event(EVENT_BUY_GIFT);
        put(event, "giftId", giftId);
        put(event, "currencyType", name(type));
        put(event, "currencyPrice", currencyPrice);
        put(event, "paymentOrderId", paymentOrderId);
        put(event, "paymentType", name(payType));
        record(event);
    }

    public void buttonClick(String buttonId) {
        JSONObject event = event(EVENT_BUTTON_CLICK);
        put(event, "buttonId", buttonId);
        record(event);
    }

    public void customEvent(String eventId, Map<String, String> params) {
        JSONObject event = event(EVENT_CUSTOM);
        put(event, "eventId", eventId);
        // params is always written; a null map gives {}, and a null value in the map becomes JSON
        // null.
        JSONObject values = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                put(values, entry.getKey(), entry.getValue());
            }
        }
        put(event, "params", values);
        record(event);
    }

    private JSONObject event(String type) {
        JSONObject event = new JSONObject();
        put(event, "event", type);
        // The time the event was recorded, not the time it is sent, so a row that waits for a
        // later pass keeps its first time.
        put(event, "time", DeviceUtil.getOffsetTime());
        return event;
    }

    private void record(JSONObject event) {
        String data = event.toString();
        Logd.d(Tag, "record " + data);
        // The row is inserted before sendNow is asked. The pass it schedules runs at least
        // SEND_DELAY_MS later and can find this row.
        PostDataDAO.insert(context, new PostDateTable(appId, channel, data));
        sendNow();
    }

    /**
     * A null list gives an empty array [], so "items" is never missing from an event.
     */
    private static JSONArray items(List<VirtualItemType> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (VirtualItemType item : items) {
                JSONObject object = new JSONObject();
                put(object, "itemType", name(item.getItemType()));
                put(object, "itemName", item.getItemName());
                put(object, "itemNum", item.getItemNum());
                array.put(object);
            }
        }
        return array;
    }

    private static JSONArray coins(List<VirtualCoin> coins) {
        JSONArray array = new JSONArray();
        if (coins != null) {
            for (VirtualCoin coin : coins) {
                JSONObject object = new JSONObject();
                put(object, "coinName", coin.getCoinName());
                put(object, "coinNum", coin.getCoinNum());
                array.put(object);
            }
        }
        return array;
    }

    private static String name(Enum<?> value) {
        return value == null ? null : value.name();
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            // org.json's put removes the key when the value is null. Mapping null to
            // JSONObject.NULL keeps every field the method names in the event, with a null value.
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // Only a NaN or infinite number is refused, which no event carries.
            e.printStackTrace();
        }
    }
}
