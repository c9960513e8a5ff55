/*
 * Resolves a host name to an IP address and stores the text form in the shared PlayerHost's
 * hostAddress field; it does the same work as the other lookup task. Resolution may block on DNS,
 * so it runs as a Runnable, and any failure is only printed, leaving the field as it was.
 */
package com.lordenia.liveabroad.utils.video;

import java.net.InetAddress;

final class HostLookupTaskTwo implements Runnable {

    private PlayerHost host;
    private String hostURL;

    HostLookupTaskTwo(PlayerHost host, String hostURL) {
        this.host = host;
        this.hostURL = hostURL;
    }

    public final void run() {
        try {
            InetAddress address = InetAddress.getByName(this.hostURL);
            // getHostAddress gives the numeric text form, such as a dotted IPv4 address.
            this.host.hostAddress = address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
