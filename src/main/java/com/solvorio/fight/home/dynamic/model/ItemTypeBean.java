/*
 * Holds only constants numbering item kinds: content, user, comment and reply; it has no instance
 * state.
 */
package com.solvorio.fight.home.dynamic.model;

import com.solvorio.fight.base.bean.BaseBean;

public class ItemTypeBean extends BaseBean {
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_USER = 2;
    public static final int ITEM_TYPE_COMMENT = 3;
    public static final int ITEM_TYPE_REPLY = 4;
}
