package com.hihonor.dralenor.presenter.atrialdetect.util;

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
import androidx.annotation.LayoutRes;

import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Static helpers for unit conversion, resources, toasts and main-thread posting. Overloads without
 * a Context use the BaseApplication context.
 */
public class UIUtils {
    /**
     * This is public and not final. Reassigning it changes the dim amount for every later
     * setWindowBottom call.
     */
    public static float DIALOG_DIM_AMOUNT = 0.2f;

    /**
     * 零点五，类似常量
     */
    public static final float ZERO_POINT_5 = 0.5f;
    /**
     * 水平方向边距个数（左右两侧）
     */
    private static final int HORIZONTAL_MARGIN_NUM = 2;
    /**
     * 按下
     */
    public static final int HIGHLIGHT_MODE_PRESSED = 1 << 1;
    /**
     * 选中
     */
    public static final int HIGHLIGHT_MODE_SELECTED = 1 << 3;
    /**
     * 勾选
     */
    public static final int HIGHLIGHT_MODE_CHECKED = 1 << 2;
    /**
     * 按下
     */
    public static final int GLOW_MODE_PRESSED = 1 << 1;
    /**
     * 选中
     */
    public static final int GLOW_MODE_SELECTED = 1 << 3;
    /**
     * 勾选
     */
    public static final int GLOW_MODE_CHECKED = 1 << 2;
    private static final int LAYOUT_DIP = 16;
    private static final String TAG = "UIUtils";
    private static final int MARGIN_START = 12;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * dp 转 px。
     *
     * @param dipValue dp 值。
     * @return px 值。
     */
    public static int dip2Px(int dipValue) {
        final float scale = getResource().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive results. At density 2.75, 5dp
        // gives 13.75 + 0.5, which becomes 14. Negative results are truncated toward zero.
        return (int) (dipValue * scale + ZERO_POINT_5);
    }

