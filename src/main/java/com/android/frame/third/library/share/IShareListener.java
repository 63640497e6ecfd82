/*
 * Abstract callback for one share attempt that also stores a platform number. success, error and
 * cancel each call their matching hook and then onEnd, so onEnd follows every outcome sent through
 * them. onStart is called directly by the sharing code.
 */
package com.android.frame.third.library.share;

/**
 * @Note 自定义分享回调的监听接口，具体实现由相应平台的回调处理关联实现
 */
public abstract class IShareListener {

    /**
     * ShareHelp sets this before the hand-off, to the same number as the branch it chose (1 to 6).
     */
    private int platform;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * 分享开始的回调
     */
    public abstract void onStart();

    /**
     * 分享成功的回调
     */
    public abstract void onSuccess();

    /**
     * 分享失败的回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public abstract void onError(int code, String msg);

    /**
     * 分享取消的回调
     */
    public abstract void onCancel();

    /**
     * 分享结束的回调
     */
    public abstract void onEnd();

    public final void success() {
        onSuccess();
        onEnd();
    }

    public final void error(int code, String msg) {
        onError(code, msg);
        onEnd();
    }

    public final void cancel() {
        onCancel();
        onEnd();
    }
}
