/*
 * Floating back capsule built on DragViewLayout. It adds an inflated capsule child 36dp tall and
 * swaps the capsule background to match the docked side. A capsule click, unless it is a repeated
 * click, removes the floating window and then calls the window click listener.
 * setOnWindowClickListener stores the same listener both in the base class and in
 * windowClickListener2.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

/**
 * 可拖拽的返回胶囊悬浮按钮
 */
public class SqAddFloatView extends DragViewLayout {
    public static final int CAPSULE_HEIGHT_DP = 36;
    public View capsuleView;
    public TextView capsuleText;
    public OnWindowClickListener windowClickListener2;

    public SqAddFloatView(Context context) {
        super(context);
        this.setClickable(true);
        // Inflated without a parent so it can be added below with explicit size params.
        capsuleView = LayoutInflater.from(context).inflate(R.layout.back_capsule_layout, null);
        capsuleText = capsuleView.findViewById(R.id.textView);
        capsuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isRepeatedClick(view.getId())) {
                    return;
                }
                dismiss();
                // setOnWindowClickListener must be called before the capsule can be clicked, since
                // this field is used as is.
                windowClickListener2.onWindowClick();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(CAPSULE_HEIGHT_DP));
        this.addView(capsuleView, layoutParams);
    }

    @Override
    public void setDockedLeft(boolean isLeft) {
        super.setDockedLeft(isLeft);
        if (isLeft) {
            capsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_back_left_shape));
        } else {
            capsuleView.setBackground(getResources().getDrawable(R.drawable.capsule_back_right_shape));
        }
    }

    /**
     * 从容器移除胶囊
     */
    public void removeCapsule() {
        // Removes the capsule only while it is attached, so calling this twice does nothing the
        // second time.
        if (capsuleView != null && capsuleView.isAttachedToWindow()) {
            removeView(capsuleView);
        }
    }

    /**
     * 胶囊是否在容器中
     */
    public boolean isCapsuleAttached() {
        return capsuleView.isAttachedToWindow();
    }

    /**
     * Fixed text taken from the application context.
     */
    public void setCapsuleText() {
        capsuleText.setText(BaseApplication.getAppContext().getString(R.string.go_back_health));
    }

    @Override
    public void setOnWindowClickListener(DragViewLayout.OnWindowClickListener windowClickListener) {
        super.setOnWindowClickListener(windowClickListener);
        this.windowClickListener2 = windowClickListener;
    }
}
