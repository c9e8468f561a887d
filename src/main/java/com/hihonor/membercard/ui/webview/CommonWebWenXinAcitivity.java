/*
 * Closes itself when resumed a second time: the first onResume only sets hasResumed, so coming
 * back to the page after leaving it calls finish.
 */
package com.hihonor.membercard.ui.webview;

/**
 * H5仅用于唤起微信使用的Activity.
 */
public class CommonWebWenXinAcitivity extends McCommonWebActivity {
    public Boolean hasResumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            hasResumed = false;
            CommonWebWenXinAcitivity.this.finish();
        }
        hasResumed = true;
    }
}
