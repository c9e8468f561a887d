/*
 * Shows a measurement summary from a HomeMeasureScaleDetail parcelable passed through the intent.
 * The page shows a date, the normal and exception totals, and four category rows, each with its
 * own count. initViews reads the extra and finishes when it is missing. Otherwise it binds the
 * views, styles the rows, fills the texts, wires three click targets to explanation pages, and
 * starts the tracker. onDestroy ends the tracking.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.home.HomeMeasureScaleDetail;
import com.hihonor.heartstudy.view.component.ButtonItemView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.ThrottledClickListener;

import java.text.MessageFormat;

/**
 * 心率测量详情界面
 *
 *
 */
public class HeartMeasureMoreActivity extends BaseActivity {

    /**
     * SPACING_SMALL is the second argument to setIconLayout. SPACING_MEDIUM and SPACING_LARGE are
     * the text sizes of the row's right text and title.
     */
    public static final int SPACING_SMALL = 8;
    public static final int SPACING_MEDIUM = 14;
    public static final int SPACING_LARGE = 16;
    public static final int SPACING_XLARGE = 48;

    /**
     * 测量详情数据
     */
    public HomeMeasureScaleDetail scaleDetail;

    /**
     * View references filled by bindViews; they are null before it runs.
     */
    public HwTextView dateTitleView;
    public HwTextView measureTitleView;
    public HwImageView measureTipView;
    public HwImageView exceptionTipView;
    public HwTextView normalCountView;
    public ButtonItemView normalItem;
    public HwTextView exceptionCountView;
    public ButtonItemView ratioExceptionItem;
    public ButtonItemView fangchanItem;
    public ButtonItemView zaoboItem;

    /**
     * Page id "1009" identifies this screen to the analytics tracker.
     */
    public PageTracker tracker = new PageTracker("1009");

    /**
     * 绑定UI控件对象
     *
     */
    private void bindViews() {
        // Called from initViews after super.initViews and after the extra check, so a missing
        // extra never binds views.
        dateTitleView = findViewById(R.id.tv_date_title);
        measureTitleView = findViewById(R.id.tv_measure_title);
        measureTipView = findViewById(R.id.iv_measure_tip);
        exceptionTipView = findViewById(R.id.iv_exception_tip);
        normalCountView = findViewById(R.id.tv_normal_count);
        normalItem = findViewById(R.id.biv_normal);
        exceptionCountView = findViewById(R.id.tv_exception_count);
        ratioExceptionItem = findViewById(R.id.biv_ratio_exception);
        fangchanItem = findViewById(R.id.biv_ratio_fangchan);
        zaoboItem = findViewById(R.id.biv_ratio_zaobo);
    }

    private void setUnitCount(ButtonItemView buttonItemView, int count) {
        // The template is read on every call. MessageFormat formats the int with the locale's
        // grouping, so 1234 appears as "1,234" in an English locale.
        String template = getResources().getString(R.string.heart_measure_unit);
        buttonItemView.setRightText(MessageFormat.format(template, count));
    }

    /**
     * 创建页面启动Intent
     *
     * @param strContext 上下文
     * @param scaleDetail 心率测量详情数据
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext, HomeMeasureScaleDetail scaleDetail) {
        Intent strIntent = new Intent(strContext, HeartMeasureMoreActivity.class);
        // The detail travels as a Parcelable under "scaleDetail" and is read back with
        // getParcelableExtra in initViews.
        strIntent.putExtra("scaleDetail", scaleDetail);

        return strIntent;
    }

    private void styleItems(ButtonItemView[] array) {
        // Gives every row the same icon spacing, text sizes and colours. Rows not in the array
        // keep their layout styling.
        for (ButtonItemView item : array) {
            item.setIconLayout(-1, SPACING_SMALL);
            item.getTvRightTitle().setTextColor(getResources().getColor(R.color.grey_60));
            item.getTvRightTitle().setTextSize(SPACING_MEDIUM);
            item.getTvTitle().setTextSize(SPACING_LARGE);
            item.getTvTitle().setTextColor(getResources().getColor(R.color.black_e60));
        }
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
        setToolbar(getString(R.string.heart_measure_more), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();

        // 1. 获取测量详情数据
        scaleDetail = getIntent().getParcelableExtra("scaleDetail");
        // Without the detail there is nothing to show. Returning here skips all the lookups below
        // that would dereference it.
        if (scaleDetail == null) {
            finish();
            return;
        }

        // 2. 绑定UI控件对象
        bindViews();
        // The same four rows are styled here and then filled below.
        ButtonItemView[] itemArray = new ButtonItemView[] {
            normalItem, ratioExceptionItem, fangchanItem, zaoboItem
        };
        styleItems(itemArray);

        // 3. 设置显示数据
        normalCountView
                .setText(MessageFormat.format(getResources().getString(R.string.heart_measure_unit), scaleDetail.getRateNormalNum()));
        exceptionCountView
                .setText(MessageFormat.format(getResources().getString(R.string.heart_measure_unit), scaleDetail.getExceptionTimes()));

        // Each row gets its own drawable and title, and the last boolean differs between rows:
        // true for the irregular and fangchan rows, false for the others. Integer.MAX_VALUE lets a
        // title wrap to as many lines as it needs.
        normalItem.configure(R.drawable.shape_green_oval, getResources().getString(R.string.heart_no_exception), false, false);
        normalItem.setTitleMaxLine(Integer.MAX_VALUE);
        ratioExceptionItem.configure(R.drawable.shape_detect_result_ir,
                getResources().getString(R.string.heart_ration_exce), false, true);
        ratioExceptionItem.setTitleMaxLine(Integer.MAX_VALUE);
        fangchanItem.configure(R.drawable.shape_bisque_f46629_oval, getResources().getString(R.string.heart_ration_exce_fangchan),
            false, true);
        fangchanItem.setTitleMaxLine(Integer.MAX_VALUE);
        zaoboItem.configure(R.drawable.shape_bisque_f46629_oval, getResources().getString(R.string.heart_ration_exce_zaobo), false,
            false);
        zaoboItem.setTitleMaxLine(Integer.MAX_VALUE);
        // The date is shown as the string the detail already holds, without reformatting.
        dateTitleView.setText(scaleDetail.getDate());
        // The normal row repeats rateNormalNum, which normalCountView also shows. The other three
        // rows each take their own count field.
        setUnitCount(normalItem, scaleDetail.getRateNormalNum());
        setUnitCount(ratioExceptionItem, scaleDetail.getRateIrregularNum());
        setUnitCount(fangchanItem, scaleDetail.getAtrialFibrillationNum());
        setUnitCount(zaoboItem, scaleDetail.getPrematureBeatNum());

        // 4. 设置点击事件监听
        findViewById(R.id.ll_bottom).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(new Intent(HeartMeasureMoreActivity.this, HeartMeasurePpgInfoActivity.class));
            }
        });

        // Both tip icons open the same FROM_MEASURE_DATA explanation page.
        measureTipView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(HeartMeasureInfoActivity.createIntent(HeartMeasureMoreActivity.this,
                    HeartMeasureInfoActivity.FROM_MEASURE_DATA));
            }
        });
        exceptionTipView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(HeartMeasureInfoActivity.createIntent(HeartMeasureMoreActivity.this,
                    HeartMeasureInfoActivity.FROM_MEASURE_DATA));
            }
        });
        // Tracking starts only after a valid detail has been shown.
        tracker.onPageStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_measure_detail;
    }
}
