/*
 * A setting row that adds to BaseItemView a Switch from the setting_item_switch layout; the switch
 * is looked up by id in initViews, and the check state and the change listener are forwarded to
 * it.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

/**
 * SwitchItemView
 */
public class SwitchItemView extends BaseItemView {
    public Switch switchWidget;

    public SwitchItemView(@NonNull Context context) {
        super(context);
    }

    public SwitchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.setting_item_switch;
    }

    /**
     * initViews
     */
    @Override
    public void initViews() {
        super.initViews();
        // switchWidget stays null until this runs, so the accessors below need initViews to have
        // been called first; the cast expects hw_switch in the layout to be a Switch.
        switchWidget = (Switch) findViewById(R.id.hw_switch);
    }

    /**
     * 获取当前switch的状态
     */
    public boolean isChecked() {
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
