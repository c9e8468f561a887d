/*
 * A settings page with one switch: its initial state is read from the DataManagerSwitch singleton,
 * and each toggle is written back to that same singleton.
 */
package com.hihonor.heartstudy.activity;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.view.component.SwitchView;

import app.util2.Logger2;
import app.lib.heart.tracking.DataManagerSwitch;

/**
 * 扩展页面
 */
public class ExpandActivity extends BaseActivity {
    public static final String TAG14 = "ExpandActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_expand;
    }

    @Override
    public void initData() {
        setToolbar(" ", true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        initSwitch();
    }

    /**
     * The stored state is applied before the listener is attached, so restoring it does not pass
     * through the change callback.
     */
    private void initSwitch() {
        SwitchView mangerItem = findViewById(R.id.expand_data_manager);
        Boolean isChecked = DataManagerSwitch.getInstance().isEnabled();
        Logger2.info(TAG14, "dataMangerItem isChecked:" + isChecked);
        mangerItem.setChecked(isChecked);
        mangerItem.setOnCheckChange((buttonView, isChecked1) -> {
            // The pressed flag is only logged; the new state is saved whether the change came from
            // a touch or from code.
            Logger2.info(TAG14, "current status:" + isChecked1 + ",pressed:" + buttonView.isPressed());
            DataManagerSwitch.getInstance().setEnabled(isChecked1);
        });
    }
}
