package com.solvorio.fight.home.mine.model;

import com.solvorio.fight.base.mvp.Model;

/**
 * 我的 Model
 */
public class MineModel extends Model {

}
