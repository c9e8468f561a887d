/*
 * Shows a small capsule as a floating overlay window that can be dragged around and that snaps to
 * the left or right screen edge when released. The constructor inflates the capsule layout and
 * wires its touch and click handlers. show() adds it to the window manager at the top-left, and
 * hide() removes it; the showing flag records whether it was added. A drag moves the window by
 * rewriting the shared layout params. A tap that stays within the touch slop reaches the throttled
 * click listener, which forwards to the registered OnWindowClickListener.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import dralenor.util.UiUtils;
import dralenor.util.ThrottledClickListener;

public class BackCapsuleView extends LinearLayout {
    private static final String TAG = "BackCapsuleView";
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Vertical window bounds in pixels applied during a drag; the lower bound equals the starting
     * y that show() uses.
     */
    private static final int MAX_OFFSET_Y = 2000;
    private static final int MIN_OFFSET_Y = 170;
    /**
     * Same value as MotionEvent.ACTION_MOVE, so the switch uses it to catch move events.
     */
    private static final int ACTION_MOVE = 2;
    private static final int CAPSULE_WIDTH_DP = 140;
    private static final int CAPSULE_HEIGHT_DP = 36;

    public interface OnWindowClickListener {
        void onWindowClick();
    }

    private Context context;
    private boolean showing;
    private View capsuleView;
    /**
     * offsetX and offsetY hold the window's last computed top-left position, which is written
     * during a drag and read by snapToEdge.
     */
    private int offsetX;
    private int offsetY;
    private float rawX;
    private float rawY;
    /**
     * The finger's position inside the capsule at press time, subtracted from raw coordinates
     * while dragging.
     */
    private float touchX;
    private float touchY;
    /**
     * The screen position at press time, compared on release to tell a drag from a tap.
     */
    private float downRawX;
    private float downRawY;
    private OnWindowClickListener listener;

    public BackCapsuleView(Context context) {
        this(context, null);
    }

    public BackCapsuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackCapsuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            // windowManager is left null when the service isn't a WindowManager.
            this.windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // layoutParams is always null here because no initializer sets it, so each instance gets
        // fresh params.
        if (layoutParams == null) {
            this.layoutParams = new WindowManager.LayoutParams();
        }
        this.context = context;
        createView();
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void updateLayoutPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(capsuleView, layoutParams);
    }

    /**
     * Picks the edge by comparing the last drag x with half of the screen width less this view's
     * width. On a 1080-pixel screen with width 0 the midpoint is 540: offsetX 300 moves the window
     * to x 0 with the left background, and offsetX 700 moves it to x 1080 with the right
     * background. The y stays at offsetY.
     */
    private void snapToEdge() {
        // 判断是否吸附到左侧或右侧
        int screenWidth = getScreenWidth() - getWidth();
        int middle = screenWidth / 2;
        if (offsetX < middle) {
            updateLayoutPosition(0, offsetY);
            capsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_back_left_shape));
        } else {
            updateLayoutPosition(getScreenWidth(), offsetY);
            capsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_back_right_shape));
        }
        // Clears the press offsets until the next ACTION_DOWN sets them again.
        touchX = touchY = 0;
    }

    private void createView() {
        capsuleView = LayoutInflater.from(context).inflate(R.layout.back_capsule_layout, null);
        capsuleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                rawX = event.getRawX();
                rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取相对View的坐标，即以此View左上角为原点
                        touchX = event.getX();
                        touchY = event.getY();
                        downRawX = rawX;
                        downRawY = rawY;
                        // Seeds offsetY with the current window y, so a tap without movement snaps
                        // at the same height rather than at an older drag value.
                        offsetY = layoutParams.y;
                        break;
                    case ACTION_MOVE:
                        // Subtracting the in-capsule press point keeps the same spot under the
                        // finger. A finger at raw (500, 800) that pressed at (20, 10) inside the
                        // capsule gives the window position (480, 790).
                        offsetX = (int) (rawX - touchX);
                        offsetY = (int) (rawY - touchY);
                        if (offsetY == 0) {
                            return true;
                        }
                        // Clamps y into 170 to 2000, so a drag to raw y 100 with touchY 10 leaves
                        // the window at 170.
                        if (offsetY > MAX_OFFSET_Y) {
                            offsetY = MAX_OFFSET_Y;
                        }
                        if (offsetY < MIN_OFFSET_Y) {
                            offsetY = MIN_OFFSET_Y;
                        }
                        updateLayoutPosition(offsetX, offsetY);
                        capsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_back_drag_shape));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snapping runs on every release, for taps and drags alike, before the
                        // click decision.
                        snapToEdge();
                        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                        // Turning the event into a cancel makes the view's own touch handling drop
                        // the pending click. That handling still runs because onTouch returns
                        // false. This happens when the finger moved farther than the touch slop on
                        // either axis.
                        if (Math.abs(rawX - downRawX) > slop || Math.abs(rawY - downRawY) > slop) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false passes each event on to the view's default handling, which is
                // what produces clicks.
                return false;
            }
        });

        capsuleView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                listener.onWindowClick();
            }
        });
    }

    public void hide() {
        if (capsuleView != null) {
            // Only an attached capsule is removed, so calling hide before show, or twice in a row,
            // does nothing.
            if (capsuleView.isAttachedToWindow()) {
                windowManager.removeView(capsuleView);
                showing = false;
            }
        }
    }

    public void show() {
        if (capsuleView == null) {
            return;
        }

        // An application overlay window needs the overlay permission. FLAG_NOT_FOCUSABLE leaves
        // key input with the window underneath, and TRANSLUCENT keeps transparent pixels.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = UiUtils.dpToPx(CAPSULE_WIDTH_DP);
        layoutParams.height = UiUtils.dpToPx(CAPSULE_HEIGHT_DP);
        // Starts at the left edge, at the minimum drag y of 170.
        layoutParams.x = 0;
        layoutParams.y = 170;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        windowManager.addView(capsuleView, layoutParams);
        showing = true;
    }

    public void setOnWindowClickListener(OnWindowClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }
}
