/*
 * Model subclass with no members of its own, adding nothing to Model.
 */
package com.solvorio.fight.home.singledynamic.model;

import com.solvorio.fight.base.mvp.Model;

public class SingleDynamicModel extends Model {



}
