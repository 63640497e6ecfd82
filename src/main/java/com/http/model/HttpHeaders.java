/*
 * Request header map that keeps insertion order; put(HttpHeaders) merges another map and ignores
 * null.
 */
package com.http.model;

import java.util.LinkedHashMap;

/**
 * 请求头，按加入顺序保存
 */
public class HttpHeaders extends LinkedHashMap<String, String> {

    public void put(HttpHeaders headers) {
        if (headers != null) {
            putAll(headers);
        }
    }
}
