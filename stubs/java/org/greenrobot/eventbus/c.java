/*
 * Stand-in beside the served EventBus 3.1.1: the obfuscated name `c` under which some code reaches
 * EventBus. c.a() is the default bus; b(x) = isRegistered, c(x) = unregister, d(x) = post (and
 * a(x) = register). Every call hands on to EventBus.getDefault().
 */
package org.greenrobot.eventbus;

public final class c {

    private static final c DEFAULT = new c();

    private c() {
    }

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public boolean b(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
