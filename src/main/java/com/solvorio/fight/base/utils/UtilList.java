/*
 * List emptiness checks that delegate to SetUtils.isEmpty; isNotEmpty is its exact negation.
 */
package com.solvorio.fight.base.utils;

import com.wj.base.util.SetUtils;

import java.util.List;

public class UtilList {

    public static boolean isEmpty(List<?> list) {
        return SetUtils.isEmpty(list);
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
