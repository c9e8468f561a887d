/*
 * Shows a view full screen over the activity content and undoes it afterwards. show records the
 * decor view's current system UI flags, switches to immersive full screen and adds the view to the
 * android.R.id.content frame. restore puts the recorded flags back and removes the view.
 */
package support.utils;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 获取fullscreen全屏显示的全屏管理工具
 */
public class FullscreenHelper {
    public Window window;
    public View view;
    public FrameLayout contentFrame;

    public Integer savedUiVisibility;

    public FullscreenHelper(Window window) {
        this.window = window;
        this.contentFrame = (FrameLayout) window.findViewById(android.R.id.content);
    }

    public void restore() {
        // Does nothing until show has run with a non-null view, because until then the saved flags
        // are still null.
        if (savedUiVisibility != null && window != null && view != null) {
            window.getDecorView().setSystemUiVisibility(savedUiVisibility);
            contentFrame.removeView(view);
        }
    }

    public void show(View v) {
        if (window != null && v != null) {
            view = v;
            // The flags are captured before they change. A second show without restore in between
            // would record the full-screen flags as the ones to restore.
            savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            contentFrame.addView(view);
        }
    }
}
