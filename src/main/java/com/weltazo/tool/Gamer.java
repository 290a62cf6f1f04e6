/*
 * Entry of the game centre. init records the app in the game centre's database, starts the
 * shared SendDataPool and gives the GamerCenter that records the game's events.
 * onRequestPermissionsResult takes the activity's permission results: it hands them to
 * PermissionsManager, which answers the request that waited for them, and, permissions being
 * settled, lets the game centre send what is still unsent (also what earlier runs left behind).
 */
package com.weltazo.tool;

import android.app.Activity;

import com.obrelin.androidm.permission.PermissionsManager;
import com.weltazo.database.dao.AppIdDAO;

public class Gamer {

    private static GamerCenter gamerCenter;

    /**
     * @param activity the game's activity; SendDataPool keeps it for its database and network work
     * @param appId    the app's id at the game centre
     * @param channel  the channel the game was published through
     * @param debug    true writes the game centre's debug log
     */
    public static synchronized GamerCenter init(Activity activity, String appId, String channel, boolean debug) {
        Logd.debug = debug;
        Logd.d("Gamer", "init appId=" + appId + " channel=" + channel);
        AppIdDAO.save(activity, appId, channel);
        SendDataPool pool = SendDataPool.getSdkCenterInit(activity);
        gamerCenter = new GamerCenter(activity, appId, channel, pool);
        return gamerCenter;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        GamerCenter center = gamerCenter;
        if (center != null) {
            center.sendNow();
        }
    }
}
