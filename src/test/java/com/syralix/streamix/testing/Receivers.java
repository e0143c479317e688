package com.syralix.streamix.testing;

import standin.nddip.NddipStandInServer;

/** The NDDIP stand-in server on loopback, set as the app's server URL; for @BeforeClass and @AfterClass. */
public final class Receivers {
    private Receivers() {
    }

    public static NddipStandInServer start(String... ids) throws InterruptedException {
        NddipStandInServer server = new NddipStandInServer(0, ids);
        System.setProperty("streamix.nddip.url", "ws://127.0.0.1:" + server.startAndWait() + "/nddip");
        return server;
    }

    public static void stop(NddipStandInServer server) throws InterruptedException {
        System.clearProperty("streamix.nddip.url");
        server.stop(1000);
    }
}