    /***根据手机的分辨率从 dp 的单位转成为 px(像素) */
    public static int dip2px(Context context, float dp) {
        // 获取当前手机的像素密度 1个dp对应像素点
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + ZERO_POINT_5); // 加0.5是为了四舍五入
    }

    /**
     * 根据资源 id 拿到颜色值。
     *
     * @param resId 颜色 id。
     * @return 颜色资源
     * @throws Resources.NotFoundException 未找到颜色资源
     */
    public static int getColor(int resId) {
        return getResource().getColor(resId);
    }

    /**
     * 获取 BaseApplication 的上下文。
     *
     * @return BaseApplication。
     */
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * 获取主线程 Handler。
     *
     * @return 主线程 Handler。
     */
    public static Handler getMainThreadHandler() {
        return BaseApplication.getMainHandler();
    }

    /**
     * 获取主线程。
     *
     * @return 主线程 ID。
     */
    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    /**
     * 获取程序的包名。
     *
     * @return 程序的包名。
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 获取 BaseApplication 上下文的 resources。
     *
     * @return Resources。
     */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 获取手机屏幕宽高。
     *
     * @param context 上下文。
     * @return 返回宽高，[宽，高]。
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    /**
     * 根据资源 id 拿到字符串。
     *
     * @param resId 字符串 id。
     * @return 字符串资源。
     * @throws Resources.NotFoundException 未找到字符串资源。
     */
    public static String getString(int resId) {
        return getResource().getString(resId);
    }

    /**
     * 根据资源 id 拿到字符串。
     *
     * @param resId 字符串 id。
     * @param args 占位符。
     * @return 字符串资源。
     * @throws Resources.NotFoundException 未找到字符串资源。
     */
    public static String getString(int resId, Object... args) {
        return getResource().getString(resId, args);
    }

    /**
     * 根据资源 id 拿到字符串数组。
     *
     * @param resId 字符串数组 id。
     * @return 字符串数组资源。
     * @throws Resources.NotFoundException 未找到字符串数组。
     */
    public static String[] getStringArr(int resId) {
        return getResource().getStringArray(resId);
    }

    /**
     * 使用自定义布局创建居中显示的 toast。
     */
    public static Toast makeCustomToast(Context context, @LayoutRes int layout) {
        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        // 最终显示的界面View
        View viewLayout = inflater.inflate(layout, null);
        // The view was inflated with no parent, so the layout_* attributes on its root are
        // ignored. Centring comes from setGravity below.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(viewLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static void postTaskDelay(Runnable runnable, int delayMillis) {
        getMainThreadHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 当前在主线程时直接执行任务，否则投递到主线程执行。
     */
    public static void postTaskSafely(Runnable task) {
        int tid = Process.myTid();
        // On the main thread the task runs synchronously, before this method returns. From any
        // other thread it runs later on the main handler.
        if (tid == getMainThreadId()) {
            task.run();
        } else {
            getMainThreadHandler().post(task);
        }
    }

    public static int px2dip(int pxValue) {
        final float scale = getResource().getDisplayMetrics().density;
        // This is the inverse of dip2Px. At density 2.75, 44px gives 16 + 0.5, which becomes 16.
        return (int) (pxValue / scale + ZERO_POINT_5);
    }

    /**
     * 移除掉一个任务。
     *
     * @param r 要移除的任务。
     */
    public static void removeTask(Runnable r) {
        getMainThreadHandler().removeCallbacks(r);
    }

    public static void setText(HwTextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    public static void setWindowBottom(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = DIALOG_DIM_AMOUNT;
        // The width is the screen width minus a 12dp margin on each side. At density 3 on a 1080px
        // screen, that is 1080 - 36 * 2 = 1008px.
        window.setLayout(
                BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dip2Px(
                        MARGIN_START) * HORIZONTAL_MARGIN_NUM, WindowManager.LayoutParams.WRAP_CONTENT);
        // With bottom gravity, y lifts the window 16dp above the bottom edge.
        attr.y = UIUtils.dip2Px(LAYOUT_DIP);
        window.setAttributes(attr);
    }

    /**
     * 展示 toast 信息。
     *
     * @param text toast 信息。
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT, 1);
    }

    /**
     * 在主线程展示 toast 信息
     *
     * @param errStrMsg toast 信息
     */
    public static void showToastSafely(String errStrMsg) {
        // This always posts, even from the main thread, so the toast appears only after the
        // current main-thread message finishes.
        getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(UIUtils.getContext(), "", Toast.LENGTH_SHORT);
                toast.setText(errStrMsg);
                toast.show();
            }
        });
    }

    public static int sp2px(int spValue) {
        final float scale =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResource().getDisplayMetrics());
        // applyDimension already applies the user's font scale, so only the rounding happens here.
        return (int) (scale + ZERO_POINT_5);
    }

    public static int dip2Px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + ZERO_POINT_5);
    }

    /**
     * 检查mode 是否包含target
     *
     * @param mode 当前模式mode
     * @param target 检查模式target
     * @return 已经设置返回true
     */
    public static boolean checkBits(int mode, int target) {
        // Every bit of target must be set in mode. The mode constants are single bits (PRESSED 2,
        // CHECKED 4, SELECTED 8) and can be OR-ed together. For example, mode 6 with target 8
        // gives false, and a target of 0 always gives true.
        return (mode & target) == target;
    }

    /**
     * Displays a customizable toast.
     *
     * @param text Text to display in the toast.
     * @param duration 显示时长 (see {@link Toast#LENGTH_SHORT})
     * @param type 为 1 时才展示
     */
    public static void showToast(String text, int duration, int type) {
        // Only type 1 shows a toast; any other value does nothing. Toast creation needs a thread
        // with a Looper, so call this from the main thread or use showToastSafely.
        switch (type) {
            case 1:
                Toast toast = Toast.makeText(getContext(), "", duration);
                toast.setText(text);
                toast.show();
                break;
            default:
                break;
        }
    }

    /***根据手机的分辨率从 sp 的单位转成为 px(像素) */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting. This is unlike density, which the
        // dp conversions use.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + ZERO_POINT_5);
    }
}
