package anet.channel.f;

import anet.channel.status.NetworkStatusHelper;

/**
 * Forwards every network status change, unchanged, to a_2.a.
 */
final class e implements NetworkStatusHelper.INetworkStatusChangeListener {
    e() {
    }

    @Override
    public final void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        a_2.a(status);
    }
}
