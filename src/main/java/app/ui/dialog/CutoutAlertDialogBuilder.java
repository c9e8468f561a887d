/*
 * AlertDialog builder whose dialogs may lay out into the display cutout along the short screen
 * edges.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * 自定义刘海屏弹框
 */
public class CutoutAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Holds the dialog from the most recent create call; each call replaces it.
     */
    public AlertDialog mDialog;
    /**
     * 自定义构造器
     *
     * @param context context
     */
    public CutoutAlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * 该构造器可进行主题自定义
     *
     * @param context context
     * @param themeResId themeResId
     */
    public CutoutAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * create
     *
     * @return AlertDialog
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public AlertDialog create() {
        // Needs API 28 or later, where layoutInDisplayCutoutMode exists. The window params are
        // read, changed and passed back through setAttributes so the window applies the new mode.
        mDialog = super.create();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // 允许弹框内容延伸到刘海区域
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mDialog.getWindow().setAttributes(layoutParams);
        return mDialog;
    }
}
