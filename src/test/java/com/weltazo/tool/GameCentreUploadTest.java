/*
 * Checks that game-centre events called through the host reach the server with their values. It
 * also checks that events whose send failed stay in the local database and go out with a later
 * send. uploaded searches the uploads the server recorded, whose data array holds each event as a
 * JSON string. rows counts the stored events of one send status for the app id.
 */
package com.weltazo.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvinia.game.beltevik.HostTestBase;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.em.SendType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameCentreUploadTest extends HostTestBase {

    /** The event with that type and field value among what reached the server stand-in, or null. */
    private JSONObject uploaded(String type, String key, Object value) {
        // Locks server.state while reading uploads, so the loop doesn't run while the list is
        // being changed.
        synchronized (server.state) {
            for (String text : server.state.uploads) {
                JSONObject upload = JSON.parseObject(text);
                for (Object item : upload.getJSONArray("data")) {
                    // Each item of data is itself a JSON string, so it is parsed a second time.
                    JSONObject event = JSON.parseObject((String) item);
                    if (type.equals(event.getString("event")) && value.equals(event.get(key))) {
                        // Attaches the enclosing upload so callers can also check its appId and
                        // roleId.
                        event.put("upload", upload);
                        return event;
                    }
                }
            }
        }
        return null;
    }

    private int rows(SendType type) {
        return PostDataDAO.getAllByAppIDAndSendStatus(host.activity, "YOUR_APP_ID", type).size();
    }

    @Test
    public void aLevelCallReachesTheServerWithItsValues() {
        host.call("initsdk", false);
        waitUntil(() -> host.hasEvent("INIT_END"));
        host.call("level", 3, "Hero", "r1");
        waitUntil(() -> uploaded("level", "roleId", "r1") != null);
        JSONObject event = uploaded("level", "roleId", "r1");
        assertEquals(3, event.getIntValue("level"));
        assertEquals("Hero", event.getString("roleName"));
        assertEquals("YOUR_APP_ID", event.getJSONObject("upload").getString("appId"));
        assertEquals("r1", event.getJSONObject("upload").getString("roleId"));
        // Once the server has taken the event, its stored row is expected to be marked SUCCESSS.
        waitUntil(() -> rows(SendType.SUCCESSS) == 1);
    }

    @Test
    public void eventsStayUnsentWhileTheServerIsDownAndGoOutOnTheNextSend() {
        host.call("initsdk", false);
        waitUntil(() -> host.hasEvent("INIT_END"));
        // Points weltazo.host at another address while start is clicked, so that send is expected
        // to fail and leave one FAIL row.
        System.setProperty("weltazo.host", "http://127.0.0.1:1");
        try {
            host.call("buttonclick", "start");
            waitUntil(() -> rows(SendType.FAIL) == 1);
        } finally {
            // Cleared in finally so a timed-out wait doesn't leave later calls sending to that
            // address.
            System.clearProperty("weltazo.host");
        }
        assertTrue(server.state.uploads.isEmpty());
        // The next send, back on the server, is expected to carry the stored start event along
        // with shop, leaving no FAIL or WAIT rows.
        host.call("buttonclick", "shop");
        waitUntil(() -> uploaded("button_click", "buttonId", "start") != null
                && uploaded("button_click", "buttonId", "shop") != null);
        waitUntil(() -> rows(SendType.SUCCESSS) == 2);
        assertEquals(0, rows(SendType.FAIL) + rows(SendType.WAIT));
    }
}
