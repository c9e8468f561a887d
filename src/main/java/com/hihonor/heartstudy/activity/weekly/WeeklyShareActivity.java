/*
 * Shows one weekly heart report, passed in as JSON under the intent extra "weekly_detail_date",
 * and turns it into an image that can be shared. initViews looks up the views first, and
 * onPostInitView then parses the report and fills two bar charts and the text views through
 * bindReport. After the scroll view finishes layout, its content is drawn into a bitmap and saved,
 * and the saved Uri goes into shareUri. The share button offers that Uri to other apps through a
 * chooser. Fold state, checked at start and on each configuration change, switches between the
 * normal image and the expanded images.
 */
package com.hihonor.heartstudy.activity.weekly;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportDetail;
import com.hihonor.heartstudy.view.chart.WeekBarChart;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwbutton.widget.HwButton;

import app.util2.Logger2;
import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.BitmapSaver;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.WeeklyUtils;
import listener.picker.GenericValueListener;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class WeeklyShareActivity extends BaseActivity {
    public static final int TITLE_TEXT_SIZE = 14;
    public static final String TAG = WeeklyShareActivity.class.getSimpleName();
    /**
     * Top chart, fed with the weekly detail list; its max is set from the largest weekly count.
     */
    public WeekBarChart weekBarChart;
    /**
     * Bottom chart, fed with the daily detail list; its max is set from the largest daily count.
     */
    public WeekBarChart measureCountChart;
    public WeeklyHealthReportDetail report;
    public TextView tvCompare;
    public TextView tvDateTips;
    public TextView tvNoDateTips;
    public TextView tvMeasureRemark;
    public TextView tvAdvice;
    public TextView tvDate;
    public TextView tvTotalValue;
    public TextView tvAverageHeartRate;

    public TextView tvTotalCount;
    public TextView tvNormalTimes;
    public TextView tvErrorRate;
    public TextView tvErrorCount;

    public ImageView ivExpandBg;
    public ImageView ivExpandMain;
    public ImageView ivImage;
    /**
     * Empty until the capture listener in bindReport saves the bitmap; the share button does
     * nothing while it is empty.
     */
    public Optional<Uri> shareUri = Optional.empty();

    /**
     * Every app that can handle the send intent gets read access to the image Uri, so whichever
     * one the user picks in the chooser can open it.
     */
    private void grantUriToResolvers(Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Needs report to be non-null and every view field to be set by initViews already; it is
     * called only from onPostInitView, after parsing succeeds.
     */
    private void bindReport() {
        this.weekBarChart.setList(this.report.getWeeklyDetailList());

        String title = getString(R.string.weekly_item_title,
                DateUtil.formatMonthDay(this.report.getWeeklyHealthReportCurrent().getStartDate()),
                DateUtil.formatMonthDay(this.report.getWeeklyHealthReportCurrent().getEndDate()));

        this.tvDate.setText(title);
        this.tvTotalValue.setText(this.report.getWeeklyHealthReportCurrent().getTotalTimes());
        this.tvAverageHeartRate.setText(this.report.getWeeklyHealthReportCurrent().getAverageHeartRate());
        this.tvNormalTimes.setText(this.report.getWeeklyHealthReportCurrent().getNormalTimes());
        this.tvErrorRate.setText(this.report.getWeeklyHealthReportCurrent().getExceptionTimes());
        this.tvErrorCount.setText(this.report.getWeeklyHealthReportCurrent().getExceptionTimes());
        // The exception count arrives as a string and must parse as an integer, or parseInt
        // throws; any value above zero turns the count orange, while zero keeps the default
        // colour.
        if (Integer.parseInt(this.report.getWeeklyHealthReportCurrent().getExceptionTimes()) > 0) {
            this.tvErrorCount.setTextColor(getColor(R.color.orange_f46629));
        }
        this.tvTotalCount.setText(this.report.getWeeklyHealthReportCurrent().getTotalTimes());

        this.measureCountChart.setList(this.report.getDailyDetailList());

        this.tvMeasureRemark
                .setVisibility(WeeklyUtils.indexForDetailCode(this.report.getSuggestion()));
        bindSuggestion(this.report);
        showWarningTips(this.report);
        // Each chart's top value comes from WeeklyUtils.computeBarMax applied to the largest count
        // that WeeklyDetailActivity finds in the report.
        int maxTime = WeeklyDetailActivity.getMaxWeeklyTimes(report);
        this.weekBarChart.setMax(WeeklyUtils.computeBarMax(maxTime));
        int maxCount = WeeklyDetailActivity.getMaxDailyTimes(report);
        this.measureCountChart.setMax(WeeklyUtils.computeBarMax(maxCount));
        ViewGroup scrollView = findViewById(R.id.scroll_view);
        // The capture waits for a global layout pass, because before layout the children have zero
        // height and the bitmap would be empty.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareUri = BitmapSaver.saveBitmap(getApplicationContext(), captureViewOf(scrollView),
                        getString(R.string.single_report));
                // The listener removes itself after the first pass, so later layouts do not save
                // the image again.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The bitmap height is the sum of the direct children's heights, not the container's visible
     * height, so the scrolled-off content is included; for example, children 800 and 1200 px tall
     * give a bitmap 2000 px high at the container's width.
     */
    private Bitmap captureViewOf(ViewGroup vg) {
        int totalHeight = 0;
        for (int i = 0; i < vg.getChildCount(); i++) {
            totalHeight += vg.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(vg.getWidth(), totalHeight, Bitmap.Config.ARGB_4444);
        vg.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Warning codes 3000018 and 3000019 each pick their own format string, filled with this week's
     * total, the weekly average and the exception count under Locale.ROOT. Any other code shows
     * the empty-data text, and the no-data tip is visible only for 3000000.
     */
    private void showWarningTips(WeeklyHealthReportDetail detail) {
        if ("3000018".equals(detail.getWarning())) {
            String tips = String.format(Locale.ROOT, getString(R.string.weekly_detail_data_tips18),
                    detail.getWeeklyHealthReportCurrent().getTotalTimes(),
                    detail.getWeeklyAverageTimes(),
                    detail.getWeeklyHealthReportCurrent().getExceptionTimes());
            tvDateTips.setText(tips);
        } else if ("3000019".equals(detail.getWarning())) {
            String tips = String.format(Locale.ROOT, getString(R.string.weekly_detail_data_tips19),
                    detail.getWeeklyHealthReportCurrent().getTotalTimes(),
                    detail.getWeeklyAverageTimes(),
                    detail.getWeeklyHealthReportCurrent().getExceptionTimes());
            tvDateTips.setText(tips);
        } else {
            tvNoDateTips.setVisibility("3000000".equals(detail.getWarning()) ? View.VISIBLE : View.GONE);
            tvDateTips.setText(R.string.weekly_detail_data_empty_1);
        }
    }

    /**
     * Each of the two views is hidden when WeeklyUtils has nothing for the suggestion code:
     * tvCompare when the formatted note is null, tvAdvice when there is no string id. The
     * exception percent is passed in as a string.
     */
    private void bindSuggestion(WeeklyHealthReportDetail weeklyHealthReportDetail) {
        String note = WeeklyUtils.formatDetailText(weeklyHealthReportDetail.getSuggestion(),
                String.valueOf(weeklyHealthReportDetail.getWeeklyExceptionPercent()));
        if (note != null) {
            this.tvCompare.setText(note);
        } else {
            this.tvCompare.setVisibility(View.GONE);
        }
        Integer id = WeeklyUtils.getDetailTextId(weeklyHealthReportDetail.getSuggestion());
        if (id != null) {
            this.tvAdvice.setText(id);
        } else {
            this.tvAdvice.setVisibility(View.GONE);
        }
    }

    /**
     * Runs with a null configuration from initViews and with the new one from
     * onConfigurationChanged. The listener shows the two expanded images when the screen is
     * unfolded, and only the plain image when it is folded.
     */
    private void updateFoldLayout(Configuration config) {
        FoldScreenUtils.notifyFoldScreenMode(this, config, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFold) {
                Logger2.debug(TAG, "screen fold:" + isFold);
                if (isFold.booleanValue()) {
                    WeeklyShareActivity.this.ivImage.setVisibility(View.GONE);
                    WeeklyShareActivity.this.ivExpandBg.setVisibility(View.VISIBLE);
                    WeeklyShareActivity.this.ivExpandMain.setVisibility(View.VISIBLE);
                    return;
                }
                WeeklyShareActivity.this.ivImage.setVisibility(View.VISIBLE);
                WeeklyShareActivity.this.ivExpandBg.setVisibility(View.GONE);
                WeeklyShareActivity.this.ivExpandMain.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFoldLayout(newConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weekly_share;
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // With no JSON the screen stays unbound and shareUri stays empty, so sharing does nothing.
        // Malformed JSON closes the activity instead.
        String json = getIntent().getStringExtra("weekly_detail_date");
        if (TextUtils.isEmpty(json)) {
            Logger2.info(TAG, "weeklyJson empty");
            return;
        }
        try {
            this.report = new Gson().fromJson(json, WeeklyHealthReportDetail.class);

        } catch (JsonSyntaxException e) {
            Logger2.info(TAG, "error_attack");
            finish();
            return;
        }
        if (this.report == null) {
            Logger2.info(TAG, "WeeklyDetailItem null");
            return;
        }
        bindReport();
        Logger2.info(TAG, "WeeklyDetailBean" + this.report);
        CommonUtil.logWeeklyData(TAG, "WeeklyDetailBean" + new Gson().toJson(this.report));
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        HwButton shareBtn = findViewById(R.id.btn_share_pic);
        shareBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The send intent is built on a worker thread from ThreadPoolUtil; the chooser
                // starts and the share event is recorded only when a saved Uri exists.
                ThreadPoolUtil.runAsync(() -> {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    shareUri.ifPresent(uri -> {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        grantUriToResolvers(intent, uri);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                        HealthRecorder.recordShareEvent(2);
                    });
                });
            }
        });

    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.share), true, R.color.white);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.tvMeasureRemark = findViewById(R.id.tv_measure_detail_remark);
        this.tvCompare = findViewById(R.id.tv_weekly_detail_compare);
        this.tvDateTips = findViewById(R.id.tv_weekly_detail_date_tips);
        this.tvNoDateTips = findViewById(R.id.tv_weekly_detail_no_date_tips);
        this.tvAdvice = findViewById(R.id.tv_measure_advice);
        this.ivExpandBg = findViewById(R.id.iv_weekly_expand_bg);
        this.ivExpandMain = findViewById(R.id.iv_weekly_expand_main);
        this.ivImage = findViewById(R.id.image);
        this.weekBarChart = findViewById(R.id.week_bar_chart);

        this.tvDate = findViewById(R.id.tv_weekly_detail_date);
        this.tvTotalValue = findViewById(R.id.tv_weekly_detail_measure_total_value);
        this.tvAverageHeartRate = findViewById(R.id.tv_weekly_detail_measure_average_rate_value);
        this.tvNormalTimes = findViewById(R.id.tv_weekly_detail_measure_no_error_value);

        this.tvErrorRate = findViewById(R.id.tv_weekly_detail_measure_error_rate_value);
        this.tvErrorCount = findViewById(R.id.tv_weekly_detail_error_count);

        this.tvTotalCount = findViewById(R.id.tv_weekly_detail_total_count);

        this.measureCountChart = findViewById(R.id.week_bar_chart_measure_count);
        TextView title = findViewById(R.id.health_weekly_title);

        // Only the first locale in the app configuration counts; China is used if it is null. An
        // English UI gets the smaller title size of 14.
        Locale language = BaseApplication.getAppContext().getResources().getConfiguration()
                .getLocales().get(0);
        language = language != null ? language : Locale.CHINA;
        if ("en".equals(language.getLanguage())) {
            title.setTextSize(TITLE_TEXT_SIZE);
        }
        updateFoldLayout(null);
    }
}
