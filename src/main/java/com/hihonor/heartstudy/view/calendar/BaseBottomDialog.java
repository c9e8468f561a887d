/*
 * Shows a dialog pinned to the bottom of the screen, with content from a layout id that a subclass
 * supplies. onCreate inflates that layout once and installs it as the content. onStart then sizes
 * the window to full width and 80% of the display height, and forces the content view to the same
 * height. applyLayout runs that sizing again on demand.
 */
package com.hihonor.heartstudy.view.calendar;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.hihonor.heartstudy.R;

/**
 * 底部对话框基类，显示在底部，占满宽度
 */
public abstract class BaseBottomDialog extends AppCompatDialog {
    public int height = -1;
    public View contentView;

    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * getLayoutId
     * @return 内容布局的资源 id
     */
    public abstract int getLayoutId();

    /**
     * Calls onStart directly, so it must come after onCreate has set contentView.
     */
    public void applyLayout() {
        onStart();
    }


    public void setHeight(int value) {
        height = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is kept because onStart later rewrites its layout height.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(contentView);
    }


    @Override
    public void onStart() {
        super.onStart();
        // 1. 获取窗口引用
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        // 2. 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 3. 计算 80% 的屏幕高度
        int ht = (int)(dm.heightPixels * 0.8);

        // 4. 设置 Window 属性
        // 设置宽度：MATCH_PARENT (占满宽度)
        // 设置高度：80% 屏幕高度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ht);
        // 设置重力：底部
        window.setGravity(Gravity.BOTTOM);

        // 5. 设置内容布局的高度
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = ht; // 强制内容布局高度为窗口高度
        contentView.setLayoutParams(layoutParams);
    }




}
