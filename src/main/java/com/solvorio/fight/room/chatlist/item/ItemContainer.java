/*
 * Draws two bitmaps sliding across the view in opposite directions while their opacity pulses,
 * driven by three repeating ValueAnimators. init supplies both bitmaps, and nothing is drawn or
 * animated until both are non-null. The first onDraw that has both bitmaps calls startAnimator.
 * The animators' update listeners only store x positions and alpha in fields, which onDraw reads;
 * onDraw then calls invalidate so the next frame picks up new values. Detaching cancels the
 * animators and re-arms isRun, so a reattached view starts them again.
 */
package com.solvorio.fight.room.chatlist.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 一个View的容器，用于播放动画
 * 这里是通过Bitmap来绘制
 *
 */
public class ItemContainer extends FrameLayout {
    //动画播放速度 px/毫秒
    private final static float SPEED = 0.34133333f;
    //从右至左的BItmap
    private Bitmap mR2LBitmap;
    //从左至右的Bitmap
    private Bitmap mL2RBitmap;

    //从右至左的对齐View的动画
    private ValueAnimator r2l;
    //当前从右至左对齐View的位置
    private int r2lValue;
    //从左至右对齐View的动画
    private ValueAnimator l2r;
    //当前的从左至右对齐的View的位置
    private int l2rValue;
    //透明度的变化动画
    private ValueAnimator alphaAnimator;
    //透明度的值，0-255
    private int alphaValue;

    /**
     * Guards startAnimator so it runs once per attachment. It is cleared on the first draw that
     * has both bitmaps and set back to true in onDetachedFromWindow.
     */
    boolean isRun = true;

    public ItemContainer(Context context) {
        this(context, null);
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        //让ViewGroup执行onDraw
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If either bitmap is null, nothing is drawn, invalidate is not called and the animators
        // never start.
        if (mR2LBitmap != null && mL2RBitmap != null) {
            //获取画笔
            Paint paint = new Paint();
            // alphaValue starts at 0, so the first frame, drawn before any animator update, is
            // fully transparent.
            paint.setAlpha(alphaValue);
            //绘制Bitmap
            canvas.drawBitmap(mL2RBitmap, l2rValue, dip2px(2), paint);
            // The vertical offset uses mL2RBitmap's height, so this bitmap's top sits that height
            // plus 4dp above the bottom edge.
            canvas.drawBitmap(mR2LBitmap, r2lValue, this.getHeight() - mL2RBitmap.getHeight() - dip2px(4), paint);
            invalidate();//持续重绘
            if(isRun){ //仅仅执行一次动画
                System.out.println("this:"+this.hashCode()+":onDraw()");
                isRun = false;
                // The view's left and right, in its parent's coordinates, become the travel
                // bounds.
                startAnimator(getLeft(), getRight());
            }
        }
    }

    private int dip2px(int dip)
    {
        float density = getResources().getDisplayMetrics().density; //手机屏幕密度
        // Adding 0.5 before truncating rounds positive values to nearest. For example, 2dp at
        // density 2.75 gives 5.5 + 0.5 = 6.
        //“四舍五入”取整
        return (int) (dip*density + 0.5f);
    }

    /**
     * 初始化上下两个Bitmap
     */
    public void init(Bitmap l2rBitmap, Bitmap r2lBitmap) {
        this.mL2RBitmap = l2rBitmap;
        this.mR2LBitmap = r2lBitmap;
    }

    /**
     * 启用动画
     * @param left
     * @param right
     */
    private void startAnimator(int left, int right) {
        //如果之前的动画还未停止，则先停止它
        if (l2r != null) {
            l2r.cancel();
        }
        if (r2l != null) {
            r2l.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        // Running animators are cancelled before this check, so a call with a missing bitmap still
        // stops the old animation.
        if(mL2RBitmap == null || mR2LBitmap == null){
            return;
        }
        //手动计算初始位置以及终点位置
        int l2rFromX = left - mL2RBitmap.getWidth(); //mL2RBitmap从View的左边外侧开始
        int l2rToX = mL2RBitmap.getWidth() + right; //mL2RBitmap移动到View的右边外侧
        l2r = ValueAnimator.ofInt(l2rFromX, l2rToX);
        // Duration is travel distance divided by SPEED in px per ms. For example, left 0, right
        // 1080 and width 100 give -100 to 1180, which is 1280 px, and 1280 / 0.34133333 truncates
        // to 3750 ms. r2l and the alpha pulse reuse this value, so the three loops stay in step.
        int duration = (int) ((l2rToX - l2rFromX) / SPEED);
        l2r.setDuration(duration);
        l2r.setRepeatCount(ValueAnimator.INFINITE);
        l2r.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                l2rValue = (int) animation.getAnimatedValue();
            }
        });
        //mR2LBitmap从View的右边外侧开始
        int r2lFromX = right + mR2LBitmap.getWidth();
        int r2lToX = left - mR2LBitmap.getWidth(); //mR2LBitmap移动到View的左边外侧
        r2l = ValueAnimator.ofInt(r2lFromX,r2lToX);
        r2l.setDuration(duration);
        r2l.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                r2lValue = (int) animation.getAnimatedValue();
            }
        });
        r2l.setRepeatCount(ValueAnimator.INFINITE);
        //启动动画
        l2r.start();
        r2l.start();

        // Opacity rises from 48 to 255 and falls back to 48 once per cycle, which is one fade in
        // and out per crossing.
        alphaAnimator = ValueAnimator.ofInt(48, 255, 48);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaValue = (int) animation.getAnimatedValue();
            }
        });
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-arming here makes the next draw after reattachment restart the animators from their
        // start positions.
        isRun = true;
        System.out.println("this:"+this.hashCode()+":onDetachedFromWindow()");
        //移出屏幕时需要关闭动画
        if (l2r != null) {
            l2r.cancel();
        }
        if (r2l != null) {
            r2l.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }


}
