/*
 * Returns the one server replacement for the JVM and starts it only when AppServer.current has
 * none. The port comes from the property's URL, or 0 for any free port. Afterwards the property is
 * overwritten with the server's actual URL, so later readers see the chosen port. The method is
 * synchronized so that two concurrent first calls cannot start two servers.
 */
package com.lordenia.liveabroad;

import java.io.IOException;
import java.net.URI;

import appserver.AppServer;

/**
 * The server replacement that the app under test talks to, started in this JVM on first use: on the
 * port the liveabroad.server property names, or, when it names none, on a free port that the
 * property then names (before the app reads it).
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized AppServer get() throws IOException {
        AppServer server = AppServer.current();
        if (server == null) {
            String url = System.getProperty("liveabroad.server", "");
            server = AppServer.start(url.isEmpty() ? 0 : URI.create(url).getPort());
            System.setProperty("liveabroad.server", server.url());
        }
        return server;
    }
}
