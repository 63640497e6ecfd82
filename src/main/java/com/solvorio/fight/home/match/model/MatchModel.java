/*
 * Model with no members of its own; MatchPresenter creates one in getModel.
 */
package com.solvorio.fight.home.match.model;

import com.solvorio.fight.base.mvp.Model;

public class MatchModel extends Model {
}
