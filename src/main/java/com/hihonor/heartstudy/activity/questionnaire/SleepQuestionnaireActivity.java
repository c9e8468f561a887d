/*
 * Runs a paged sleep questionnaire. Questions are read from locale-specific JSON assets into
 * questionPage, and one SleepQuestionFragment is created per page inside fl_content; only the
 * fragment at pageIndex of visibleFragments is shown. Each answer arrives through onAnswerChanged
 * and is stored in answerMap, keyed by the page's position in originalFragments, and it usually
 * advances the page after a short delay. Answers on pages 0 and 7 can drop or re-insert the branch
 * pages 1–3 and 8. Submitting computes a score of 0 to 3, uploads it only when cloud switch 1 is
 * on, stores it in the local database and opens SleepScoreActivity. pageIndex, answerMap, both
 * skip flags and currentQuestionIndex survive recreation through the instance-state bundle.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.BaseQuestion;
import com.hihonor.dralenor.bean.QuestionAnswerBean;
import com.hihonor.dralenor.bean.QuestionBean;
import com.hihonor.dralenor.bean.QuestionListBean;
import com.hihonor.dralenor.bean.QuestionPageBean;
import com.hihonor.dralenor.bean.QuestionSingleBean;
import com.hihonor.heartstudy.bean.QuestionnaireBean;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.cloud.switches.CloudSwitchStatusHelper;
import dralenor.analytics.AppExitHelper;
import dralenor.util.CommonUtil;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 睡眠评估问卷页面
 */
