/*
 * Activity lifecycle callbacks with the same seven events as Android's
 * Application.ActivityLifecycleCallbacks, but as an abstract class with empty bodies, so a
 * subclass need not implement every event.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity lifecycle listener for a_2: subclasses override only the events they care about;
 * the others do nothing.
 */
public abstract class d {

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
