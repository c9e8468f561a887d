/*
 * onFailure's argument is typed Object, so implementers check its type (IOException, String or
 * null) before using it.
 */
package com.hihonor.membercard.okhttp.listerner;

/**
 * Result of one member-card server request, delivered on the main thread: the response body, or the
 * reason it failed (an IOException, a result code string, or null for an empty body).
 */
public interface DisposeDataListener {
    void onSuccess(String response);

    void onFailure(Object reasonObj);
}
