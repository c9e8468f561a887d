/*
 * Guide screen with three collapsible steps and a button that opens another app's launch activity
 * by its package name. initView binds and styles the three step rows, fills two explanation texts,
 * and asks the system to exempt this app from battery optimization when it is not already exempt.
 * initData then attaches throttled click listeners to the views that initView found, so initView
 * must run first. Each step keeps its own expanded flag; a click flips it, shows or hides that
 * step's image and turns the row's arrow between 180 and 0 degrees.
 */
package com.hihonor.heartstudy.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.heartstudy.view.component.ButtonItemView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.ThrottledClickListener;

/**
 * 授权设置指导界面.
 *
 */
public class PermissionSetActivity extends BaseCommonActivity {
    private static final String BATTERY_OPTI_KEY = "permission_set_battery_opti";

    /**
     * Arrow rotation in degrees for an expanded step; collapsed uses 0.
     */
    private static final int ROTATION_EXPANDED = 180;
    private static final int TEXT_SIZE = 16;
    private static final int ITEM_MIN_HEIGHT = 48;
    private static final int ITEM_PADDING_TOP = 33;
    private static final int ITEM_PADDING_BOTTOM = 18;

    private ButtonItemView stepOneItem;
    private ButtonItemView stepTwoItem;
    private ButtonItemView stepThreeItem;
    private HwImageView stepOneImage;
    private HwImageView stepTwoImage;
    private HwImageView playerStartImage;
    private HwImageView stepThreeImage;
    private HwButton settingsButton;

    /**
     * All start false, so the first click on a step expands it.
     */
    private boolean firstIsExpanded = false;
    private boolean secondIsExpanded = false;
    private boolean thirdIsExpanded = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_set;
    }

    @Override
    public void initData() {
        // Uses views assigned in initView; a null field here would mean initView had not run yet.
        stepOneItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Example: first click flips false to true, shows the image and rotates the arrow
                // to 180; a second click hides it and resets to 0.
                firstIsExpanded = !firstIsExpanded;
                if (firstIsExpanded) {
                    stepOneImage.setVisibility(View.VISIBLE);
                    // 图标转为展开状态
                    stepOneItem.getIvArrow().setRotation(ROTATION_EXPANDED);
                } else {
                    stepOneImage.setVisibility(View.GONE);
                    // 图标转为收起状态
                    stepOneItem.getIvArrow().setRotation(0);
                }
            }
        });
        stepTwoItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                secondIsExpanded = !secondIsExpanded;
                if (secondIsExpanded) {
                    stepTwoImage.setVisibility(View.VISIBLE);
                    // 图标转为展开状态
                    stepTwoItem.getIvArrow().setRotation(ROTATION_EXPANDED);
                } else {
                    stepTwoImage.setVisibility(View.GONE);
                    // 图标转为收起状态
                    stepTwoItem.getIvArrow().setRotation(0);
                }
            }
        });
        stepThreeItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                thirdIsExpanded = !thirdIsExpanded;
                if (thirdIsExpanded) {
                    stepThreeImage.setVisibility(View.VISIBLE);
                    // 图标转为展开状态
                    stepThreeItem.getIvArrow().setRotation(ROTATION_EXPANDED);
                } else {
                    stepThreeImage.setVisibility(View.GONE);
                    // 图标转为收起状态
                    stepThreeItem.getIvArrow().setRotation(0);
                }
            }
        });
        settingsButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Looks up the launcher entry of the package named here through the package
                // manager.
                Intent intent = getPackageManager().getLaunchIntentForPackage(
                        "com.hihonor.systemmanager");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.mine_set_session), true, R.color.background_color);
    }

    @Override
    public void initView() {
        super.initView();
        stepOneItem = findViewById(R.id.biv_step_one);
        stepTwoItem = findViewById(R.id.biv_step_two);
        stepThreeItem = findViewById(R.id.biv_step_three);
        stepOneImage = findViewById(R.id.iv_step_one);
        stepTwoImage = findViewById(R.id.iv_step_two);
        playerStartImage = findViewById(R.id.iv_player_start);
        stepThreeImage = findViewById(R.id.iv_step_three);
        settingsButton = findViewById(R.id.btn_set);

        // All three rows get the same title setup; the third passes false as the last argument
        // where the first two pass true.
        stepOneItem.configure(-1, getString(R.string.heart_permission_set_step1), true, true);
        stepTwoItem.configure(-1, getString(R.string.heart_permission_set_step2), true, true);
        stepThreeItem.configure(-1, getString(R.string.heart_permission_set_step3), true, false);

        HwTextView whyFirst = findViewById(R.id.tv_heart_permission_why_1);
        // Fills the string's format argument with 1 here and 2 for the second text.
        whyFirst.setText(getString(R.string.heart_permission_why_1, 1));

        HwTextView whySecond = findViewById(R.id.tv_heart_permission_why_2);
        whySecond.setText(getString(R.string.heart_permission_why_2, 2));

        // One pass styles all three rows the same way.
        styleStepItems(stepOneItem, stepTwoItem, stepThreeItem);


        // Runs each time the view is built, so the system prompt reappears on every creation while
        // the app is not exempt.
        requestIgnoreBatteryOptimization();
    }

    private void styleStepItems(ButtonItemView... items) {
        for (ButtonItemView item : items) {
            //左侧序号行布局
            item.setIconLayout(ITEM_MIN_HEIGHT, 0);
            item.getTvRightTitle().setTextColor(getResources().getColor(R.color.grey_60));
            //标题字体
            item.getTvTitle().setTextSize(TEXT_SIZE);
            //设置右侧的icon
            item.getIvArrow().setImageResource(R.drawable.ic_down_arrow);
            //右侧折叠icon布局
            item.setArrowLayout(ITEM_PADDING_TOP, ITEM_PADDING_BOTTOM);
        }
    }

    /**
     * 忽略电池优化.
     */
    public void requestIgnoreBatteryOptimization() {
        Object object = getSystemService(Context.POWER_SERVICE);
        // If the service is not a PowerManager nothing is requested.
        if (object instanceof PowerManager) {
            PowerManager powerManager = (PowerManager) object;

            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            // Once exempt, no prompt is shown.
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package URI points the system request at this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }
}
