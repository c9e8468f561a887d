/*
 * Shows the note for a detection result. A header at the top has text chosen by the afib flag of
 * an AtrialDetectDrawBean. Below it is a fixed reference list of six result categories, each with
 * a title, a description and a suggestion. onCreateView inflates the layout, binds the header
 * views, sets the fold-aware image and builds the list. setDrawBean may arrive before or after the
 * views exist, and updateResultView runs once both the bean and the header views are present.
 * Configuration changes only swap the image.
 */
package com.hihonor.heartstudy.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.Logger2;
import listener.picker.GenericValueListener;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;
import app.atrial.view.ViewActionListener;

/**
 * 显示检测结果的提示信息
 */
public class CheckResultNoteFragment extends BaseDetectFragment {
    public static final String CHECK_RESULT_TAG = "CheckResultNoteFragment";

    /**
     * TITLE_RES_IDS, descriptions and SUGGESTION_RES_IDS are parallel arrays read with the same
     * index i in onCreateView. All three must keep the same length and order, or the loop reads
     * past the end of a shorter array or pairs the wrong texts.
     */
    public static final int[] TITLE_RES_IDS = new int[]{R.string.check_result_con_no_exception_title,
        R.string.check_result_con_irregular_title, R.string.heart_ppg_choose_result6,
        R.string.check_result_con_atrial_fibrillation_title, R.string.check_result_con_heart_rate_high_title,
        R.string.check_result_con_heart_rate_low_title};

    public static final int[] SUGGESTION_RES_IDS = new int[]{R.string.check_result_con_no_exception_suggestion,
        R.string.check_result_con_irregular_sug, R.string.heart_ppg_choose_result6_tip,

        // 疑似房颤
        R.string.check_result_con_atrial_fibrillation_sug, R.string.check_result_con_heart_rate_high_sug,
        R.string.check_result_con_heart_rate_low_sug};

    /**
     * Spacing values are in dp and are converted to pixels with CommonUtil.dpToPx before being
     * used as top padding.
     */
    public static final int TITLE_TOP_MARGIN = 16;

    public static final int TEXT_SIZE_DESC = 14;

    public static final int SPACING_SMALL = 8;

    /**
     * Thresholds formatted into the heart-rate descriptions: the high description receives the
     * arguments 100, 50, 100 and the low description receives 50, 50, 100.
     */
    public static final int HEART_RATE_HIGH_VALUE = 100;
    public static final int HEART_RATE_LOW_VALUE = 50;


    public HwScrollView scrollView;

    /**
     * Built when the fragment instance is constructed, before onCreate, so these strings are
     * resolved once per instance rather than on each view creation.
     */
    public String[] descriptions = new String[]{
        UiUtils.getString3(R.string.check_result_con_no_exception_des),
        UiUtils.getString3(R.string.check_result_con_irregular_des),
        UiUtils.getString3(R.string.heart_ppg_choose_result6_desc),
        UiUtils.getString3(R.string.heart_ppg_choose_result2_desc),
        UiUtils.getStringFormatted(R.string.check_result_con_heart_rate_high_des,
            HEART_RATE_HIGH_VALUE, HEART_RATE_LOW_VALUE, HEART_RATE_HIGH_VALUE),
        UiUtils.getStringFormatted(R.string.check_result_con_heart_rate_low_des,
            HEART_RATE_LOW_VALUE, HEART_RATE_LOW_VALUE, HEART_RATE_HIGH_VALUE)
    };

    public CheckResultNoteFragment() {
    }

