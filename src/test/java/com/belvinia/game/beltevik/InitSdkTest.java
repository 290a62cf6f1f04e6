/*
 * Checks that calling initsdk through the host ends in an INIT_END status event, with a LOG event
 * dispatched along the way.
 */
package com.belvinia.game.beltevik;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class InitSdkTest extends HostTestBase {

    @Test
    public void initsdkThroughTheHostEndsWithInitEnd() {
        host.call("initsdk", false);
        waitUntil(() -> host.hasEvent("INIT_END"));
        assertTrue(host.hasEvent("LOG"));
    }
}
