/*
 * A single-method callback that takes the result code as a string.
 */
package com.hihonor.membercard.callback;

/**
 * End of a member-card server request, with the server's result code or a local failure code.
 */
public interface RequestCallBack {
    void onRequestEnd(String resultCode);
}
