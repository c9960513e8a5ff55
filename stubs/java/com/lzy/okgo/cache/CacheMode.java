// Stand-in for OkGo 2.x (com.lzy.okgo.cache.CacheMode): the cache modes the app names. The stand-in
// keeps no HTTP cache, so every mode reads from the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
