// Part of the back-end stand-in (see BackendServer): starts it in-process on a free port, once,
// and points the app's setting calldragon.server at it. Call before the app's Urls class loads.
package com.lantavan.calldragon.server;

import java.io.IOException;
import java.io.UncheckedIOException;

public class Backend {

    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("calldragon.server", server.baseUrl());
        }
        return server;
    }
}
