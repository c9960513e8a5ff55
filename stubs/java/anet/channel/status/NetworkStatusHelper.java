/*
 * Stand-in for Umeng push's network layer class anet.channel.status.NetworkStatusHelper (awcn,
 * inside push 6.0.1, which can't be used here: its class anet.channel.f clashes with the tree's
 * package anet.channel.f). Keeps the listeners of network status changes and the last status;
 * notifyStatusChanged(status) hands a change to every listener. Plain: nothing watches the
 * network by itself.
 */
package anet.channel.status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusHelper {

    public enum NetworkStatus {
        NONE, NO, G2, G3, G4, WIFI
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static final List<INetworkStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile NetworkStatus status = NetworkStatus.NONE;

    public static void addStatusChangeListener(INetworkStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeStatusChangeListener(INetworkStatusChangeListener listener) {
        listeners.remove(listener);
    }

    public static NetworkStatus getStatus() {
        return status;
    }

    /** Records the new status and hands it to every listener, when it differs from the last. */
    public static void notifyStatusChanged(NetworkStatus newStatus) {
        if (newStatus == null || newStatus == status) {
            return;
        }
        status = newStatus;
        for (INetworkStatusChangeListener listener : listeners) {
            listener.onNetworkStatusChanged(newStatus);
        }
    }
}
