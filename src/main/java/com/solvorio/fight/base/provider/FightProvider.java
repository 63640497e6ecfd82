/*
 * Extends FileProvider unchanged, giving a separate class for manifest declaration.
 */
package com.solvorio.fight.base.provider;

import android.support.v4.content.FileProvider;

public class FightProvider extends FileProvider {
}
