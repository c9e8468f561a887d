package com.hihonor.dralenor.presenter.atrialdetect;

import android.app.Activity;

/**
 * The presenter binds an activity through attachView in its constructor, before any startDetect
 * call.
 */
public interface InAtrialDetectModel {
    /**
     * 开始房颤检测
     * @param callback 检测回调
     */
    void startDetect(InDetectCallback callback);

    /**
     * 停止房颤检测
     */
    void stopDetect();


    /**
     * 绑定activity
     * @param activity activity
     */
    void attachView(Activity activity);
}
