package com.hihonor.heartstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralenor.util.CommonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: steps a user takes through the app's screens (wait, tap, follow the started screen). */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** Runs the main looper (its clock too, for the app's delayed steps) until shown, at most 20 s. */
    public static void waitFor(BooleanSupplier shown) {
        long end = System.currentTimeMillis() + 20_000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", shown.getAsBoolean());
    }

    /** A tap, after the pause that the app's double-tap guard (CommonUtil.isRepeatedClick) asks for. */
    public static void tap(View view) {
        CommonUtil.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of the control, scrolled into view first: it reaches the control only when the
     * control is shown, has a size and is not covered by another.
     */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        CommonUtil.lastClickTime = 0;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, which must be of the given class. */
    public static Intent started(Class<? extends Activity> screen) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Follows the screen the app started: opens it with the app's own intent. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, started(screen));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }

    public static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
