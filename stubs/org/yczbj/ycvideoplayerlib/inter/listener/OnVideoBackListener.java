// Stand-in for the YC video player's listener org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener:
// the controller's back button was pressed.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnVideoBackListener {
    void onBackClick();
}
