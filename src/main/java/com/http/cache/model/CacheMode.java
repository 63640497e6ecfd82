/*
 * Cache policies for requests; its one value, NO_CACHE, skips caching.
 */
package com.http.cache.model;

public enum CacheMode {
    /**
     * 不使用缓存
     */
    NO_CACHE
}
