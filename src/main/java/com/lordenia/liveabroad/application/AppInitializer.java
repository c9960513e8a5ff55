/*
 * Keeps one process-wide launch flag in a lazily created singleton. getInstance builds the single
 * instance, setStartFlag writes the flag, and getLaunchState reads it back unchanged.
 */
package com.lordenia.liveabroad.application;

/**
 * Remembers whether this process was started through StartActivity. StartActivity sets the start
 * flag to 1 before its super.onCreate; until then the launch state is 0, which makes BaseActivity
 * and BaseTakePhotoActivity send the user to the main page (and from there back to StartActivity)
 * instead of building a page whose app state was never set up (e.g. after the process was killed
 * and Android restored an inner screen). State 1 lets the pages build themselves.
 */
public final class AppInitializer {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AppInitializer instance;

    private volatile int startFlag = 0;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    public void setStartFlag(int flag) {
        this.startFlag = flag;
    }

    /** 0: not started through StartActivity; 1: started, pages may initialise. */
    public int getLaunchState() {
        return startFlag;
    }
}
