package com.zennolio.game.sdk.connect;

import static org.junit.Assert.assertNotNull;

import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initReachesOnInitResultOneThroughTheStandIn() {
        Sdk.startGame();
        assertNotNull(server.lastRequest("update"));
    }
}
