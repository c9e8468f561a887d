/*
 * A setting row like SwitchItemView but built from the setting_switch layout, and its switch also
 * gets a touch filter. The lifting touch is passed to CommonUtil.isRepeatedClick with the switch's
 * id, and when that returns true the release is consumed so the switch does not toggle.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import dralenor.util.CommonUtil;

/**
 * SwitchView
 */
public class SwitchView extends BaseItemView {
    public Switch switchWidget;

    public SwitchView(@NonNull Context context) {
        super(context);
    }

    public SwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.setting_switch;
    }

    /**
     * initViews
     */
    @Override
    public void initViews() {
        super.initViews();
        switchWidget = (Switch) findViewById(R.id.hw_switch);
        // Returning true from onTouch keeps the event from the switch; only ACTION_UP is filtered,
        // so press and move events still reach it.
        switchWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    return CommonUtil.isRepeatedClick(view.getId());
                }
                return false;
            }
        });
    }

    /**
     * 获取当前switch的状态
     */
    public boolean isChecked() {
        // Reads the switch found in initViews, which must have run first.
        return switchWidget.isChecked();
    }

    /**
     * 设置当前switch的状态
     *
     * @param checked 当前switch的状态
     */
    public void setChecked(boolean checked) {
        switchWidget.setChecked(checked);
    }

    /**
     * 设置当switch状态改变时的回调
     *
     * @param listener 状态改变时的回调
     */
    public void setOnCheckChange(CompoundButton.OnCheckedChangeListener listener) {
        switchWidget.setOnCheckedChangeListener(listener);
    }
}
