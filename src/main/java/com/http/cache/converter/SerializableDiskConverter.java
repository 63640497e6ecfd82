package com.http.cache.converter;

/**
 * 以 java 序列化保存缓存数据
 */
public class SerializableDiskConverter implements IDiskConverter {
}
