package io.fabric.sdk.android;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

// Holds the application and the lifecycle callbacks registered on it.
final class b_2 {
    /**
     * Wrappers registered on b, kept so they can be removed together. The HashSet drops
     * duplicates.
     */
    final Set<Application.ActivityLifecycleCallbacks> a = new HashSet<>();
    final Application b;

    b_2(Application application) {
        this.b = application;
    }
}
