/*
 * Registers activity lifecycle listeners on the application and keeps track of them so they can be
 * removed together. a(d) wraps each listener in a c forwarder and records it in the b_2 registry,
 * and a() unregisters every recorded forwarder.
 */
package io.fabric.sdk.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;

public class a_2 {
    private b_2 b;
    private final Application a;

    public a_2(Context context) {
        this.a = (Application)context.getApplicationContext();
        // Activity lifecycle callbacks exist from API level 14, so on older devices no registry is
        // created and a(d) returns false.
        if(Build.VERSION.SDK_INT >= 14) {
            this.b = new b_2(this.a);
        }
    }

    public final boolean a(d listener) {
        if(this.b != null && this.b.b != null) {
            c forwarder = new c(this.b, listener);
            this.b.b.registerActivityLifecycleCallbacks(forwarder);
            // Recording the forwarder is what lets a() find it later and unregister it.
            this.b.a.add(forwarder);
            return true;
        } else {
            return false;
        }
    }

    public final void a() {
        if(this.b != null) {
            Iterator<Application.ActivityLifecycleCallbacks> iterator = this.b.a.iterator();

            while(iterator.hasNext()) {
                Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = iterator.next();
                this.b.b.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }

    }
}
