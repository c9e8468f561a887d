/*
 * Result panel for a sleep apnea report. The constructor inflates the layout into this view and
 * keeps its text and image views. Taps on the tips image and the warning text go through throttled
 * wrappers to the listeners given in setClickListeners. showResult fills the texts from parallel
 * string arrays by index. Each time the view becomes visible, the background image and its aspect
 * ratio are chosen by fold-screen mode.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;

/**
 * 睡眠呼吸暂停 报告结果布局
 */
public class SleepApneaResultView extends LinearLayout {
    public static final String TAG = "SleepApneaResultView";

    public View rootView;
    public HwTextView resultText;
    public HwTextView descText;
    public HwTextView adviceText;
    public HwImageView backgroundImage;

    public ThrottledClickListener tipsListener;
    public ThrottledClickListener warningListener;

    public Context context;

    public SleepApneaResultView(Context context) {
        this(context, null);
    }

    public SleepApneaResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepApneaResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews, which inflates with it.
        this.context = context;
        initViews();
    }

    public void setClickListeners(ThrottledClickListener tipsListener, ThrottledClickListener warningListener) {
        this.tipsListener = tipsListener;
        this.warningListener = warningListener;
    }

    private void initViews() {
        // With this view as root, the layout's children are added to it and the call returns this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.sleep_apnea_result_layout, this);
        resultText = rootView.findViewById(R.id.tv_sleep_apnea_result);
        HwImageView tipsImage = rootView.findViewById(R.id.iv_sleep_apnea_tips_img);
        descText = rootView.findViewById(R.id.sleep_apnea_desc);
        adviceText = rootView.findViewById(R.id.tv_sleep_apnea_advice);
        backgroundImage = rootView.findViewById(R.id.img_apnea_bg);
        // The wrapper reads the listener field at click time. setClickListeners can therefore come
        // after construction, and a null listener simply ignores the click.
        tipsImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (tipsListener != null) {
                    tipsListener.onThrottledClick(view);
                }
            }
        });
        HwTextView warmingText = rootView.findViewById(R.id.tv_sleep_apnea_warming);
        warmingText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (warningListener != null) {
                    warningListener.onThrottledClick(view);
                }
            }
        });
    }

    /**
     * type indexes both arrays in parallel; type 1 shows the second entry of each. A negative type
     * changes nothing, and an index beyond either array's length throws.
     */
    public void showResult(int type) {
        if (type < 0) {
            return;
        }
        String[] resultDesc = getResources().getStringArray(R.array.sleep_apnea_result);
        String[] resulAdvice = getResources().getStringArray(R.array.sleep_apnea_advice);
        resultText.setText(resultDesc[type]);
        descText.setText(getResources().getString(R.string.sleep_apnea_result_desc));
        adviceText.setText(resulAdvice[type]);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != backgroundImage && visibility == View.VISIBLE) {
            if (backgroundImage != null && backgroundImage.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
                // The ratio is width:height, so fold mode gets a wider banner with the same
                // height.
                if (FoldScreenUtils.isFoldScreenMode(null, context)) {
                    constraintLayoutParams.dimensionRatio = "1392:224";
                    backgroundImage.setBackground(BaseApplication.getAppContext().getDrawable(R.mipmap.sleep_apnea_bg_fold));
                } else {
                    constraintLayoutParams.dimensionRatio = "672:224";
                    backgroundImage.setBackground(BaseApplication.getAppContext().getDrawable(R.mipmap.sleep_apnea_bg));
                }
                backgroundImage.setLayoutParams(constraintLayoutParams);
                backgroundImage.requestLayout();
            }
        }
    }
}
