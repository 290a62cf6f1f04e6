package com.belvinia.game.beltevik;

import com.belvinia.game.beltevik.host.AirHost;
import com.beltevik.sdk.tools.http.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the server stand-in on a free port, points the project at it and plays AIR's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected StandInServer server;
    protected AirHost host;

    @Before
    public void startHost() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("beltevik.host", server.host());
        Constant.httpsHost = server.host();
        host = new AirHost();
        host.start();
    }

    @After
    public void stopHost() {
        host.stop();
        server.stop();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        assertTrue("condition not met in time", AirHost.waitUntil(condition));
    }
}
