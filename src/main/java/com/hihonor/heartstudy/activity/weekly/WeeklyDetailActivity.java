/*
 * Shows one weekly heart report that arrives as JSON in the "weekly_detail" intent extra. onCreate
 * makes the window draw under a transparent status bar, binds the layout, and then runs
 * initWindowInsets, initToolbar and initData in that order, all of which read the binding.
 * showReport fills the current week's figures and the daily chart at once. Meanwhile a pool thread
 * completes the report with the weekly list and a suggestion, then posts the weekly chart,
 * suggestion and warning back to the UI thread. The parsed report is kept in weeklyReport, which
 * the share menu serializes for WeeklyShareActivity.
 */
package com.hihonor.heartstudy.activity.weekly;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.databinding.ActivityWeeklyDetailBinding;
import com.hihonor.dralenor.room.bean.DailyDetailList;
import com.hihonor.dralenor.room.bean.WeeklyDetailListBean;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportCurrent;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportDetail;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import listener.picker.GenericValueListener;
import app.heart.weekly.WeeklyReportGenerator;
import app.util.StatusBarKitKat;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.WeeklyUtils;

import java.util.Locale;

public class WeeklyDetailActivity extends AppCompatActivity {
    public static final int TWO_WEEKS_DAYS = 14;
    public static final String TAG = WeeklyDetailActivity.class.getSimpleName();

    public ActivityWeeklyDetailBinding binding;

