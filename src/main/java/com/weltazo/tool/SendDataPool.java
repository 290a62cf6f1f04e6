/*
 * Gathers queued event rows from the local database, one batch per app id, and marks them as
 * sending. It removes duplicate payloads, encodes and encrypts each batch and posts it, then
 * writes success or failure back to every row. A Handler on the main looper calls readyData five
 * minutes after construction and again after each message it handles; sendService pushes that
 * timer back whenever a send starts. The static isSending flag is set when a post starts and
 * cleared on every outcome, so readyData returns early while a batch is in flight.
 */
package com.weltazo.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.weltazo.constant.Constant;
import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.AppIdDAO;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.weltazo.inf.NetListener;
import com.weltazo.inf.OnSendListener;
import com.weltazo.model.PostDateModel;
import com.obrelin.encryption.EncryptionTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 发送数据
 */
public class SendDataPool {


    private Context context;
    /**
     * Copied into each batch that getDataFromDatabase builds, so changing it affects only batches
     * built afterwards.
     */
    public String roleId="unknown";

    /**
     * Creates the shared instance lazily; later calls ignore their context and return the first
     * instance, whose context is used for all database and network work.
     */
    public static SendDataPool getSdkCenterInit(Context context) {
        if (mPool == null)
            mPool = new SendDataPool(context);
        return mPool;
    }

    private static SendDataPool mPool;

    /**
     * Construction starts the handler chain, so the first automatic readyData pass happens five
     * minutes later.
     */
    public SendDataPool(Context context) {
        this.context = context;
        handQueue(context);
    }

