package com.lordenia.liveabroad.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/**
 * Launch states as BaseActivity / BaseTakePhotoActivity route on them: 0 until StartActivity set
 * the start flag (the pages then send the user to the main page), 1 afterwards (the pages build
 * themselves).
 */
public class AppInitializerTest {

    @Before
    public void freshProcess() throws Exception {
        Field f = AppInitializer.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void notStartedThroughStartActivity_isState0() {
        assertEquals(0, AppInitializer.getInstance().getLaunchState());
    }

    @Test
    public void startFlagFromStartActivity_isState1_forEveryPage() {
        AppInitializer.getInstance().setStartFlag(1);
        assertSame(AppInitializer.getInstance(), AppInitializer.getInstance());
        assertEquals(1, AppInitializer.getInstance().getLaunchState());
    }
}