    /**
     * Set only by showReport. It stays null when the extra is missing or parses to null, and the
     * share action then sends Gson's text "null".
     */
    public WeeklyHealthReportDetail weeklyReport;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the translucent flag and drawing system bar backgrounds lets setStatusBarColor
        // take effect. The layout flags place content under the status bar and request dark status
        // bar icons.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The binding must exist before the three init calls below, since each of them reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weekly_detail);
        initWindowInsets();
        initToolbar();
        initData();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfiguration(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weekly_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Logger2.info(TAG, "onOptionsItemSelected " + item.getItemId());
        if (item.getItemId() == R.id.btn_share) {
            // Repeated clicks are filtered by menu item id. The report goes out under the key
            // "weekly_detail_date", not the "weekly_detail" key that initData reads.
            if (!CommonUtil.isRepeatedClick(item.getItemId())) {
                Intent intent = new Intent(WeeklyDetailActivity.this, WeeklyShareActivity.class);
                intent.putExtra("weekly_detail_date", new Gson().toJson(weeklyReport));
                startActivity(intent);
            }
        } else {
            Logger2.info(TAG, "other menu");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with null from initWindowInsets at startup, and with the new configuration on each
     * change. The callback shows either e alone or c and d together, never both sides.
     */
    private void updateLayoutForConfiguration(Configuration newConfig) {
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFoldScreen) {
                if (isFoldScreen) {
                    binding.e.setVisibility(View.GONE);
                    binding.c.setVisibility(View.VISIBLE);
                    binding.d.setVisibility(View.VISIBLE);
                } else {
                    binding.e.setVisibility(View.VISIBLE);
                    binding.c.setVisibility(View.GONE);
                    binding.d.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        String weeklyJson = getIntent().getStringExtra("weekly_detail");
        Logger2.info(TAG, "notifyView initData");
        // TextUtils.isEmpty covers both a missing extra and an empty string. In either case the
        // screen is left unfilled and weeklyReport stays null.
        if (TextUtils.isEmpty(weeklyJson)) {
            Logger2.info(TAG, "weeklyJson empty");
            return;
        }
        try {
            WeeklyHealthReportDetail report =
                    new Gson().fromJson(weeklyJson, WeeklyHealthReportDetail.class);
            // Gson returns null for input that holds no JSON value, such as whitespace only.
            if (report == null) {
                Logger2.info(TAG, "WeeklyDetailItem null");
                return;
            }
            showReport(report);
        } catch (JsonSyntaxException je) {
            Logger2.info(TAG, "error_attack");
            WeeklyDetailActivity.this.finish();
        }
    }

    private void showReport(@NonNull WeeklyHealthReportDetail report) {

        this.weeklyReport = report;
        Logger2.info(TAG, "notifyView : " + report);
        CommonUtil.logWeeklyData(TAG, "notifyView : " + new Gson().toJson(report));

        // The title shows the current week's start and end dates, each formatted as month and day,
        // inside weekly_item_title.
        String headerDate =
                getString(
                        R.string.weekly_item_title,
                        DateUtil.formatMonthDay(
                                weeklyReport.getWeeklyHealthReportCurrent().getStartDate()),
                        DateUtil.formatMonthDay(
                                weeklyReport.getWeeklyHealthReportCurrent().getEndDate()));
        binding.k.setText(headerDate);

        // Current week
        WeeklyHealthReportCurrent weeklyHealthReportCurrent =
                report.getWeeklyHealthReportCurrent();
        // The current week is turned into an entry with the same fields as the earlier weeks, so
        // it can be appended to the weekly chart list on the pool thread.
        WeeklyDetailListBean weekDetail = new WeeklyDetailListBean();
        weekDetail.setStartDate(weeklyHealthReportCurrent.getStartDate());
        weekDetail.setEndDate(weeklyHealthReportCurrent.getEndDate());
        // These counts must be integer strings; Integer.valueOf throws on text such as "72.5" or
        // an empty value. The average heart rate is parsed as a double and truncated.
        weekDetail.setAverageHeartRate((int) Double.parseDouble(weeklyHealthReportCurrent.getAverageHeartRate()));
        weekDetail.setNormalTimes(Integer.valueOf(weeklyHealthReportCurrent.getNormalTimes()));
        weekDetail.setExceptionTimes(Integer.valueOf(weeklyHealthReportCurrent.getExceptionTimes()));
        weekDetail.setTotalTimes(Integer.valueOf(weeklyHealthReportCurrent.getTotalTimes()));

        // Generation runs on a pool thread, while the code after this call runs on the UI thread
        // at once. The current-week numbers and the daily chart therefore appear before the weekly
        // chart and the suggestion.
        ThreadPoolUtil.runAsync(
                () -> {
                    // attachWeeklyList gets the parsed start and end dates of the current week and
                    // must run first. generateSuggestion then receives the report with its
                    // existing suggestion, and its result replaces that suggestion.
                    WeeklyReportGenerator.getInstance()
                            .attachWeeklyList(
                                    report,
                                    DateUtil.parseDate(report.getWeeklyHealthReportCurrent().getStartDate()),
                                    DateUtil.parseDate(report.getWeeklyHealthReportCurrent().getEndDate()));

                    String suggestion =
                            WeeklyReportGenerator.getInstance()
                                    .generateSuggestion(report, report.getSuggestion());
                    report.setSuggestion(suggestion);

                    // The current week is appended after attachWeeklyList, so it becomes the last
                    // weekly entry and counts in getMaxWeeklyTimes. The add needs
                    // getWeeklyDetailList to return a non-null, mutable list.
                    report.getWeeklyDetailList().add(weekDetail);

                    int maxWeekTimes = getMaxWeeklyTimes(report);
                    // View updates are posted back to the UI thread because the views must not be
                    // touched from the pool thread.
                    runOnUiThread(
                            () -> {
                                showSuggestion(suggestion, report.getWeeklyExceptionPercent());
                                binding.x.setList(report.getWeeklyDetailList());
                                binding.x.setMax(WeeklyUtils.computeBarMax(maxWeekTimes));
                                binding.i.setVisibility(
                                        WeeklyUtils.indexForDetailCode(suggestion));
                                showWarning(report);
                            });
                });

        binding.u.setText(report.getWeeklyHealthReportCurrent().getTotalTimes());
        // The displayed average truncates toward zero, so "72.8" shows as 72.
        double heartRate =
                Double.valueOf(report.getWeeklyHealthReportCurrent().getAverageHeartRate());
        binding.o.setText(String.valueOf((int) heartRate));
        binding.s.setText(report.getWeeklyHealthReportCurrent().getNormalTimes());
        binding.q.setText(report.getWeeklyHealthReportCurrent().getExceptionTimes());
        binding.m.setText(report.getWeeklyHealthReportCurrent().getExceptionTimes());
        // An exception count above zero turns the count text orange. parseInt fails on non-integer
        // text in the same way as the parses above.
        if (Integer.parseInt(report.getWeeklyHealthReportCurrent().getExceptionTimes()) > 0) {
            binding.m.setTextColor(getColor(R.color.orange_f46629));
        }
        binding.w.setText(report.getWeeklyHealthReportCurrent().getTotalTimes());

        binding.y.setList(report.getDailyDetailList());
        // The daily chart scale comes from getMaxDailyTimes, which never drops below 15, passed
        // through computeBarMax.
        int maxDayTimes = getMaxDailyTimes(report);
        binding.y.setMax(WeeklyUtils.computeBarMax(maxDayTimes));
    }

    private void showWarning(WeeklyHealthReportDetail report) {
        // Only these two warning codes fill the tips text from a format string, both with
        // arguments in the order total times, weekly average, exception times. Locale.ROOT keeps
        // the formatting the same under every device locale.
        if ("3000018".equals(report.getWarning())) {
            binding.l.setText(
                    String.format(
                            Locale.ROOT,
                            getString(R.string.weekly_detail_data_tips18),
                            report.getWeeklyHealthReportCurrent().getTotalTimes(),
                            report.getWeeklyAverageTimes(),
                            report.getWeeklyHealthReportCurrent().getExceptionTimes()));
        } else if ("3000019".equals(report.getWarning())) {
            binding.l.setText(
                    String.format(
                            Locale.ROOT,
                            getString(R.string.weekly_detail_data_tips19),
                            report.getWeeklyHealthReportCurrent().getTotalTimes(),
                            report.getWeeklyAverageTimes(),
                            report.getWeeklyHealthReportCurrent().getExceptionTimes()));
        } else {
            // All other codes get the fixed empty-data text, and among them only "3000000" makes v
            // visible.
            if ("3000000".equals(report.getWarning())) {
                binding.v.setVisibility(View.VISIBLE);
            } else {
                binding.v.setVisibility(View.GONE);
            }
            binding.l.setText(R.string.weekly_detail_data_empty_1);
        }
    }

    private void showSuggestion(String code, double exceptionPercent) {
        // The percent is passed as Double text, so 12.5 becomes "12.5" and 10 becomes "10.0". A
        // null from either WeeklyUtils lookup hides the matching view instead of setting its text.
        String hint = WeeklyUtils.formatDetailText(code, String.valueOf(exceptionPercent));
        if (hint != null) {
            binding.j.setText(hint);
        } else {
            binding.j.setVisibility(View.GONE);
        }
        Integer hintText = WeeklyUtils.getDetailTextId(code);
        if (hintText != null) {
            binding.h.setText(hintText);
        } else {
            binding.h.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a floor of 15, so the result is never below 15. Daily totals of 3, 22 and 9 give
     * 22, while an empty list or totals all at or below 15 give 15.
     */
    public static int getMaxDailyTimes(WeeklyHealthReportDetail report) {
        int max = 15;
        for (int i = 0; i < report.getDailyDetailList().size(); i++) {
            DailyDetailList dailyDetail = report.getDailyDetailList().get(i);
            if (max < dailyDetail.getTotalTimes()) {
                max = dailyDetail.getTotalTimes();
            }
        }
        return max;
    }

    /**
     * Uses the same floor of 15 over the weekly list. It is called after the current week is
     * appended, so that week counts toward the maximum.
     */
    public static int getMaxWeeklyTimes(WeeklyHealthReportDetail report) {
        int max = 15;
        for (int i = 0; i < report.getWeeklyDetailList().size(); i++) {
            WeeklyDetailListBean dailyDetail = report.getWeeklyDetailList().get(i);
            if (max < dailyDetail.getTotalTimes()) {
                max = dailyDetail.getTotalTimes();
            }
        }
        return max;
    }

    private void initToolbar() {
        setSupportActionBar(binding.z);
        // The title is blanked so that only the navigation icon and the menu show on the toolbar.
        getSupportActionBar().setTitle("");
        binding.z.setNavigationIcon(R.drawable.ic_back_arrow_black);
        binding.z.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps on the back icon are ignored by view id, so only the first
                        // tap finishes the activity.
                        if (CommonUtil.isRepeatedClick(v.getId())) {
                            return;
                        }
                        finish();
                    }
                });

        // In dark mode the flags set in onCreate are replaced. This drops LIGHT_STATUS_BAR and
        // LAYOUT_STABLE and adds LAYOUT_HIDE_NAVIGATION.
        if (CommonUtil.isDarkMode()) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        binding.g.setOnScrollChangeListener(
                new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // The toolbar's bottom edge is the fade distance. The else branch only
                        // runs when 0 < scrollY <= toolbarHeight, so the division never meets
                        // zero. With a bottom of 200 and scrollY 50, alpha is 0.25 and the colour
                        // sits a quarter of the way from transparent to background_color. Beyond
                        // 200 the full colour is used, and at 0 or less the colour is transparent.
                        int toolbarHeight = binding.z.getBottom();
                        int scrollYFinal = scrollY;
                        int colorValue = getResources().getColor(R.color.background_color);
                        if (scrollYFinal > toolbarHeight) {
                            // 滑动距离已完全超出toolbarHeight范围值，保持透明度为1，toolbar背景色完全显示
                        } else if (scrollYFinal <= 0) {
                            colorValue = Color.TRANSPARENT;
                        } else {
                            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                            float alpha = 1.0f * scrollYFinal / toolbarHeight;
                            Logger2.info(TAG, "alpha =  " + alpha);
                            colorValue = (int) argbEvaluator.evaluate(alpha, Color.TRANSPARENT, colorValue);
                        }
                        // The toolbar and the status bar take the same colour so that they fade
                        // together.
                        binding.z.setBackgroundColor(colorValue);
                        getWindow().setStatusBarColor(colorValue);
                    }
                });
    }

