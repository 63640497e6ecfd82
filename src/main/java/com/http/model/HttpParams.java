/*
 * Query parameter map that keeps insertion order; put(HttpParams) merges another map and ignores
 * null.
 */
package com.http.model;

import java.util.LinkedHashMap;

/**
 * 请求参数，按加入顺序保存，以 query 发送
 */
public class HttpParams extends LinkedHashMap<String, String> {

    public void put(HttpParams params) {
        if (params != null) {
            putAll(params);
        }
    }
}
