package com.hihonor.dralenor.presenter.atrialdetect.callback;

/**
 * function  ECG回调
 */
public interface HeartCallback<T> {
    /**
     * function  回调
     *
     * @param data 泛型
     */
    void callback(T data);
}
