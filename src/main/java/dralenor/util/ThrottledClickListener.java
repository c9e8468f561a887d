/*
 * Click listener that forwards to onThrottledClick only when CommonUtil.isRepeatedClick, given the
 * view's id, returns false.
 */
package dralenor.util;

import android.view.View;

/**
 * View.OnClickListener 防抖点击抽象类。
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!CommonUtil.isRepeatedClick(v.getId())) {
            onThrottledClick(v);
        }
    }

    /**
     * 防抖点击回调。
     *
     * @param v 被点击的View
     */
    public abstract void onThrottledClick(View v);
}