    public CheckResultNoteFragment(ViewActionListener presenter) {
        super(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater.inflate(R.layout.fragment_check_result_note, container, false)
            instanceof HwScrollView) {
            scrollView =
                (HwScrollView) inflater.inflate(R.layout.fragment_check_result_note, container,
                    false);
        }
        picView = scrollView.findViewById(R.id.pic);
        // Called with a null configuration at creation. onConfigurationChanged later passes the
        // new configuration so the image follows fold changes.
        updateNoticeIcon(null);
        noExceptionTip = scrollView.findViewById(R.id.no_exception_tip);
        noExceptionDes = scrollView.findViewById(R.id.no_exception_des);
        noExceptionSuggestion = scrollView.findViewById(R.id.no_exception_suggestion);
        // Covers setDrawBean being called before the view existed; at that point it skipped the
        // update because the header views were still null.
        if (drawBean != null) {
            updateResultView();
        }
        LinearLayout linearLayout = scrollView.findViewById(R.id.ll_parent);
        // For each index i, adds three views in order: a bold title, descriptions[i] and
        // SUGGESTION_RES_IDS[i], each with top padding. For example, i = 4 adds the high
        // heart-rate title, its description formatted with 100/50/100, and its suggestion.
        for (int i = 0; i < TITLE_RES_IDS.length; i++) {
            int titleId = TITLE_RES_IDS[i];
            HwTextView title = createTitleView(titleId);
            linearLayout.addView(title);

            HwTextView subtitle = new HwTextView(getContext());
            subtitle.setTextSize(TEXT_SIZE_DESC);
            subtitle.setText(descriptions[i]);
            subtitle.setTextColor(getResources().getColor(R.color.black_990));
            subtitle.setPadding(0, CommonUtil.dpToPx(getContext(), SPACING_SMALL), 0, 0);
            linearLayout.addView(subtitle);

            HwTextView suggestion = new HwTextView(getContext());
            suggestion.setTextSize(TEXT_SIZE_DESC);
            suggestion.setPadding(0, CommonUtil.dpToPx(getContext(), SPACING_SMALL), 0, 0);
            suggestion.setText(SUGGESTION_RES_IDS[i]);
            suggestion.setTextColor(getResources().getColor(R.color.black_990));
            linearLayout.addView(suggestion);
        }
        return scrollView;
    }

    @NonNull
    private HwTextView createTitleView(int titleResId) {
        HwTextView title = new HwTextView(getContext());
        title.setTextSize(16);
        title.setText(titleResId);
        title.setTextColor(getResources().getColor(R.color.black_e60_90p));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, CommonUtil.dpToPx(getContext(), TITLE_TOP_MARGIN), 0, 0);
        return title;
    }

    /**
     * Header views bound in onCreateView. They stay null until then, which setDrawBean and
     * onConfigurationChanged check before updating.
     */
    public HwImageView picView;
    public HwTextView noExceptionTip;
    public HwTextView noExceptionDes;
    public HwTextView noExceptionSuggestion;
    /**
     * The latest result to show; it may be set before the view is created.
     */
    public AtrialDetectDrawBean drawBean;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener sets picView's image, so the update is skipped when configuration changes
        // arrive before onCreateView has bound it.
        if (picView != null) {
            updateNoticeIcon(newConfig);
        }
    }

    private void updateNoticeIcon(Configuration configuration) {
        FoldScreenUtils.notifyFoldScreenMode(getContext(), configuration, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFold) {
                if (isFold) {
                    picView.setImageResource(R.drawable.ic_notice_read_fold);
                } else {
                    picView.setImageResource(R.drawable.ic_notice_read);
                }
            }
        });
    }

    /**
     * Sets the tip text to CommonUtil.getExceptionText for the flag followed by a colon. It then
     * maps the flag to a description string and a suggestion index: 0 uses 0, 1 uses 1, 4 and 6
     * use 3, 7 uses 4, and 8 to 10 use 2. Any other flag changes only the tip, leaving the
     * description and suggestion as they were.
     */
    private void updateResultView() {
        noExceptionTip.setText(CommonUtil.getExceptionText(drawBean.getAfibFlag()) + ":");
        Logger2.info(CHECK_RESULT_TAG, "afibFlag====>" + drawBean.getAfibFlag());
        switch (drawBean.getAfibFlag()) {
            case 0:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_one));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[0]);
                break;
            case 1:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_two));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[1]);
                break;
            case 4:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_three));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[3]);
                break;
            case 6:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_four));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[3]);
                break;
            case 7:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_five));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[4]);
                break;
            case 8:
            case 9:
            case 10:
                noExceptionDes.setText(getContext().getString(R.string.current_detect_result_six));
                noExceptionSuggestion.setText(SUGGESTION_RES_IDS[2]);
                break;
            default:

                break;
        }
    }

    /**
     * 设置drawBean数据
     * @param aDrawBean AtrialDetectDrawBean
     */
    public void setDrawBean(AtrialDetectDrawBean aDrawBean) {
        drawBean = aDrawBean;
        // Only noExceptionTip and noExceptionDes are checked. All three header views are bound
        // together in onCreateView, so noExceptionSuggestion is set whenever these two are.
        if (drawBean != null && noExceptionTip != null && noExceptionDes != null) {
            updateResultView();
        }
    }
}
