/*
 * Drives screens in Robolectric tests the way a user would, always on the test thread that owns
 * the paused main looper. waitFor runs that looper and its fake clock until a condition holds. tap
 * and touch fire a click after clearing the shared CommonUtil.lastClickTime, then idle the looper
 * so whatever the click posted has run. started, follow and deliver take the next Intent the
 * application recorded and open it, or hand it to a running Activity. texts walks a view tree
 * depth-first and collects the strings of visible TextViews.
 */
package com.hihonor.heartstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import org.robolectric.android.controller.ActivityController;

/** Test helper: steps a user takes through the app's screens (wait, tap, follow the started screen). */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** Runs the main looper (its clock too, for the app's delayed steps) until shown, at most 20 s. */
    public static void waitFor(BooleanSupplier shown) {
        // The deadline is real time, not the looper clock. A condition that never holds fails
        // after about 20 real seconds, however far idleFor has moved the fake clock by then.
        long end = System.currentTimeMillis() + 20_000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock on by 10 ms, so posts delayed by the app
            // come due and run rather than waiting forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep gives background threads, such as Rx io workers, time to
                // finish and post their results before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that became true in the last
        // pass still passes.
        assertTrue("timed out", shown.getAsBoolean());
    }

    /** A tap, after the pause that the app's double-tap guard (CommonUtil.isRepeatedClick) asks for. */
    public static void tap(View view) {
        // The timestamp is cleared just before the click, so a click made by an earlier step does
        // not count against this one.
        CommonUtil.lastClickTime = 0;
        view.performClick();
        // Runs what the click posted, such as recorded activity starts, dialogs and fragment
        // transactions, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of the control, scrolled into view first: it reaches the control only when the
     * control is shown, has a size and is not covered by another.
     */
    public static void touch(View view) {
        // With immediate set to true, scrolling parents bring the whole bounds of the view on
        // screen. The 100 ms idle lets the scroll and layout settle before the location is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates are what the root view's dispatchTouchEvent hit-tests against. A view
        // at (40, 300) sized 200x80 is therefore pressed at (140, 340), and an overlapping sibling
        // there takes the event instead.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        CommonUtil.lastClickTime = 0;
        // DOWN and UP at the same point, 50 ms apart, with meta state 0, form one plain tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, which must be of the given class. */
    public static Intent started(Class<? extends Activity> screen) {
        // Peeking does not consume the intent. The getNextStartedActivity call then removes it, so
        // each call uses up exactly one started intent, in start order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Only the head of the queue is checked. If another screen was started first, this fails
        // even when the wanted one comes later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup runs create, start and resume with the given intent, and visible attaches the window,
     * so layout, locations and touch dispatch work on the result.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Follows the screen the app started: opens it with the app's own intent. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, started(screen));
    }

    /**
     * Delivers the started intent of a screen that already runs under the caller, as the system does by the launch
     * mode the manifest gives it (read from the package manager): singleTask and singleInstance bring the running
     * one to the front through onNewIntent; otherwise (standard, or singleTop under another screen) a second one
     * starts. Returns the screen that got the intent.
     */
    public static <T extends Activity> T deliver(ActivityController<T> running, Intent intent) {
        ActivityInfo info;
        try {
            // Resolving with flags 0 reads only the manifest entry, and an intent whose component
            // is not declared fails the test.
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK
                && info.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // The second instance is built from the running controller's class, not from the
            // intent's component. Callers therefore deliver only intents aimed at that same class.
            @SuppressWarnings("unchecked")
            Class<T> screen = (Class<T>) running.get().getClass();
            return open(screen, intent);
        }
        running.newIntent(intent);
        // Idling runs what onNewIntent posted, such as a tab switch, before the running instance
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return running.get();
    }

    public static String text(Activity screen, int id) {
        // Throws if the id is missing or does not name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }

    public static List<String> texts(View view, List<String> into) {
        // isShown is false when this view or any ancestor is not visible, so hidden text is
        // skipped. A parent's text is added before its children's texts.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order and everything goes into the given list. A
            // caller can pass a fresh list to collect a subtree, such as a dialog's decor view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
