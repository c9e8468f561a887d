/*
 * Shows the blood oxygen tips page. initViewData sets the toolbar title, and initView fills four
 * justified text views from string resources. Each text gets its sequence number 1 to 4, and the
 * first one also gets oxygenThreshold formatted as a locale percentage.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.heartstudy.view.JustifyTextView;

import java.text.NumberFormat;

/**
 * 血氧详情界面
 *
 *
 */
public class BloodOxygenTipInfoActivity extends BaseCommonActivity {

    /**
     * 创建页面启动Intent
     *
     * @param strContext 上下文
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext) {
        Intent strIntent = new Intent(strContext, BloodOxygenTipInfoActivity.class);
        // Pinning the intent to this app's own package keeps it from resolving to a component in
        // another app.
        strIntent.setPackage(strContext.getPackageName());

        return strIntent;
    }

    /**
     * A mutable static shared by every instance. It is read only when initView runs, so a later
     * change does not update a page already shown. NumberFormat.getPercentInstance multiplies by
     * 100, so 0.9f shows as "90%" in an English locale.
     */
    public static float oxygenThreshold = 0.9f;

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.blood_oxygen_title), true, R.color.background_color);
    }

    @Override
    public void initView() {
        super.initView();
        ((JustifyTextView) findViewById(R.id.tv_blood_oxygen_tip2)).setText(getString(R.string.blood_oxygen_tips_info2, 1,
            NumberFormat.getPercentInstance().format(oxygenThreshold)));
        ((JustifyTextView) findViewById(R.id.tv_blood_oxygen_tip3)).setText(getString(R.string.blood_oxygen_tips_info3, 2));
        ((JustifyTextView) findViewById(R.id.tv_blood_oxygen_tip4)).setText(getString(R.string.blood_oxygen_tips_info4, 3));
        ((JustifyTextView) findViewById(R.id.tv_blood_oxygen_tip5)).setText(getString(R.string.blood_oxygen_tips_info5, 4));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_oxygen_tip_info;
    }
}