    private void initWindowInsets() {
        // The language comes from the first locale of the application configuration, falling back
        // to Locale.CHINA when that entry is null. For English, b's text size is set to 14, in sp
        // units as used by setTextSize(float).
        Configuration configuration = BaseApplication.getAppContext().getResources().getConfiguration();
        LocaleList localeList = configuration.getLocales();
        Locale locale = localeList.get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        String language = locale.getLanguage();

        if ("en".equals(language)) {
            binding.b.setTextSize(14);
        }
        // Both listeners change a margin only when the view's layout params are
        // FrameLayout.LayoutParams, and both return the insets unchanged. The top margin uses the
        // status bar height from StatusBarKitKat rather than the inset value.
        ViewCompat.setOnApplyWindowInsetsListener(binding.a, WeeklyDetailActivity::applyBottomInset);
        ViewCompat.setOnApplyWindowInsetsListener(
                binding.z,
                new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(
                            @NonNull View v, @NonNull WindowInsetsCompat insets) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            Logger2.info(
                                    TAG,
                                    "getSystemWindowInsetTop  =  "
                                            + StatusBarKitKat.getStatusBarHeight(v.getContext()));
                            ((FrameLayout.LayoutParams) layoutParams).topMargin = StatusBarKitKat.getStatusBarHeight(v.getContext());
                            v.setLayoutParams(layoutParams);
                        }
                        return insets;
                    }
                });

        // Applies the fold-dependent visibility once at startup, before any configuration change
        // arrives.
        updateLayoutForConfiguration(null);
    }

    /**
     * Public and static so that it can serve as the method reference above. It sets the bottom
     * margin to the bottom system window inset.
     */
    public static WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = insets.getSystemWindowInsetBottom();
            view.setLayoutParams(layoutParams);
        }
        return insets;
    }
}
