// Stand-in for the YC video player's listener org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener:
// a controller button was pressed; code is a ConstantKeys.VideoControl value.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnVideoControlListener {
    void onVideoControlClick(int code);
}
