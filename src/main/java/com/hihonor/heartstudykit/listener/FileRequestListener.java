package com.hihonor.heartstudykit.listener;

import java.io.File;

/**
 * 文件请求监听器
 */
public interface FileRequestListener {
    /**
     * 文件列表返回接口
     */
    public void onFound(String[] fileList);

    /**
     * 开始接收文件
     */
    public File onStart(String fileName);

    /**
     * 文件接收进度
     */
    public void onProgress(String fileName, int total, int progress);

    /**
     * 单个文件接收失败
     */
    public void onFail(String fileName, int errorCode, String errorMessage);

    /**
     * 单个文件接收完成
     */
    public void onCompleted(String fileName);
}
