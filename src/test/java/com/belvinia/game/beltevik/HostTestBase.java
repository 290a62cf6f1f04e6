/*
 * Gives each Robolectric test a fresh program. Before a test, it clears the project's static
 * singletons, starts the local server on a free port, points both the system property and
 * Constant.httpsHost at it, and starts an AirHost that drives the extension. After a test, it lets
 * any pending upload timer run out, stops the host and server, resets the paid flag and clears the
 * statics again, so no test sees another test's state. Subclasses read server.state and the host's
 * events, and use showing, toast and waitUntil to check results.
 */
package com.belvinia.game.beltevik;

import android.app.Dialog;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.FloatView;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.LoginHelper;
import com.beltevik.sdk.account.AccountStore;
import com.beltevik.sdk.modle.PackInfoModel;
import com.weltazo.tool.SendDataPool;
import com.beltevik.sdk.tools.http.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.PayRoutes;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the server stand-in on a free port, points the project at it and plays AIR's part. The
 * project's singletons outlive a test under Robolectric (one app process runs them once), so each
 * test starts and ends with fresh ones.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected StandInServer server;
    protected AirHost host;

    @Before
    public void startHost() throws Exception {
        // Clearing before as well as after makes the first test in the process start like the
        // later ones; resetStatics also fills gamerCenter, which stopHost reads.
        resetStatics();
        // Port 0 asks for any free port, so server.host() is what carries the real address into
        // the two settings below.
        server = StandInServer.start(0);
        System.setProperty("beltevik.host", server.host());
        // Both the property and the static field are set, so code reading either one reaches this
        // server.
        Constant.httpsHost = server.host();
        host = new AirHost();
        host.start();
    }

    @After
    public void stopHost() throws Exception {
        // gamerCenter holds the reflected Gamer.gamerCenter field; a non-null value means the
        // game-centre code was used in this test, so a send may still be queued, and otherwise the
        // wait is skipped.
        if (gamerCenter.get(null) != null) {
            // a send asked for may still wait on SendDataPool's one-second timer: let it pass here
            AirHost.idle(Duration.ofSeconds(2));
            // idle only advances the looper's clock, so this real sleep of 1.1 seconds also gives
            // other threads wall-clock time past the one-second timer.
            Thread.sleep(1100);
        }
        host.stop();
        server.stop();
        // The paid flag is static, so without this reset the next test would start already paid.
        PayRoutes.paidForTests = false;
        resetStatics();
    }

    private static Field gamerCenter;

    /**
     * Reaches the five singleton fields by reflection with setAccessible, so private fields can be
     * cleared too, then resets IlongSDK's session fields and the stored account id.
     */
    private static void resetStatics() throws Exception {
        LoginHelper.clearListener();
        FloatView.hide();
        String[][] fields = {{"com.beltevik.sdk.IlongSDK", "instance"}, {"com.belvinia.game.beltevik.LYManager", "ly"},
                {"com.weltazo.tool.SendDataPool", "mPool"}, {"com.weltazo.tool.Gamer", "gamerCenter"},
                {"com.weltazo.database.GameCenterDBHelper", "helper"}};
        for (String[] name : fields) {
            Field field = Class.forName(name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            // A database helper is closed before it is dropped, so its database isn't left open;
            // every other field is just set to null.
            if (field.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) field.get(null)).close();
            }
            field.set(null, null);
            // Keeps the Field object, not its value, so stopHost can later see whether a Gamer
            // centre was created during the test.
            if (name[1].equals("gamerCenter")) {
                gamerCenter = field;
            }
        }
        SendDataPool.isSending = false;
        IlongSDK.mToken = null;
        IlongSDK.mUserInfo = null;
        IlongSDK.TYPE_USER = "";
        IlongSDK.mSafeModel = null;
        IlongSDK.AccountId = null;
        // Set to a new empty model, unlike the other session fields, which become null or empty.
        IlongSDK.packInfoModel = new PackInfoModel();
        AccountStore.setAccountId("");
    }

    /** The dialog on screen, or null. */
    protected static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned even after it was dismissed, hence the isShowing check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // AirHost.waitUntil polls for up to ten seconds and returns false on timeout; the
        // assertion turns that into a failed test.
        assertTrue("condition not met in time", AirHost.waitUntil(condition));
    }
}
