/*
 * Scrolling movement method for a TextView that also fires clickable spans on a tap. On Android Q
 * and later it swaps the vertical scrollbar thumb between an active and an inactive drawable.
 * getInstance hands out one lazily created shared instance. onTouchEvent maps each touch to a
 * character offset and records the down point. It marks the gesture as moved once either axis
 * passes the touch slop. On release it either clicks the first span under the finger and consumes
 * the event, or clears the text selection and lets the scrolling base class handle it.
 */
package text.scroll;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

public class LinkScrollMethod extends ScrollingMovementMethod {
    public static final String TAG = "MyMovementMethod";
    public static final int SCROLLBAR_FADE_DELAY = 2000;

    public float downX;
    public float downY;
    public boolean moved;
    public int touchSlop;
    /**
     * Created on the first getInstance call. The touch fields above live on this one shared
     * instance.
     */
    public static LinkScrollMethod sInstance;

    public static LinkScrollMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkScrollMethod();
        }
        return sInstance;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        widget.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        // The scrollbar fades 2000 ms after scrolling stops.
        widget.setScrollBarDefaultDelayBeforeFade(SCROLLBAR_FADE_DELAY);
        // The thumb drawable setter exists only from API 29 (Q), which is why every thumb change
        // here and in onTouchEvent checks the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            widget.setVerticalScrollbarThumbDrawable(
                    BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_inactivated));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // A value of 0 means the slop is not loaded yet. It is read once from the first widget's
        // context and then cached.
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        // Convert the touch point to layout coordinates by removing padding and adding scroll. For
        // example, touch y 120 with top padding 20 and scrollY 300 gives layout y 400.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Spans are looked up for every action, but only ACTION_UP uses them.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    widget.setVerticalScrollbarThumbDrawable(
                            BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_activation));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the slop on either axis marks a drag. The flag stays true until
                // the next ACTION_DOWN resets it.
                if (Math.abs(event.getX() - downX) > touchSlop ||
                        Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    widget.setVerticalScrollbarThumbDrawable(
                            BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_activation));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    widget.setVerticalScrollbarThumbDrawable(
                            BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_inactivated));
                }
                // A tap without movement on a span clicks only the first span and returns true, so
                // the base class never sees this up event.
                if (!moved && links.length != 0) {
                    links[0].onClick(widget);
                    Logger2.info(TAG, "link click");
                    return true;
                } else {
                    // 清除文本选中状态
                    Selection.removeSelection(buffer);
                }
                break;
        }
        // Down, move, non-link up and all other actions reach the base class, so scrolling keeps
        // working.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static final int STATE_IDLE = 0;
}
