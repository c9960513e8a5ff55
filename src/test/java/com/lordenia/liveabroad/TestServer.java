package com.lordenia.liveabroad;

import java.io.IOException;
import java.net.URI;

import appserver.AppServer;

/**
 * The server replacement that the app under test talks to: the one running at the address the
 * build gives in the liveabroad.server property (started here, in this JVM, on first use).
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized AppServer get() throws IOException {
        AppServer server = AppServer.current();
        if (server == null) {
            server = AppServer.start(URI.create(System.getProperty("liveabroad.server")).getPort());
        }
        return server;
    }
}
