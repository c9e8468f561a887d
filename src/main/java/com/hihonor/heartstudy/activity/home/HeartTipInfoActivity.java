/*
 * One activity serves three tip pages, selected by the "page" extra index 0 to 2. That index picks
 * both the layout from layoutIds and the title from titles. initView rejects any other index by
 * finishing before super.initView, then fills the numbered item texts of the selected page. If
 * getLayoutId is called before initView, pageIndex still holds its default 0 and the arrhythmia
 * layout comes back.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import dralenor.util.UiUtils;

/**
 * 心律tip
 *
 *
 */

public class HeartTipInfoActivity extends BaseCommonActivity {

    /**
     * 心律异常页面
     */
    public static final int PAGE_ARRHYTHMIA = 0;

    /**
     * 测量页面
     */
    public static final int PAGE_MEASURE_INFO = 1;

    /**
     * 使用者须知页面
     */
    public static final int PAGE_USER_NOTICE = 2;

    /**
     * 未知
     */
    public static final int PAGE_NONE = -1;

    /**
     * Set in initView after the index check and read by initViewData for the toolbar.
     */
    public String title;

    /**
     * Built during construction from UiUtils.getResources2. Its order matches the PAGE_ constants
     * and layoutIds, and its length bounds the index check.
     */
    public String[] titles = {
        UiUtils.getResources2().getString(R.string.arrhythmia_check),
        UiUtils.getResources2().getString(R.string.measurement_statistics_explained),
        UiUtils.getResources2().getString(R.string.notice_user)};

    /**
     * Defaults to 0 until initView reads the extra.
     */
    public int pageIndex;

    /**
     * Same order as titles, so one index selects a matching pair.
     */
    public int[] layoutIds = {R.layout.activity_heart_ratio_exception, R.layout.activity_heart_measure_info,
        R.layout.fragment_user_notice};

    @Override
    public int getLayoutId() {
        // The index is checked only in initView, so this relies on pageIndex holding 0, 1 or 2.
        return layoutIds[pageIndex];
    }

    /**
     * 创建页面启动Intent
     * @param strContext 上下文
     * @param fromPage 0:心律异常查看 1:测量统计说明 2:使用者须知
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext, int fromPage) {
        Intent strIntent = new Intent(strContext, HeartTipInfoActivity.class);
        strIntent.setPackage(strContext.getPackageName());
        strIntent.putExtra("page", fromPage);

        return strIntent;
    }

    @Override
    public void initViewData() {
        setToolbar(title, true, R.color.background_color);
    }

    @Override
    public void initView() {
        // An absent extra yields PAGE_NONE (-1), which the range check below rejects.
        this.pageIndex = getIntent().getIntExtra("page", PAGE_NONE);

        // For example, -1 or 3 finishes the page, and the return skips super.initView and every
        // lookup below.
        if (this.pageIndex < 0 || this.pageIndex >= titles.length) {
            finish();
            return;
        }
        super.initView();
        title = titles[pageIndex];

        if (pageIndex == PAGE_ARRHYTHMIA) {
            HwTextView oneSelect = findViewById(R.id.heart_ratio_exception_one);

            HwTextView twoSelect = findViewById(R.id.heart_ratio_exception_two);

            HwTextView threeSelect = findViewById(R.id.heart_ratio_exception_three);

            // Each format argument is the item's sequence number, 1 to 3.
            oneSelect.setText(getString(R.string.heart_ratio_freque_proposal1, 1));
            twoSelect.setText(getString(R.string.heart_ratio_freque_proposal2, 2));
            threeSelect.setText(getString(R.string.heart_ratio_freque_proposal3, 3));
        }

        if (pageIndex == PAGE_MEASURE_INFO) {
            HwTextView textViewTwo = findViewById(R.id.tv_heart_measure_info_2);

            HwTextView textViewThree = findViewById(R.id.tv_heart_measure_info_3);

            // The measure info page numbers its two items 1 and 2.
            textViewTwo.setText(getString(R.string.heart_measure_info_2, 1));
            textViewThree.setText(getString(R.string.heart_measure_info_3, 2));
        }

        if (pageIndex == PAGE_USER_NOTICE) {
            HwTextView oneSelect = findViewById(R.id.user_notice_one);

            HwTextView twoSelect = findViewById(R.id.user_notice_two);

            // The user notice page numbers its two items 1 and 2.
            oneSelect.setText(getString(R.string.notice_item1, 1));
            twoSelect.setText(getString(R.string.notice_item2, 2));
        }
    }
}
