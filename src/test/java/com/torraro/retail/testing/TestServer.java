/*
 * Starts one shared stub server on the first call and, on every call, writes its base address to
 * the retail.server system property that the app reads.
 */
package com.torraro.retail.testing;

import stubserver.StubServer;

/** The server stand-in of stubs/server, started once on a free port of 127.0.0.1; the app is pointed at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer();
            // Port 0 lets the system choose any free port.
            server.start(0);
        }
        // AppConstant.setURL reads it: the addresses of this machine replace the app's given ones
        System.setProperty("retail.server", server.baseUrl());
        return server;
    }

    public static String url() {
        return get().baseUrl();
    }
}
