/*
 * Hands a click to onNoDoubleClick only when ClickThrottle.isViewThrottled reports the clicked
 * view as not throttled; otherwise the click is dropped.
 */
package com.hihonor.membercard.listener;

import android.view.View;

import member.core.ClickThrottle;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isViewThrottled(view)) {
            return;
        }
        onNoDoubleClick(view);
    }

    /**
     * 重写onNoDoubleClick
     *
     * @param view 参数
     */
    public abstract void onNoDoubleClick(View view);
}
