/*
 * A TextureView that rescales the video frame so that it either fills the view or fits inside it.
 * By default TextureView stretches the frame to its own size, so both update methods build a
 * matrix that undoes that stretch, centers the video and then scales it uniformly. refresh()
 * chooses between the two from displayAspect, while onVideoSizeChange always applies the cropping
 * form.
 */
package com.solvorio.fight.player;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class JTextureView extends TextureView {

    /*
     *
     * 按当前视频显示画面宽进行放大显示        1
     * 按当前视频尺寸进行居中显示           2
     * */

    public static final int DisplayAspect_CenterCrop = 1;
    public static final int DisplayAspect_Center = 2;
    private int displayAspect = DisplayAspect_CenterCrop;
    private int mVideoWidth;
    private int mVideoHeight;

    public JTextureView(Context context) {
        super(context);
    }

    public JTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayAspect(boolean b) {
        displayAspect = b ? DisplayAspect_CenterCrop : DisplayAspect_Center;
    }

    public void onVideoSizeChange(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        updateTextureViewSizeCenterCrop();
    }


    public void updateTextureViewSizeCenterCrop() {
        // Example: with a 1000x500 view and an 800x600 video, sx is 1.25 and sy is 0.833; the
        // stretch is undone to 800x600, the frame is centered by (100, -50), then scaled by 1.25
        // to 1000x750, so 125 pixels are cropped above and below.
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;

        Matrix matrix = new Matrix();

        float maxScale = Math.max(sx, sy);

        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.

        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //第3步,等比例放大或缩小,直到视频区铺满View,超出View的部分被裁剪
        matrix.postScale(maxScale, maxScale, getWidth() / 2, getHeight() / 2);//后两个参数坐标是以整个View的坐标系以参考的

        setTransform(matrix);
        postInvalidate();
    }

    public void updateTextureViewSizeCenter() {
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;

        Matrix matrix = new Matrix();

        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.

        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //第3步,等比例放大或缩小,直到视频区的一边和View一边相等.如果另一边和view的一边不相等，则留下空隙
        if (sx >= sy) {
            // Scaling by the smaller ratio keeps the whole frame visible: for the same 1000x500
            // view and 800x600 video the factor is 0.833, giving 667x500 with empty bars at the
            // sides.
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }

        setTransform(matrix);
        postInvalidate();
    }

    public void refresh() {
        if (DisplayAspect_Center == displayAspect) {
            updateTextureViewSizeCenter();
        } else if (DisplayAspect_CenterCrop == displayAspect) {
            updateTextureViewSizeCenterCrop();
        }
    }
}
