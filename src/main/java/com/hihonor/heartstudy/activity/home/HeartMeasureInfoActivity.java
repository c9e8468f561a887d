/*
 * Explanation page with two variants, chosen by the "fromType" extra. initView picks the title,
 * fills up to three description texts, shows or hides the heading and the bottom link, and starts
 * a tracker with the variant's page id. initViewData puts title on the toolbar, and onDestroy ends
 * the tracking. Only the FROM_MEASURE_DATA variant shows the bottom link, which opens
 * HeartMeasurePpgInfoActivity.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heartstudy.analytics.page.PageTracker;
import app.util2.Logger2;
import dralenor.util.ThrottledClickListener;

/**
 * 心率测量原理界面
 *
 *
 */
public class HeartMeasureInfoActivity extends BaseCommonActivity {

    public static final String TAG = "HeartMeasureInfoActivity";

    /**
     * 心率测量
     *
     */
    public static final int FROM_MEASURE_DATA = 1;

    /**
     * 仔细查看页面
     *
     */
    public static final int FROM_CAREFUL = 2;

    /**
     * 创建页面启动Intent
     *
     * @param strContext 上下文
     * @param fromType 1:表示来自心率 2:表示仔细查看页面
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext, int fromType) {
        Intent strIntent = new Intent(strContext, HeartMeasureInfoActivity.class);
        strIntent.setPackage(strContext.getPackageName());
        strIntent.putExtra("fromType", fromType);

        return strIntent;
    }

    /**
     * Both fields stay null until initView assigns them. The toolbar shows a title only if
     * initView runs before initViewData.
     */
    public String title;
    public PageTracker tracker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView ever created the tracker.
        if (tracker != null) {
            tracker.onPageEnd();
        }
    }

    @Override
    public void initViewData() {
        setToolbar(title, true, R.color.background_color);
    }

    @Override
    public void initView() {
        super.initView();
        // An absent extra falls back to the careful variant.
        int fromType = getIntent().getIntExtra("fromType", FROM_CAREFUL);
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        String pageId = "";

        HwTextView tvDesc1 = findViewById(R.id.desc1);
        HwTextView tvDesc2 = findViewById(R.id.desc2);
        HwTextView tvDesc3 = findViewById(R.id.desc3);

        // Careful variant: two numbered explanations, with the third text and the bottom link
        // hidden.
        if (fromType == FROM_CAREFUL) {
            title = getString(R.string.heart_day_careful_info);
            tvDesc1.setText(getString(R.string.heart_day_careful_explain1, 1));
            tvDesc2.setText(getString(R.string.heart_day_careful_explain2, 2));

            tvDesc3.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            pageId = "1012";
        } else if (fromType == FROM_MEASURE_DATA) {
            title = getString(R.string.heart_measure_data_info);

            // The measure data variant hides the page heading and relies on the toolbar title.
            findViewById(R.id.title).setVisibility(View.GONE);

            tvDesc1.setText(R.string.heart_measure_data_info_desc_1);
            tvDesc2.setText(R.string.heart_measure_data_info_desc_2);
            tvDesc3.setText(R.string.heart_measure_data_info_desc_3);

            // Set visible explicitly rather than relying on the layout default.
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    startActivity(new Intent(HeartMeasureInfoActivity.this, HeartMeasurePpgInfoActivity.class));
                }
            });
            pageId = "1010";
        } else {
            // Any other fromType leaves the texts as the layout has them and title null. pageId
            // stays "", and the tracker below still starts with that empty id.
            Logger2.debug(TAG, "title");
        }
        // The tracker is created on every path, including the fallback one.
        tracker = new PageTracker(pageId);
        tracker.onPageStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_careful;
    }
}
