/*
 * Shows a saved atrial detection result as a chart. initViews reads a JSON draw bean and a measure
 * type from the launching intent's extras, parses the bean, and renderChart passes its heart
 * points, pulse samples, AF flag and save time to the chart view. On fold-screen devices the
 * orientation flag comes from a fold-mode callback, both at start and on each configuration
 * change; on other devices the chart is drawn once with the flag false. Tapping the surrounding
 * layout hides the chart cursor, and the page tracker is started only after the data has parsed,
 * then stopped in onDestroy.
 */
package com.hihonor.heartstudy.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.heartstudy.view.component.AtrialChartView;

import app.util2.JsonUtils;
import app.util2.Logger2;
import listener.picker.GenericValueListener;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;

import java.util.List;

/**
 * 看图页面
 */
public class DetectResultLandscapeActivity extends BaseActivity {
    public static final String TAG13 = "DetectResultLandscapeActivity";

    public static final int RATE_UPPER_LIMIT = 75;

    public static final int RATE_MIDDLE_LIMIT = 50;

    public static final int RATE_LOWER_LIMIT = 40;

    public static final float MS_PER_SECOND = 1000.0f;

    /**
     * Equals 60 × 1000 = 60000 ms.
     */
    public static final float MS_PER_MINUTE = 60 * MS_PER_SECOND;

    public AtrialChartView chartView;
    public AtrialDetectDrawBean drawBean;
    /**
     * Falls back to -1 when the extra is absent, and is passed unchanged to both the heart point
     * builder and setPulses.
     */
    public int measureType;
    public PageTracker tracker = new PageTracker("1003");

    @Override
    public int getLayoutId() {
        return R.layout.activity_detect_result_landcape;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.check_result), true, R.color.white);
    }

    /**
     * 横屏看图页面初始化方法。
     * 在此方法中，主要进行以下初始化操作：
     * 1. 调用父类的初始化方法，确保基础组件和功能被正确初始化。
     * 2. 从意图中提取绘图数据，用于后续的处理和展示。
     * 3. 初始化图表视图组件，用于展示心跳数据。
     * 4. 根据设备类型（如是否为折叠屏设备），调整图表的显示细节。
     * 5. 为布局中的特定组件设置点击事件监听器，以实现特定的用户交互逻辑。
     *
     * 注意：此方法不接受参数，也没有返回值。
     */
    @Override
    public void initViews() {
        super.initViews();
        chartView = findViewById(R.id.iv_detail);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to draw, so the method returns before the click listener
        // and the tracker are set up.
        if (bundle == null) {
            Logger2.debug(TAG13, "bundle is null");
            return;
        }
        String uploadRes = bundle.getString("atrialDetectDrawBean");
        measureType = bundle.getInt("measureType", -1);
        // The bean arrives as a JSON string under "atrialDetectDrawBean"; a missing or unparsable
        // value leaves drawBean null, and onConfigurationChanged then skips redrawing.
        drawBean = JsonUtils.fromJson(uploadRes, AtrialDetectDrawBean.class);
        if (drawBean == null) {
            Logger2.info(TAG13, "onSafeClick: atrialDetectDrawBean == null");
            return;
        }
        if (FoldScreenUtils.isFoldScreenDevice(this)) {
            // A null configuration is passed for the first draw, because no configuration change
            // has happened yet.
            checkScreenAndRender(null);
        } else {
            renderChart(false);
        }

        findViewById(R.id.linearLayout4).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                chartView.hideCursor();
            }
        });
        tracker.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.stop();
    }

    /**
     * Defers drawing to the fold-mode listener, so renderChart receives whatever Boolean
     * FoldScreenUtils reports for the given configuration, not a value computed here.
     */
    private void checkScreenAndRender(Configuration newConfig) {
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isLandscape) {
                renderChart(isLandscape);
            }
        });
    }

    /**
     * Fold state is checked again on every configuration change when chart data is present, so the
     * chart is redrawn with the current orientation flag.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawBean != null) {
            checkScreenAndRender(newConfig);
        }
    }

    /**
     * Both the RR-interval list and the valley index list must be present, or the chart is left as
     * it was. The AF flag is set before the heart points are pushed, then three further point
     * groups are set. Pulses are drawn only when a filtered signal exists, and the title is the
     * save time formatted with seconds.
     */
    private void renderChart(Boolean isLandscape) {
        List<Integer> rriData = drawBean.getRriData();
        List<Integer> valleyIdxResult = drawBean.getValleyIdxResult();
        if (rriData == null || valleyIdxResult == null) {
            return;
        }
        HeartPointBean heartPointBean = CommonUtil.buildHeartPointBean(drawBean, measureType);
        chartView.setAfibFlag(drawBean.getAfibFlag());
        chartView.updateHeartPoints(heartPointBean.getNormalHeart(), isLandscape);
        chartView.setDisturbPoints(heartPointBean.getDisturbPoint());
        chartView.setEarlyPoints(heartPointBean.getDisturb4Point());
        chartView.setUnNormalPoints(heartPointBean.getDisturb2Point());
        List<Float> list2 = drawBean.getGsFiltResult();
        if (list2 != null) {
            chartView.setPulses(list2, measureType);
        }

        String date = DateUtils2.formatSlashDateTimeSeconds(drawBean.getSavetime());
        chartView.setTitle(date);
    }
}
