package com.wj.base.imgloader;

import java.io.File;

/**
 * 下载文件回调
 */
public interface XImageFileListener {
    /**
     * 下载成功的回调
     *
     * @param file 图片下载文件
     */
    void onFileReady(File file);
}
