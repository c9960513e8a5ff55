/*
 * Connects to the store package's install referrer service and reads this app's referrer through
 * raw binder transactions. a(f) first checks that the service resolves inside that package and
 * that the package is at least MIN_PLAY_STORE_VERSION, then binds. The Connection callback stores
 * the binder and moves state to CONNECTED before it tells the listener OK. c() works only while
 * a() holds: it marshals a request Bundle with the package name, sends TRANSACTION_GET_REFERRER
 * and wraps the reply Bundle in b_2. The state, service and connection fields are shared by these
 * methods and the callback, and b() sets CLOSED, after which a(f) only answers DEVELOPER_ERROR.
 */
package com.android.installreferrer.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The install referrer client that {@link c} builds: it binds the Play Store's referrer service
 * and asks it, over the service's binder, for this app's referrer details.
 */
final class d extends a_2 {

    /** Response codes given to {@link f#onInstallReferrerSetupFinished(int)}. */
    static final int OK = 0;
    static final int SERVICE_UNAVAILABLE = 1;
    static final int FEATURE_NOT_SUPPORTED = 2;
    static final int DEVELOPER_ERROR = 3;

    /**
     * Client lifecycle: DISCONNECTED before a(f) and after a failed bind, a lost connection or a
     * failed transaction; CONNECTING while a bind is pending; CONNECTED once the callback
     * delivered a binder; CLOSED once b() ran.
     */
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String SERVICE_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    private static final String SERVICE_CLASS = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    /** The first Play Store version whose referrer service this client can talk to. */
    private static final int MIN_PLAY_STORE_VERSION = 80837300;
    private static final int TRANSACTION_GET_REFERRER = 1;

    /**
     * Holds the application context when one exists, else the given context; it is used for the
     * package queries, the bind and the unbind.
     */
    private final Context context;
    private int state = DISCONNECTED;
    private IBinder service;
    private ServiceConnection connection;

    d(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean a() {
        // All three must hold, because c() calls through service and b() unbinds connection, so
        // state alone is not enough.
        return state == CONNECTED && service != null && connection != null;
    }

    @Override
    public void a(f listener) {
        if (a()) {
            listener.onInstallReferrerSetupFinished(OK);
            return;
        }
        if (state == CONNECTING || state == CLOSED) {
            // A second start while connecting, or a start after b(), is the caller's mistake.
            listener.onInstallReferrerSetupFinished(DEVELOPER_ERROR);
            return;
        }
        // The intent carries both the action and an explicit component, so the query below can
        // only resolve that one service.
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(PLAY_STORE_PACKAGE, SERVICE_CLASS));
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // An empty result means the device has no such service and ends in FEATURE_NOT_SUPPORTED
        // at the bottom. A match from another package, a match without a class name, or a store
        // that is too old gives SERVICE_UNAVAILABLE instead.
        if (services != null && !services.isEmpty()) {
            ServiceInfo info = services.get(0).serviceInfo;
            if (info != null && PLAY_STORE_PACKAGE.equals(info.packageName) && info.name != null
                    && playStoreSupportsReferrer()) {
                // Connection and state are set before bindService because the callback reads them
                // once the bind completes. A false return or a SecurityException rolls both back
                // below.
                connection = new Connection(listener);
                state = CONNECTING;
                try {
                    // A copy of the intent is bound. A true return means the outcome arrives later
                    // through Connection, so the listener is not called here.
                    if (context.bindService(new Intent(intent), connection, Context.BIND_AUTO_CREATE)) {
                        return;
                    }
                } catch (SecurityException e) {
                    // Falls through to "unavailable".
                }
                connection = null;
                state = DISCONNECTED;
                listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
                return;
            }
            state = DISCONNECTED;
            listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
            return;
        }
        state = DISCONNECTED;
        listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    /**
     * Compares the store's versionCode with the minimum; when the package is not installed, the
     * store counts as unsupported.
     */
    private boolean playStoreSupportsReferrer() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 128);
            return info.versionCode >= MIN_PLAY_STORE_VERSION;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void b() {
        // CLOSED is set first, so a() stays false and later a(f) calls answer DEVELOPER_ERROR even
        // when the unbind throws.
        state = CLOSED;
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // Already unbound.
            }
            connection = null;
        }
        service = null;
    }

    @Override
    public b_2 c() throws RemoteException {
        // Rejects both a client that was never started and one whose connection has since dropped.
        if (!a()) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", context.getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The request is written by hand: the interface token, then 1 to mark a non-null
            // Bundle, then the Bundle. The reply is read in mirror order: the exception header, a
            // flag, then the Bundle, or null when the flag is 0.
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeInt(1);
            request.writeToParcel(data, 0);
            service.transact(TRANSACTION_GET_REFERRER, data, reply, 0);
            reply.readException();
            Bundle answer = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            return new b_2(answer);
        } catch (RemoteException e) {
            // A failed transaction drops to DISCONNECTED, so a() turns false and the caller must
            // call a(f) again before the next c().
            state = DISCONNECTED;
            throw e;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Reports the binding's outcome to the listener given to a(f). */
    private final class Connection implements ServiceConnection {
        private final f listener;

        Connection(f listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is stored before OK is reported, so a c() made from inside the listener
            // already finds the connection.
            service = binder;
            state = CONNECTED;
            listener.onInstallReferrerSetupFinished(OK);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the binder but keeps connection, so b() can still unbind it later.
            service = null;
            state = DISCONNECTED;
            listener.onInstallReferrerServiceDisconnected();
        }
    }
}
