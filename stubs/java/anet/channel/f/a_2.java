/*
 * Stand-in for Umeng push's network-layer internal anet.channel.f.a_2 (obfuscated name inside
 * push 6.0.1, not usable here). The tree's anet.channel.f.e forwards network status changes to
 * a(status); this keeps the latest one and how many changes arrived. Plain: nothing else reacts.
 */
package anet.channel.f;

import anet.channel.status.NetworkStatusHelper;

public final class a_2 {

    private static volatile NetworkStatusHelper.NetworkStatus lastStatus;
    private static int changes;

    private a_2() {
    }

    static synchronized void a(NetworkStatusHelper.NetworkStatus status) {
        lastStatus = status;
        changes++;
    }

    public static NetworkStatusHelper.NetworkStatus getLastStatus() {
        return lastStatus;
    }

    public static synchronized int getChanges() {
        return changes;
    }
}
