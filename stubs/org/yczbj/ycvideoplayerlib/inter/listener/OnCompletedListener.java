// Stand-in for the YC video player's listener org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener:
// the player reached the end.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnCompletedListener {
    void onCompleted();
}
