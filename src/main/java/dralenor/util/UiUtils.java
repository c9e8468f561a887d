/*
 * Static helpers for UI code that reach the application context, main-thread handler and main
 * thread id through the base application. They build on these for unit conversion, resource
 * lookups, toasts, main-thread scheduling and bottom-dialog window layout. Methods without a
 * Context parameter use the application's resources, so they follow its configuration rather than
 * any one activity's. Delayed and posted runnables go through the same main handler, so
 * removeCallbacks can cancel what postDelayed or runOnUiThread queued.
 */
package dralenor.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class UiUtils {
    public static final int FLAG_BIT_8 = 8;

    public static final int FLAG_BIT_4 = 4;

    public static final int FLAG_BIT_2 = 2;

    public static final int FLAG_MASK_2 = FLAG_BIT_2;

    public static final int FLAG_MASK_4 = FLAG_BIT_4;

    public static final int FLAG_MASK_8 = FLAG_BIT_8;

    /**
     * Added before the int cast so positive results round to nearest instead of truncating: 5 dp
     * at density 2.75 is 13.75 + 0.5 = 14.25, giving 14 px.
     */
    public static final float ROUNDING_OFFSET = 0.5f;

    public static final int WINDOW_MARGIN_DP = 12;

    public static final int WINDOW_OFFSET_DP = 16;

    public static int dpToPx(int dp) {
        return (int) ((dp * getResources().getDisplayMetrics().density) + ROUNDING_OFFSET);
    }

    public static int contextDpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + ROUNDING_OFFSET);
    }

    public static int floatDpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + ROUNDING_OFFSET);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static final int FLAG_MASK_2_ALT = 2;

    public static final String TAG = "UIUtils";

    public ActivityResultLauncher<Intent> activityLauncher;

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    public static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }

    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /*
     * The names below are the ones many screens call; each is the same as the method named in it.
     */

    /** Same as getAppContext. */
    public static Context getContext() {
        return getAppContext();
    }

    /** Same as getPackageName. */
    public static String getPackageName2() {
        return getPackageName();
    }

    /** Same as getResources. */
    public static Resources getResources2() {
        return getResources();
    }

    /** Same as getString(int). */
    public static String getString3(int id) {
        return getString(id);
    }

    /** Same as getString(int, Object...). */
    public static String getStringFormatted(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    /** Same as getColor. */
    public static int getColor2(int colorId) {
        return getColor(colorId);
    }

    /** Same as postDelayed. */
    public static void postDelayed2(final Runnable runnable, int delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Returns {@code true} if the {@code action} bitfield has the
     * {@code flag} bitmask set.
     */
    public static boolean hasFlag(int action, int flag) {
        // True only when every bit of flag is set in action: action 6 with flag 4 gives true, with
        // flag 12 gives false; a flag of 0 always gives true.
        return (action & flag) == flag;
    }

    /**
     * Inflates the layout with no parent, so its root layout params are not applied, and returns
     * the toast unshown, short and centred.
     */
    public static Toast createLayoutToast(Context ctx, int layoutId) {
        View errToastLayout = LayoutInflater.from(ctx).inflate(layoutId, null);
        Toast errorToast = new Toast(ctx);
        errorToast.setDuration(Toast.LENGTH_SHORT);
        errorToast.setView(errToastLayout);
        errorToast.setGravity(Gravity.CENTER, 0, 0);
        return errorToast;
    }

    public static void postDelayed(final Runnable runnable, int delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Runs inline when the calling thread id equals the stored main thread id; otherwise it
        // posts to the main handler, so the runnable runs later, not before this call returns.
        if (Process.myTid() == getMainThreadId()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Inverse of dpToPx with the same rounding: 33 px at density 2.75 is 12.0 + 0.5, giving 12 dp.
     */
    public static int pxToDp(int pxValue) {
        return (int) ((pxValue / getResources().getDisplayMetrics().density) + ROUNDING_OFFSET);
    }

    /**
     * 消除指定的Runnable
     *
     * @param runnable runnable
     */
    public static void removeCallbacks(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static void setTextSafely(HwTextView textView, String txt) {
        if (textView != null) {
            textView.setText(txt);
        }
    }

    public static void setBottomDialogWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.2f;
        int windowWidth = BaseApplication.getAppContext().getResources()
                .getDisplayMetrics().widthPixels;
        // Subtracts the margin on both sides: a 1080 px wide screen at density 3 gets 1080 - 36 *
        // 2 = 1008 px, with wrapped height.
        window.setLayout(windowWidth - dpToPx(WINDOW_MARGIN_DP) * 2,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // With bottom gravity, y lifts the window 16 dp (48 px at density 3) above the screen
        // bottom; setAttributes then applies this and the 0.2 dim.
        layoutParams.y = dpToPx(WINDOW_OFFSET_DP);
        window.setAttributes(layoutParams);
    }

    /**
     * 显示Toast
     *
     * @param msg toast信息
     */
    public static void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT, 1);
    }

    public static void showToastWithDuration(final String msg, int duration, int toastType) {
        // Only toast type 1 shows anything; any other type returns without a toast.
        if (toastType == 1) {
            // The toast is created with empty text and filled by setText afterwards; it uses the
            // application context, so it does not depend on an activity.
            Toast toastMsg = Toast.makeText(getAppContext(), "", duration);
            toastMsg.setText(msg);
            toastMsg.show();
        }
    }

    public static void showToastOnMainThread(final String msg) {
        // Always posts, even from the main thread, so the toast appears after the current
        // main-thread work finishes.
        getMainHandler().post(new Runnable() {
            public void run() {
                Toast toastMsg = Toast.makeText(
                        getAppContext(), "", Toast.LENGTH_SHORT);
                toastMsg.setText(msg);
                toastMsg.show();
            }
        });
    }

    public static int spToPx(int sp) {
        // Lets the platform apply the sp conversion with the current font scale, then rounds like
        // dpToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()) + ROUNDING_OFFSET);
    }

    public static int floatSpToPx(Context context, float sp) {
        // Multiplies by scaledDensity directly, so the result also follows font scale: 10 sp at
        // scaledDensity 3.3 is 33 + 0.5, giving 33 px.
        return (int) ((sp * context.getResources().getDisplayMetrics()
                .scaledDensity) + ROUNDING_OFFSET);
    }
}
