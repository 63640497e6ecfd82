/*
 * Declares one no-argument callback, onPlaying, for implementers to supply.
 */
package com.solvorio.fight.room.presenter;

public interface OnPlayIngListener {
    void onPlaying();

}