    /**
     * 数据准备：读appId表，遍历，拼装数据，组成Map合集，调用sendService，发送数据。
     */
    public synchronized void readyData() {
        try{
            Logd.e("readyData", "readyData calling...");
            // Only this check reads the flag; a call made while a batch is in flight does nothing,
            // and the next handler tick tries again.
            if (isSending) {
                Logd.d(Tag,"正在发送数据");
                return;
            }

            // Defers the database read by one second onto a java.util.Timer background thread,
            // keeping database access and batch building off the caller's thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // 读取数据库AppId表中所有数据
                    List<AppIdTable> appIdTables = AppIdDAO.getAll(context);
                    Map<String, Object> dataMap;
                    // Each app id produces its own batch and its own post; an app with no pending
                    // rows gives an empty map and is skipped.
                    for (AppIdTable item : appIdTables) {
                        dataMap = getDataFromDatabase(item.getAppid());

                        if (dataMap.size() == 0) continue;
                        sendService(dataMap);
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Message code for the periodic tick; sendHandMsg removes pending messages with this code
     * before posting a new one, so only one tick is queued at a time.
     */
    public final int DELAYED_WHAT = 1;
    //下面用来发已经拼装完毕的数据。
    private PostDateModel removeDuplicates(Map<String, Object> postmap) {
        PostDateModel postModel = (PostDateModel) postmap.get("postData");
        Set<String> s = new HashSet<String>();
        s.addAll(postModel.getData());
        List<String> data_ = new ArrayList<String>(s);
        postModel.setData(data_);
        return postModel;
    }

    private synchronized void sendService(Map<String, Object> postmap) {

        try {
            if (postmap == null || postmap.size() == 0) {
                Logd.e(Tag,"SendService data=null");

                return;
            }

            // Restarting the timer here means the next automatic pass comes five minutes after the
            // latest send started.
            sendHandMsg();

            // Set before the post so that a readyData call during the request returns early.
            isSending = true;
            final PostDateModel postModel = removeDuplicates(postmap);

            // 设置国家、ip
            postModel.setCountry(LocationManager.DefaultCountryCode);
            postModel.setIp(LocationManager.DefaultIP);
            final ArrayList<PostDateTable> tabdata = (ArrayList<PostDateTable>) postmap.get("tabdata");
            // 编码


            String tk = JSON.toJSONString(postModel);
            tk = tranEncode(tk);
            Logd.e("sendData", "准备发送数据：" + tk);
            String dataNew = EncryptionTool.aesEncryptStringWithBase64( tk, EncryptionTool.KEY, EncryptionTool.IV);

            Logd.e("sendingData: ", dataNew);
            final String url = Constant.getHost() + Constant.URL_ADD_BASE64;
            final Map<String, String> params = new HashMap<String, String>();
            params.put("data", dataNew);
            // The HTTP call is started on the main thread, and context is cast to Activity there,
            // so the instance's context must be an Activity.
            new Handler(context.getMainLooper()).post(new Runnable(){
                public void run(){
                    OKHttp3Helper.getInstance().post((Activity) context, url, params, new NetListener() {
                        @Override
                        public void onSuccess(Object taskId, String result) {
                            try{
                                JSONObject jsonResponse = new JSONObject(result);
                                // Only code 0 counts as success; any other code or an unparsable
                                // body marks every row FAIL, and getDataFromDatabase picks up FAIL
                                // rows again on the next pass.
                                if (jsonResponse.getInt("code") == 0) {
                                    Logd.e(Tag,"数据发送成功："+ result);
                                    updateSendStatus(tabdata, SendType.SUCCESSS);
                                    isSending = false;
                                    // Reports the number of database rows in the batch, which
                                    // counts duplicates removed from the payload.
                                    if (onSendListener != null) onSendListener.onSuccess(tabdata.size());
                                } else {
                                    Logd.e(Tag,"数据发送失败："+ result);
                                    updateSendStatus(tabdata, SendType.FAIL);
                                    isSending = false;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                updateSendStatus(tabdata, SendType.FAIL);
                                isSending = false;
                            }

                        }

                        @Override
                        public void onFailure(Object taskId, Exception e) {
                            if (e != null) Logd.e(Tag,"数据发送失败："+ e);
                            updateSendStatus(tabdata, SendType.FAIL);
                            isSending = false;
                        }
                    });
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            isSending = false;
        }
    }

    /**
     * 根据appid，取数据数据库中数据
     */
    private Map<String, Object> getDataFromDatabase(String appKey) {

        // Selects rows in WAIT, FAIL or SENDING status, so rows left in SENDING by an interrupted
        // send are retried, and marks all of them SENDING before building the batch.
        ArrayList<PostDateTable> table = PostDataDAO.getAllByAppIDAndSendStatus(context, appKey, SendType.WAIT, SendType.FAIL, SendType.SENDING);
        Map<String, Object> map = new HashMap<>();
        if (table == null || table.size() == 0) return map;
        updateSendStatus(table, SendType.SENDING);

        List<String> items = new ArrayList<>();
        for (PostDateTable item : table) {
            items.add(item.getData());
        }
        // Takes the base fields from the first row's model, then overwrites appId, data,
        // timestamp, role and device fields below.
        PostDateModel postData = table.get(0).changePostDataModel();
        postData.setAppId(appKey);
        postData.setData(items);
        postData.setTs(DeviceUtil.getOffsetTime());

        postData.setRoleId(roleId);
        postData.setDeviceId(DeviceUtil.getIMEI(context));
        postData.setIdfaimei(postData.getDeviceId());

        // These two keys are read back by removeDuplicates and sendService.
        map.put("postData", postData);
        map.put("tabdata", table);
        return map;
    }

    /**
     * Static, so it is shared across instances; it is called only on a successful post.
     */
    public static OnSendListener onSendListener;
    public static boolean isSending = false;
    public final String Tag = SendDataPool.class.getSimpleName();

    private void sendHandMsg() {
        handler.removeMessages(DELAYED_WHAT);
        Message delayedMsg = handler.obtainMessage(DELAYED_WHAT);
        handler.sendMessageDelayed(delayedMsg, 5 * 60 * 1000);
    }

    public Handler handler;

    /**
     * Each message runs readyData and then schedules the next tick, so the chain continues even
     * when readyData returns early because a send is in progress.
     */
    private void handQueue(Context mcontext) {
        handler = new Handler(mcontext.getMainLooper()) {
            public void handleMessage(Message msg) {
                try {
                    Logd.e("tag_handler","001 =====");
                    readyData();
                    sendHandMsg();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        Message msg = handler.obtainMessage(DELAYED_WHAT);
        handler.sendMessageDelayed(msg, 5 * 60 * 1000);
    }

    /**
     * 更新数据发送状态
     */
    public void updateSendStatus(ArrayList<PostDateTable> tabdata, SendType sendStatus) {
        for (PostDateTable item : tabdata) {
            item.setSendType(sendStatus);
            PostDataDAO.updateSendStatus(context, item);
        }
    }


    /**
     * Applies each encodeMap pair with String.replaceAll, so keys are regular expressions and
     * values are replacement strings. Substitutions run in map iteration order, and the output of
     * one feeds the next.
     */
    private String tranEncode(String data) {
        for (Map.Entry<String, String> itementry : VariableConfig.encodeMap.entrySet()) {
            String str_old = itementry.getKey();
            String str_new = itementry.getValue();
            data = data.replaceAll(str_old, str_new);
        }
        return data;
    }


}
