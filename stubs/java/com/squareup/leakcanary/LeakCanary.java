// Stand-in for LeakCanary 1.x (a debugging tool; the served 1.6.3 refuses a second install in one
// process, which Robolectric does for every test): install hands back a watcher that keeps weak
// references to the objects it is given.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    private LeakCanary() {
    }

    /** The analysis runs in no separate process here. */
    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static RefWatcher install(Application application) {
        // No destroyed activities are watched here, unlike LeakCanary's install.
        return new RefWatcher();
    }
}
