// Stand-in for the YC video player's constants, org.yczbj.ycvideoplayerlib.constant.ConstantKeys:
// the values the stand-in player, its controllers and the app's code (as literals) use.
package org.yczbj.ycvideoplayerlib.constant;

public final class ConstantKeys {

    /** VideoPlayer.getCurrentState() values. */
    public static final class CurrentState {
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_PREPARING = 1;
        public static final int STATE_PREPARED = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_PAUSED = 4;
        public static final int STATE_COMPLETED = 7;
    }

    /** Display modes passed to AbsVideoPlayerController.onPlayModeChanged. */
    public static final class PlayMode {
        public static final int MODE_NORMAL = 1001;
        public static final int MODE_FULL_SCREEN = 1002;
    }

    /** VideoPlayer.setPlayerType values: 111 for the Ijk player, 222 for Android's own. */
    public static final class IjkPlayerType {
        public static final int TYPE_IJK = 111;
        public static final int TYPE_NATIVE = 222;
    }

    /** OnVideoControlListener codes. */
    public static final class VideoControl {
        public static final int SHARE = 2007;
    }
}
