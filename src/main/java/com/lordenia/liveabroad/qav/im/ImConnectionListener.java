/*
 * Receives SDK connection events registered by ImManager.connect(), logs each one to logcat and
 * the manager's dispatcher, and keeps the shared static ImManager.connected flag in step. On
 * connect it reports the time elapsed since connect() captured startTime and notifies the
 * dispatcher. On disconnect or a Wi-Fi authentication request it reports failure to the held
 * callback, which connect() sets to an ImManagerCallback. reset() drops the callback, so a
 * destroyed manager gets no more failure reports.
 */
package com.lordenia.liveabroad.qav.im;

import android.util.Log;

import com.tencent.imsdk.TIMConnListener;

import java.util.FormatFlagsConversionMismatchException;

final class ImConnectionListener implements TIMConnListener {
    private ImManager manager;
    private long startTime = 0;
    private ImCallback callback;

    public ImConnectionListener(ImManager manager, long startTime, ImCallback callback){
        this.manager = manager;
        this.startTime = 0;
        this.startTime = startTime;
        this.callback = callback;
    }

    public final void reset() {
        this.startTime = 0;
        this.callback = null;
    }

    public final void onConnected() {
        final ImManager manager = this.manager;
        try {
            // Elapsed milliseconds, divided by 1000 below: a startTime 1500 ms before now logs
            // "1.50 secs".
            double costSec = (double)(System.currentTimeMillis() - this.startTime);
            Double.isNaN(costSec);
            costSec /= 1000;
            final String log = String.format("connect success，initialize() time cost %.2f secs", new Object[]{costSec});
            Log.e(ImManager.TAG, log);

            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        }
        catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }

        if (this.manager.eventDispatcher != null)
        {
            this.manager.eventDispatcher.onConnected();
        }

        // The flag is shared by every ImManager; sendGroupTextMessage refuses to send while it is
        // false.
        ImManager.connected = true;
    }

    public final void onDisconnected(int code, String desc)
    {
        final ImManager manager = this.manager;
        try
        {
            String log = String.format("disconnect: %s(%d)", new Object[] { desc, Integer.valueOf(code) });
            Log.e(ImManager.TAG, log);
            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        if (false)
        {
            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onDisconnected();
            }
        }
        else if (this.callback != null) {
            // The failure goes to the connect callback, which by default turns it into
            // connected=false, the same value set on the next line.
            this.callback.onFailure(code, desc);
        }
        ImManager.connected = false;
    }

    public final void onWifiNeedAuth(String name)
    {
        final ImManager manager = this.manager;
        try
        {
            String log = String.format("onWifiNeedAuth(): %s", new Object[] { name });
            Log.e(ImManager.TAG, log);
            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        if (false)
        {
            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onDisconnected();
            }
        }
        else if (this.callback != null) {
            // A Wi-Fi authentication request is treated as a connection failure with code -1 and
            // the network name as the message.
            this.callback.onFailure(-1, name);
        }
        ImManager.connected = false;
    }
}
