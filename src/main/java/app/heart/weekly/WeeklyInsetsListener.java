/*
 * Stateless singleton insets listener that lets WeeklyDetailActivity apply the bottom inset to the
 * view, then returns the same insets object unchanged rather than a consumed copy.
 */
package app.heart.weekly;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.hihonor.heartstudy.activity.weekly.WeeklyDetailActivity;

/**
 * 窗口Insets监听，交给 WeeklyDetailActivity 处理后原样返回。
 */
public final class WeeklyInsetsListener implements OnApplyWindowInsetsListener {
    public static final WeeklyInsetsListener INSTANCE = new WeeklyInsetsListener();

    /**
     * Private constructor; the shared INSTANCE is the only instance.
     */
    private WeeklyInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WeeklyDetailActivity.applyBottomInset(view, insets);
        return insets;
    }
}
