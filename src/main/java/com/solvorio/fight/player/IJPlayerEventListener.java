/*
 * Callbacks through which JPlayer reports playback start, completion and errors.
 */
package com.solvorio.fight.player;

public interface IJPlayerEventListener {

    void onStart(JPlayer player);

    void onCompletion(JPlayer mp);

    void onError(JPlayer player, int what, int extra);

}
