// Part of the server replacement for the app's own API server (see AppServer): what the device
// area keeps — whether the handshake turns the device fingerprint on ("UserDetectionSwitch"), and
// the fingerprint each account last signed in with.
package appserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceState {

    /** 1: the handshake tells the app to turn on the device fingerprint SDK. */
    public volatile int fingerprintSwitch = 0;

    /** userId → the "deviceId" (device fingerprint) its latest sign-in carried. */
    public final Map<Integer, String> fingerprints = new ConcurrentHashMap<>();
}
