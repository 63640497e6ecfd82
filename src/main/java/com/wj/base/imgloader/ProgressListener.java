/*
 * Single-method callback that receives an integer loading-progress value.
 */
package com.wj.base.imgloader;

public interface ProgressListener {
    void onProgress(int progress);
}
