/*
 * Holds no state. clearMemoryCache only calls GlideUtils.clearMemoryCache, so that method's thread
 * rule applies to callers.
 */
package com.lordenia.liveabroad.utils;

/**
 * Frees Glide's memory cache (GlideUtils does the work; main thread only).
 */
public final class MemoryCacheUtils {

    private MemoryCacheUtils() {
    }

    public static void clearMemoryCache() {
        GlideUtils.clearMemoryCache();
    }
}
