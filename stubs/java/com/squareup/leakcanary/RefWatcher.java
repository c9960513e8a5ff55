// Stand-in for LeakCanary's RefWatcher (see LeakCanary).
package com.squareup.leakcanary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RefWatcher {
    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public synchronized void watch(Object watchedReference) {
        // This only records a weak reference, while LeakCanary's watch would also check for a leak
        // later.
        watched.add(new WeakReference<>(watchedReference));
    }

    /** How many watched objects are still reachable. */
    public synchronized int retainedCount() {
        int count = 0;
        for (Iterator<WeakReference<Object>> it = watched.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            } else {
                count++;
            }
        }
        return count;
    }
}
