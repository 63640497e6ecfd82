/*
 * Empty model for the recent-search screen, whose data the presenter reads from local storage.
 */
package com.solvorio.fight.follow.searchfollow.model;

import com.solvorio.fight.base.mvp.Model;

public class RecentlySearchModel extends Model {

}
