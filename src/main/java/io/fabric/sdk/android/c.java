/*
 * Adapts the platform's activity lifecycle callbacks to the listener given at construction. Each
 * of the seven events is passed on with the same activity and bundle, and nothing else is done.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class c implements Application.ActivityLifecycleCallbacks {
    private b_2 b;
    private d a;

    /**
     * a_2 creates one of these for each registered listener and keeps it in the registry's set, so
     * the same object can be unregistered later.
     */
    c(b_2 registry, d listener) {
        this.b = registry;
        this.a = listener;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.a.onActivityCreated(activity, bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.a.onActivityStarted(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.a.onActivityResumed(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.a.onActivityPaused(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.a.onActivityStopped(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.a.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.a.onActivityDestroyed(activity);
    }
}
