package com.cyrarex.titoollib.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * @return the size, 0 for null
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
