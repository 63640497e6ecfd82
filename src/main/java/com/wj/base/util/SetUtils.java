package com.wj.base.util;

import java.util.Collection;

public class SetUtils {

    /**
     * @return true for null or an empty collection
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