public class SleepQuestionnaireActivity extends BaseActivity implements SleepQuestionFragment.AnswerListener {
    public static final String TAG = "SleepQuestionnaireActivity";
    /**
     * Prefix of the tag each page fragment is added under, followed by its original page number,
     * so restoreFragments can find the fragments again by tag.
     */
    public static final String FRAGMENT_TAG_PREFIX = "SleepQuestionnaire_";
    /**
     * Delay in milliseconds before an answered page advances; a new answer within this window
     * cancels the pending move and starts it again.
     */
    public static final long DELAY_MILLIS = 300L;
    public ProgressBar progressBar;
    public TextView progressText;
    public HwTextView previousButton;
    public HwTextView nextButton;
    public HwTextView submitButton;
    public HwImageView backButton;
    public CommonBottomDialog dialog;
    /**
     * Last index of the single-question list (its size minus one). It is the answerMap key of the
     * final single answer, and it is compared with currentQuestionIndex to choose button labels
     * and submit visibility.
     */
    public int lastQuestionIndex;
    /**
     * Set while a submission runs so repeated taps do not send twice. It is cleared on upload or
     * database failure and stays set after success, because the activity then finishes.
     */
    public boolean isSubmitting = false;
    /**
     * True when the answer on page 0 removed pages 1–3; saved under key skip0 so restoreFragments
     * keeps those pages out of visibleFragments.
     */
    public boolean skipSectionOne = false;
    /**
     * True when the answer on page 7 removed page 8; saved under key skip7 and used the same way
     * as skipSectionOne.
     */
    public boolean skipSectionTwo = false;
    /**
     * Page index reported by the fragment on screen; it is -1 after recreation when the bundle has
     * no value for it.
     */
    public int currentQuestionIndex;
    /**
     * Handler for the thread that builds the activity; delayed page advances are posted here and
     * all of them are cleared in onDestroy.
     */
    public final Handler handler = new Handler();
    /**
     * All page fragments in original order. Its indexOf gives the fixed question number used as
     * the answerMap key, even after pages leave visibleFragments.
     */
    public ArrayList<Fragment> originalFragments = new ArrayList<>();
    /**
     * Pages currently in the flow, in order. pageIndex indexes this list, and branch pages are
     * removed from it or re-inserted into it.
     */
    public ArrayList<SleepQuestionFragment> visibleFragments = new ArrayList<>();
    /**
     * Fragments for pages 1 to 3, removed together when page 0 is answered with num above 1.
     */
    public final List<SleepQuestionFragment> sectionOneFragments = new ArrayList<>();
    /**
     * Fragment for page 8, removed when page 7 is answered with num above 1.
     */
    public final List<SleepQuestionFragment> sectionTwoFragments = new ArrayList<>();
    /**
     * Fragment for page 7; section two is re-inserted directly after it.
     */
    public SleepQuestionFragment anchorFragment;
    public final QuestionPageBean questionPage = new QuestionPageBean();
    /**
     * Answers keyed by original page position; keys beyond the visible pages are lastQuestionIndex
     * plus num (see saveAnswer).
     */
    public HashMap<Integer, QuestionAnswerBean> answerMap = new HashMap<>();
    /**
     * Position in visibleFragments of the page on screen.
     */
    public int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sleep_questionnaire;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Makes the status bar transparent and lays content out beneath it. In light mode the
        // light status and navigation bar flags also switch the bar icons to dark.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (CommonUtil.isDarkMode()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // State is read before super.onCreate, so initData and setupFragments, which run
        // afterwards, already see the restored page, answers and skip flags.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
            // The instanceof check keeps the fresh empty map when the bundle holds no map under
            // this key.
            if (savedInstanceState.getSerializable("questionMap") instanceof HashMap) {
                answerMap = (HashMap<Integer, QuestionAnswerBean>) savedInstanceState.getSerializable("questionMap");
            }
            skipSectionOne = savedInstanceState.getBoolean("skip0", false);
            skipSectionTwo = savedInstanceState.getBoolean("skip7", false);
            currentQuestionIndex = savedInstanceState.getInt("questionPosition", -1);
            Logger2.info(TAG, "onCreate " + originalFragments.size());
        }
        super.onCreate(savedInstanceState);
        initData();
        setupFragments();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageIndex", pageIndex);
        // These bundle keys must match the ones read in onCreate, or restored state is silently
        // lost.
        outState.putSerializable("questionMap", answerMap);
        outState.putBoolean("skip0", skipSectionOne);
        outState.putBoolean("skip7", skipSectionTwo);
        outState.putInt("questionPosition", currentQuestionIndex);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed advance so it cannot touch fragments or views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initData() {
        toolbarTitle = (HwTextView) findViewById(R.id.toolBar_title);
        submitButton = (HwTextView) findViewById(R.id.submit);
        backButton = (HwImageView) findViewById(R.id.back);
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submitQuestionnaire();
            }
        });
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Finishes at once only when showExitDialogIfNeeded did not open the confirmation
                // dialog.
                if (!confirmExitIfNeeded()) {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the dialog opens, super.onKeyDown is not reached, so the back key only shows the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && showExitDialogIfNeeded()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean confirmExitIfNeeded() {
        return showExitDialogIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshButtons();
        // Passes the one-based page number, capped at the visible count. For example, with 10
        // visible pages, pageIndex 9 passes 10, which updateProgress treats as the final page.
        updateProgress(pageIndex == visibleFragments.size() ? pageIndex : pageIndex + 1);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void showExitDialog() {
        // A new dialog is built on each call. The right button finishes the activity and calls
        // AppExitHelper.exit(); the left button only dismisses the dialog.
        dialog = new CommonBottomDialog(this);
        dialog.setLayoutRes(R.layout.dialog_questionnaire);
        dialog.show();
        final TextView right = (HwTextView) dialog.findViewById(R.id.tv_right);
        final TextView left = (HwTextView) dialog.findViewById(R.id.tv_left);
        HwTextView message = (HwTextView) dialog.findViewById(R.id.message);
        message.setText(R.string.sleep_question_dialog_msg);
        right.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
                finish();
                AppExitHelper.exit();
            }
        });
        left.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    private void setupFragments() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.tv_questionnaire_progress);
        previousButton = (HwTextView) findViewById(R.id.btn_previous_question);
        nextButton = (HwTextView) findViewById(R.id.btn_next_question);
        // Page numbers follow the order in which these two loaders add to questionPage, so the
        // fixed page numbers below (1–3, 7, 8) depend on this call order.
        loadSleepQuestions();
        loadAssessmentQuestions();
        Logger2.info(TAG, "originalFragments size  " + originalFragments.size());
        // After recreation the fragment manager already holds the tagged fragments;
        // restoreFragments rebuilds the lists from them instead of creating duplicates.
        if (savedBundle != null) {
            restoreFragments();
        }
        // New fragments are created only when nothing was restored. There is one per page, tagged
        // by number, with every page except page 0 hidden and the branch lists filled by fixed
        // page numbers.
        if (originalFragments.size() == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < questionPage.getPageCount(); i++) {
                int pageIndex1 = i;
                BaseQuestion item = questionPage.getItem(i);
                SleepQuestionFragment f = new SleepQuestionFragment(pageIndex1, item, lastQuestionIndex, this);
                visibleFragments.add(f);
                transaction.add(R.id.fl_content, f, FRAGMENT_TAG_PREFIX + pageIndex1);
                if (pageIndex1 > 0 && pageIndex1 < 4) {
                    sectionOneFragments.add(f);
                }
                if (pageIndex1 == 7) {
                    anchorFragment = f;
                }
                if (pageIndex1 == 8) {
                    sectionTwoFragments.add(f);
                }
                if (pageIndex1 != 0) {
                    transaction.hide(f);
                }
            }
            transaction.commit();
            // originalFragments receives the full list before any branch removal, so its indexes
            // stay fixed for the life of the activity.
            originalFragments.addAll(visibleFragments);
        }
        bindButtons();
        updateSubmitVisibility();
    }

    /**
     * Does nothing until the final single question is answered; after that, submit is shown only
     * while that question is on screen.
     */
    private void updateSubmitVisibility() {
        if (submitButton != null && answerMap != null) {
            if (answerMap.get(lastQuestionIndex) != null) {
                if (currentQuestionIndex == lastQuestionIndex) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores under the shown page's original position while pageIndex+num is inside the visible
     * list, and otherwise under lastQuestionIndex+num. For example, with 8 visible pages and num
     * 1: pageIndex 2 gives 3, so the key is originalFragments.indexOf(visibleFragments.get(2));
     * pageIndex 7 gives 8, so the key is lastQuestionIndex+1.
     */
    private void saveAnswer(QuestionAnswerBean answer, int num) {
        if (pageIndex + num < visibleFragments.size()) {
            answerMap.put(originalFragments.indexOf(visibleFragments.get(pageIndex)), answer);
        } else {
            Logger2.info(TAG, "call put pageIndex + num = " + (pageIndex + num));
            answerMap.put(lastQuestionIndex + num, answer);
        }
    }

    /**
     * Called by a fragment for each answer. num goes to saveAnswer and advanceToNextPage; on pages
     * 0 and 7, a value above 1 drops the next branch and 1 restores it.
     */
    @Override
    public void onAnswerChanged(QuestionAnswerBean answer, int num, boolean isLastSingleAnswer) {
        Logger2.info(TAG, "call pageIndex  = " + pageIndex);
        Logger2.info(TAG, "call num = " + num);
        Logger2.info(TAG, "call questionMap = " + answerMap.keySet());
        Logger2.info(TAG, "call isLastSingleAnswer = " + isLastSingleAnswer);
        saveAnswer(answer, num);
        Logger2.info(TAG, "call questionMap.get(9) = " + answerMap.get(lastQuestionIndex));
        // Once the final single answer is stored, the page stays where it is and the next button
        // is enabled instead of advancing automatically.
        if (isLastSingleAnswer && answerMap.get(lastQuestionIndex) != null) {
            updateSubmitVisibility();
            Logger2.info(TAG, "showLastSingleAnswerTip");
            updateProgress(pageIndex + 1);
            nextButton.setEnabled(true);
        } else {
            // Cancels any earlier pending advance, so quick successive answers move at most one
            // page, 300 ms after the latest answer.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advanceToNextPage(num);
                }
            }, DELAY_MILLIS);
        }
    }

    private void advanceToNextPage(int num) {
        // Branch pages are added or removed first, so the next visible page already follows any
        // skipped section. For example, with pages 0–9 visible and num 2 on page 0, pages 1–3 are
        // removed and pageIndex moves from 0 to 1, which is now original page 4.
        updateSkippedSections(num);
        // Only one step is taken even when num is above 1; num is used here only to stop at the
        // end of the list.
        if (pageIndex + num < visibleFragments.size()) {
            Logger2.info(TAG, "call put pageIndex = " + originalFragments.indexOf(visibleFragments.get(pageIndex)));
            pageIndex++;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_next_in, R.anim.fragment_next_out);
            for (int i = 0; i < visibleFragments.size(); i++) {
                int position = i;
                transaction.hide(visibleFragments.get(position));
                if (position == pageIndex) {
                    SleepQuestionFragment nextFragment = visibleFragments.get(position);
                    nextFragment.setTitleIndex(pageIndex);
                    currentQuestionIndex = nextFragment.getPageIndex();
                    transaction.show(nextFragment);
                }
            }
            // This runs from a delayed callback that may fire after state is saved, when a plain
            // commit would throw; commitAllowingStateLoss does not.
            transaction.commitAllowingStateLoss();
        }
        refreshButtons();
        if (pageIndex == visibleFragments.size() - 1) {
            nextButton.setText(getString(R.string.submit));
        }
        updateProgress(pageIndex + 1);
    }

    /**
     * Labels depend on whether the final single question is shown, the last visible page is shown,
     * or neither. The next button on the last page needs at least visibleFragments.size()+8 stored
     * answers; on other pages it needs the current page's own answer.
     */
    private void refreshButtons() {
        if (currentQuestionIndex == lastQuestionIndex) {
            nextButton.setText(getString(R.string.continue_next));
            previousButton.setText(getString(R.string.question_pre));
        } else if (pageIndex == visibleFragments.size() - 1) {
            nextButton.setText(getString(R.string.submit));
            previousButton.setText(getString(R.string.question_pre));
        } else {
            previousButton.setText(getString(R.string.questionnaire_pre));
            nextButton.setText(getString(R.string.questionnaire_next));
        }
        previousButton.setEnabled(pageIndex > 0);
        if (pageIndex >= visibleFragments.size() - 1) {
            nextButton.setEnabled(answerMap.size() >= visibleFragments.size() + 8);
        } else {
            nextButton.setEnabled(answerMap.get(originalFragments.indexOf(
                    visibleFragments.get(pageIndex))) != null);
        }
        Logger2.info(TAG, "refreshButton questionMap" + new Gson().toJson(answerMap));
    }

    /**
     * Hides every visible page and shows the one at index. Callers change pageIndex beforehand, so
     * progress and buttons reflect the new page.
     */
    private void replaceFragment(int index, int enterAnim, int exitAnim) {
        Logger2.info(TAG, "replaceHomeFragment index " + index);
        Logger2.info(TAG, "replaceHomeFragment index " + visibleFragments.size());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        for (int i = 0; i < visibleFragments.size(); i++) {
            int position = i;
            transaction.hide(visibleFragments.get(position));
        }
        SleepQuestionFragment nextFragment = visibleFragments.get(index);
        nextFragment.setTitleIndex(index);
        currentQuestionIndex = nextFragment.getPageIndex();
        transaction.show(nextFragment);
        transaction.commit();
        updateProgress(pageIndex + 1);
        updateSubmitVisibility();
        refreshButtons();
    }

    /**
     * Only answers on original pages 0 and 7 change the flow. Removing a branch also deletes its
     * stored answers, so they are neither counted nor submitted. num 1 re-inserts a removed
     * branch: pages 1–3 at position 1, page 8 directly after the anchor.
     */
    private void updateSkippedSections(int num) {
        int questionIndex = originalFragments.indexOf(visibleFragments.get(pageIndex));
        Logger2.info(TAG, "handleFragment index = " + questionIndex);
        if (questionIndex == 0) {
            if (num > 1 && visibleFragments.contains(sectionOneFragments.get(0))) {
                skipSectionOne = true;
                for (SleepQuestionFragment f : sectionOneFragments) {
                    answerMap.remove(originalFragments.indexOf(f));
                }
                visibleFragments.removeAll(sectionOneFragments);
            }
            if (num == 1 && !visibleFragments.contains(sectionOneFragments.get(0))) {
                skipSectionOne = false;
                visibleFragments.addAll(1, sectionOneFragments);
            }
        }
        if (questionIndex == 7) {
            if (num > 1 && visibleFragments.contains(sectionTwoFragments.get(0))) {
                skipSectionTwo = true;
                for (SleepQuestionFragment f : sectionTwoFragments) {
                    answerMap.remove(originalFragments.indexOf(f));
                }
                visibleFragments.removeAll(sectionTwoFragments);
            }
            if (num == 1 && !visibleFragments.contains(sectionTwoFragments.get(0))) {
                skipSectionTwo = false;
                visibleFragments.addAll(visibleFragments.indexOf(anchorFragment) + 1, sectionTwoFragments);
            }
        }
    }

    /**
     * Walks the tags in page order, re-attaches this activity as listener and the page's question
     * to each fragment found, and rebuilds every list. Branch pages join visibleFragments only
     * when their skip flag is false; pages 0, 4–7 and above 8 always join. Every fragment whose
     * number differs from pageIndex is hidden.
     */
    private void restoreFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < questionPage.getPageCount(); i++) {
            int pageIndex1 = i;
            Fragment item = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + pageIndex1);
            if (item instanceof SleepQuestionFragment) {
                SleepQuestionFragment f = (SleepQuestionFragment) item;
                f.setListener(this);
                f.setQuestion(questionPage.getItem(pageIndex1));
                transaction.add(R.id.fl_content, f);
                if (pageIndex1 > 0 && pageIndex1 < 4) {
                    sectionOneFragments.add(f);
                    if (!skipSectionOne) {
                        visibleFragments.add(f);
                    }
                }
                if (pageIndex1 == 7) {
                    anchorFragment = f;
                }
                if (pageIndex1 == 8) {
                    sectionTwoFragments.add(f);
                    if (!skipSectionTwo) {
                        visibleFragments.add(f);
                    }
                }
                if (pageIndex1 == 0 || (pageIndex1 >= 4 && pageIndex1 < 8) || pageIndex1 > 8) {
                    visibleFragments.add(f);
                }
                if (pageIndex1 != pageIndex) {
                    transaction.hide(f);
                }
                originalFragments.add(f);
            }
            Logger2.info(TAG, "restore fragment i=" + pageIndex1);
        }
        Logger2.info(TAG,
                "fragments size:" + originalFragments.size() + ",pageIndex:" + pageIndex);
    }

    /**
     * The initial text is 1 out of the total, which is the visible pages plus 8.
     */
    private void bindButtons() {
        progressBar.setMax(getTotalProgressCount());
        progressText.setText("1/" + getTotalProgressCount());
        nextButton.setOnClickListener(this::onNextClicked);
        previousButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The page's pre value is only logged; the button always steps back one visible
                // page.
                BaseQuestion question = questionPage.getPageQuestionList().get(pageIndex);
                List<QuestionBean> questionList = question.getQuestionList();
                QuestionBean qData = questionList.get(0);
                int toPageIndex = qData.getPre();
                Logger2.info(TAG, "qData " + pageIndex + " pre = " + toPageIndex);
                replaceFragment(--pageIndex, R.anim.fragment_pre_in, R.anim.fragment_pre_out);
            }
        });
    }

    private void onNextClicked(View view) {
        // Before the last visible page this moves forward one page; on the last page it submits.
        if (pageIndex < visibleFragments.size() - 1) {
            replaceFragment(++pageIndex, R.anim.fragment_next_in, R.anim.fragment_next_out);
        } else {
            submitQuestionnaire();
        }
    }

    /**
     * Total shown to the user: the visible pages plus 8.
     */
    private int getTotalProgressCount() {
        return visibleFragments.size() + 8;
    }

    /**
     * The bar maximum is the visible count plus 8. When progress equals the visible count,
     * countExtraAnswers is added; for example, 10 visible pages and answers under keys 10–12 give
     * 2 extra, so the text uses 12 of 18 and the bar is set to 12.
     */
    private void updateProgress(int progress) {
        Logger2.info(TAG, "setProgressVale fragments = " + visibleFragments.size());
        progressBar.setMax(visibleFragments.size() + 8);
        if (progress == visibleFragments.size()) {
            Logger2.info(TAG, "setProgressVale >= " + progress);
            String progressValue =
                    String.format(Locale.ROOT, getString(R.string.questionnaire_progress_value_current),
                            countExtraAnswers() + progress, getTotalProgressCount());
            progressText.setText(progressValue);
            progressBar.setProgress(progress + countExtraAnswers());
        } else {
            Logger2.info(TAG, "setProgressVale < " + progress);
            String progressValue =
                    String.format(Locale.ROOT, getString(R.string.questionnaire_progress_value_current),
                            progress, getTotalProgressCount());
            progressText.setText(progressValue);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Counts answers stored under keys 10 to 18, starting from -1, so one answer gives 0 and none
     * gives -1.
     */
    private int countExtraAnswers() {
        int count = -1;
        for (int i = 10; i < 19; i++) {
            int index = i;
            QuestionAnswerBean answer = answerMap.get(index);
            if (answer != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Confirmation is required once any answer exists or the user has moved past the first page.
     */
    private boolean showExitDialogIfNeeded() {
        if (hasAnswers() || pageIndex > 0) {
            showExitDialog();
            return true;
        }
        return false;
    }

    /**
     * Without a network the settings dialog opens and nothing is saved, even when the cloud switch
     * would have kept the result local.
     */
    private void submitQuestionnaire() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            NetworkCheckUtil.showNetSettingDialog(this);
            return;
        }
        submitAnswers();
    }

    private void submitAnswers() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        final QuestionnaireBean questionnaire = new QuestionnaireBean();
        questionnaire.setScore(calculateSleepScore());
        questionnaire.setTimeStamp(System.currentTimeMillis());
        // Questionnaire and answer ids are fixed at 1, and the answer field holds the JSON of
        // every stored answer value.
        questionnaire.setNaireId(String.valueOf(1));
        questionnaire.setAnswerId(String.valueOf(1));
        questionnaire.setAnswer(new Gson().toJson(answerMap.values()));
        List<QuestionnaireBean> naires = new ArrayList<>();
        naires.add(questionnaire);

        // With cloud switch 1 off, the score is only saved locally and marked as not uploaded.
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(TAG, "switch is off");
            saveScore(questionnaire.getScore(), false);
            return;
        }

        // On success the score is saved as uploaded; on failure the flag is cleared so the user
        // can submit again.
        HttpService.encryptRequest("questionnaire/v1/healthSleep", naires, new HttpCallback<Boolean>() {
            @Override
            public void onCallback(boolean success, int code, Boolean result) {
                if (success) {
                    saveScore(questionnaire.getScore(), true);
                } else {
                    isSubmitting = false;
                }
            }
        }, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Gives a score from 0 to 3, with missing answers counted as 0. One point comes when keys 0–4
     * sum to 2 or more, one when keys 5–7 do, and one when the final single answer is at least 1.
     * For example, values 1,0,1,0,0 for keys 0–4, nothing for keys 5–7 and a final value of 0 give
     * 1.
     */
    private int calculateSleepScore() {
        int score = 0;
        int step1Score = 0;
        for (int i = 0; i < 5; i++) {
            QuestionAnswerBean answer = answerMap.get(i);
            if (answer != null) {
                step1Score += answer.getValue();
            }
        }
        if (step1Score >= 2) {
            score++;
        }
        int step2Score = 0;
        for (int i = 5; i < 8; i++) {
            QuestionAnswerBean answer = answerMap.get(i);
            if (answer != null) {
                step2Score += answer.getValue();
            }
        }
        if (step2Score >= 2) {
            score++;
        }
        QuestionAnswerBean lastSingle = answerMap.get(lastQuestionIndex);
        int step3Score = 0 + (lastSingle != null ? lastSingle.getValue() : 0);
        if (step3Score >= 1) {
            score++;
        }
        Logger2.info(TAG, "getSleepScore = " + new Gson().toJson(answerMap.values()));
        Logger2.info(TAG, "getSleepScore score = " + score);
        return score;
    }

    public boolean hasAnswers() {
        Logger2.info(TAG, "questionMap = " + answerMap.size());
        return answerMap.size() > 0;
    }

    /**
     * Writes on the io scheduler and handles the result on the main thread. Success opens
     * SleepScoreActivity, sets answer_question in KvStore and finishes; an error only clears
     * isSubmitting.
     */
    private void saveScore(int score, boolean isUpload) {
        HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepQuestionnaireDao()
                .updateOrReplace(
                        1,
                        "1",
                        String.valueOf(System.currentTimeMillis()),
                        new Gson().toJson(answerMap.values()),
                        score,
                        System.currentTimeMillis(),
                        0L,
                        isUpload
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger2.info(TAG, "next question onSubscribe  " + d);
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        Logger2.info(TAG, "next question Success  " + aLong);
                        Intent intent = new Intent(context, SleepScoreActivity.class);
                        context.startActivity(intent);
                        KvStore.putBool("answer_question", true);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.info(TAG, "onError  " + e.getMessage());
                        isSubmitting = false;
                    }
                });
    }

    /**
     * Reads sleep_question.json from the locale's asset folder; lastQuestionIndex becomes the
     * list's last index, for example 9 for ten questions.
     */
    private void loadSleepQuestions() {
        String code = LocaleUtils.getSupportedLocale();
        Logger2.info(TAG, "code = " + code);
        String json = getFromAssets(code + "/sleep_question.json");
        Type type = new TypeToken<List<QuestionSingleBean>>() {
        }.getType();
        final List<QuestionSingleBean> result = new Gson().fromJson(json, type);
        lastQuestionIndex = result.size() - 1;
        questionPage.addQuestionList(result);
    }

    /**
     * The assessment list is added after the single questions, so its pages come later in
     * questionPage.
     */
    private void loadAssessmentQuestions() {
        String code = LocaleUtils.getSupportedLocale();
        Logger2.info(TAG, "code = " + code);
        String json = getFromAssets(code + "/sleep_assessment_question.json");
        final QuestionListBean result = new Gson().fromJson(json, QuestionListBean.class);
        questionPage.addQuestion(result);
    }

    /**
     * Reads an asset into one string, joining lines with no separator; on IOException it logs the
     * error and returns an empty string.
     */
    private String getFromAssets(String filePath) {
        try (InputStreamReader inputReader = new InputStreamReader(BaseApplication.getAppContext()
                .getResources().getAssets()
                .open(filePath))) {
            try (BufferedReader bufReader = new BufferedReader(inputReader)) {
                String line;
                StringBuilder result = new StringBuilder();
                while ((line = bufReader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            }
        } catch (IOException e) {
            Logger2.error(TAG, "getFromAssets:", e);
            return "";
        }
    }
}
