/*
 * The one-argument constructor leaves mClass null, meaning no response class was given.
 */
package com.hihonor.membercard.okhttp.listerner;

/**
 * Pairs the listener of a request with the class its response is read into.
 */
public class DisposeDataHandle {
    public DisposeDataListener mListener;

    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
