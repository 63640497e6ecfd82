// Stand-in for the YC video player's listener org.yczbj.ycvideoplayerlib.inter.listener.OnPlayerTypeListener:
// the player changed its display mode.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnPlayerTypeListener {
    void onFullScreen();

    void onTinyWindow();

    void onNormal();
}
