/*
 * Runs on the UI thread after the enable request returns. It uses smsEnabled and the READ_SMS
 * permission to decide whether to start the loader service and the assist fragment. In every
 * branch it then records the permission flag and a session (package name, order id, app version)
 * through the host's recorder.
 */
package com.paytm.pgsdk.easypay.assist;

import androidx.core.content.ContextCompat;

final class AssistStartRunner implements Runnable {
    private AssistEnableRunner runner;

    AssistStartRunner(final AssistEnableRunner runner) {
        this.runner = runner;
    }

    public final void run() {
        final PaymentLauncher host = this.runner.host;
        // A check result of 0 is PERMISSION_GRANTED. With smsEnabled true, this branch and the
        // next take the same steps, so the permission only picks which branch runs. The final
        // branch is reached only when smsEnabled is false; it records permission false and starts
        // nothing.
        if (ContextCompat.checkSelfPermission(host.activity, "android.permission.READ_SMS") == 0 && PaymentLauncher.smsEnabled) {
            host.startLoaderService();
            host.recorder.recordStart(true);
            host.startFragment();
            try {
                // startFragment has already recorded the same session just before this. A failed
                // package lookup is swallowed and skips this second recording.
                final String versionName = host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName;
                host.recorder.recordPermission(true);
                host.recorder.recordSession(host.activity.getPackageName(), host.orderId, versionName);
            } catch (Exception ex) {
            }
        } else if (ContextCompat.checkSelfPermission(host.activity, "android.permission.READ_SMS") != 0 && PaymentLauncher.smsEnabled) {
            host.startLoaderService();
            host.recorder.recordStart(true);
            host.startFragment();
            try {
                final String versionName = host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName;
                host.recorder.recordPermission(true);
                host.recorder.recordSession(host.activity.getPackageName(), host.orderId, versionName);
            } catch (Exception ex) {
            }
        } else {
            try {
                final String versionName = host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName;
                host.recorder.recordPermission(false);
                host.recorder.recordSession(host.activity.getPackageName(), host.orderId, versionName);
            } catch (Exception ex) {
            }
        }
    }
}
