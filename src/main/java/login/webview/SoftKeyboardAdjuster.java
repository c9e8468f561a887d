/*
 * Resizes the view with id layout_web when the soft keyboard shows or hides, by listening to
 * global layout passes and comparing the visible window frame with the root view height. attach is
 * the entry point; the instance is kept alive by the listener it registers on the view's tree
 * observer.
 */
package login.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorbebex.openSdk.R;

public class SoftKeyboardAdjuster {
    public View webLayout;
    public RelativeLayout.LayoutParams layoutParams;
    public int lastVisibleHeight = 0;

    public SoftKeyboardAdjuster(Activity activity, boolean statusBarTransparent) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        webLayout = content.getChildAt(0).findViewById(R.id.layout_web);
        webLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        forwardLayout(statusBarTransparent);
                    }
                });
        // The cast requires layout_web's parent to be a RelativeLayout; the listener fires on a
        // later layout pass, after this field is set.
        layoutParams = (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
    }

    private int getVisibleHeight(boolean statusBarTransparent) {
        Rect r = new Rect();
        webLayout.getWindowVisibleDisplayFrame(r);
        if (statusBarTransparent) {
            return r.bottom - r.top;
        } else {
            // Without a transparent status bar the bottom edge is used, which also counts the area
            // above the frame.
            return r.bottom;
        }
    }

    public static void attach(Activity activity, boolean statusBarTransparent) {
        new SoftKeyboardAdjuster(activity, statusBarTransparent);
    }

    private void forwardLayout(boolean statusBarTransparent) {
        adjustLayout(statusBarTransparent);
    }

    // Shrinks the web layout to the visible area while the soft keyboard covers more than a quarter of the root view.
    private void adjustLayout(boolean statusBarTransparent) {
        int visibleHeight = getVisibleHeight(statusBarTransparent);
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = webLayout.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleHeight;
            // With root 2000 and visible 1200 the keyboard is 800, over 500, so the height becomes
            // 1200; visible 1900 gives 100 and restores 2000.
            if (keyboardHeight > rootHeight / 4) {
                layoutParams.height = rootHeight - keyboardHeight;
            } else {
                layoutParams.height = rootHeight;
            }
            webLayout.requestLayout();
            // Recording the height stops the layout requested above from resizing again when
            // nothing changed.
            lastVisibleHeight = visibleHeight;
        }
    }
}
