/*
 * Explains measurement result ranges. Two texts are filled with the heart rate bounds LOWER_LIMIT
 * (50) and UPPER_LIMIT (100), and an illustration is picked for folded or unfolded screens.
 * initViews sets the texts, starts the tracker, binds picView and picks the first image.
 * onConfigurationChanged re-picks it with the new configuration, and onDestroy ends the tracking.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import app.core.heartstudy.analytics.page.PageTracker;
import listener.picker.GenericValueListener;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;

/**
 * 测量结果界面
 *
 *
 */
public class HeartMeasurePpgInfoActivity extends BaseActivity {

    /**
     * Bounds inserted into the format strings by position. result4 gets (100, 50, 100) and result5
     * gets (50, 50, 100), so the argument order must match each string's placeholders.
     */
    public static final int UPPER_LIMIT = 100;
    public static final int LOWER_LIMIT = 50;

    public HwImageView picView;

    /**
     * Page id "1011" identifies this screen to the analytics tracker.
     */
    public PageTracker tracker = new PageTracker("1011");

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity handles itself instead of
        // being recreated, such as a fold state change. The image is then re-picked in place.
        updateImageForTheme(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.onPageEnd();
    }

    /**
     * 初始化数据。
     *
     */
    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_measure_ppg), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();

        HwTextView tvResultDesc = findViewById(R.id.tv_result_desc);
        tvResultDesc.setText(UiUtils.getStringFormatted(R.string.heart_ppg_choose_result4_desc, UPPER_LIMIT, LOWER_LIMIT, UPPER_LIMIT));

        HwTextView tvResultHeartLow = findViewById(R.id.tv_result_heart_low);
        tvResultHeartLow
                .setText(UiUtils.getStringFormatted(R.string.heart_ppg_choose_result5_desc, LOWER_LIMIT, LOWER_LIMIT, UPPER_LIMIT));
        tracker.onPageStart();

        // picView is assigned before the first updateImageForTheme because the callback writes
        // into it. Passing null asks for the current fold state.
        picView = findViewById(R.id.pic);
        updateImageForTheme(null);
    }

    private void updateImageForTheme(Configuration newConfig) {
        // The fold state comes back through the listener rather than as a return value, so the
        // image is set whenever the callback fires.
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFold) {
                // Folded shows ic_notice_read_fold, and anything else shows ic_notice_read.
                if (isFold) {
                    picView.setImageResource(R.drawable.ic_notice_read_fold);
                } else {
                    picView.setImageResource(R.drawable.ic_notice_read);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_ppg_info;
    }
}
