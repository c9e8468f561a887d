/*
 * Suppresses rapid repeat clicks by remembering, per integer token, the last accepted click time
 * in milliseconds taken from System.nanoTime. Views use their id as the token and menu items their
 * hash code. The shared LRU cache holds ten tokens, so an evicted token counts as never clicked.
 */
package member.core;

import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;

/**
 * 防点击
 */
public class ClickThrottle {

    public static final LruCache<Integer, Long> lastClickTimes = new LruCache<>(10);
    public static final int THROTTLE_MS = 800;

    public static boolean isMenuThrottled(MenuItem menuItem) {
        if (menuItem == null) {
            return true;
        }
        return checkThrottle(true, menuItem.hashCode(), THROTTLE_MS);
    }

    /**
     * 返回 true 表示需要拦截（防抖）
     */
    public static boolean isViewThrottled(View view) {
        if (view == null) return true;

        Integer token = view.getId();
        Long lastTime = lastClickTimes.get(token);
        long currentTime = System.nanoTime();
        // Example: a click accepted at 1000 ms and a next click at 1500 give 500, which is not
        // over 800, so it is blocked and the stored time stays 1000; a click at 1900 passes and is
        // stored.
        long elapsed = (currentTime / 1000000) - (lastTime != null ? lastTime : 0L);
        if (lastTime == null) {
            lastClickTimes.put(token, (currentTime / 1000000));
            return false;
        } else if (elapsed > THROTTLE_MS) {
            lastClickTimes.put(token, (currentTime / 1000000));
            return false;
        }
        return true;
    }

    /**
     * 核心节流判断
     */
    public static boolean checkThrottle(boolean defaultThrottle, Integer token, int throttleMs) {
        Long lastTime = lastClickTimes.get(token);
        long currentTime = System.nanoTime();
        long elapsed = (currentTime / 1000000) - (lastTime != null ? lastTime : 0L);
        // Once a token is known, a click inside the window returns the caller's defaultThrottle
        // unchanged.
        if (lastTime != null) {
            if (elapsed > throttleMs) {
                defaultThrottle = false;
                lastClickTimes.put(token, (currentTime / 1000000));
            }
            return defaultThrottle;
        } else {
            lastClickTimes.put(token, (currentTime / 1000000));
            return false;
        }
    }
}
