package com.solvorio.fight.room.bean;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * The chat room addresses handed to IRoomView.setAddress. Nothing reads its content.
 */
public class AddrBean extends BaseBean {
}
