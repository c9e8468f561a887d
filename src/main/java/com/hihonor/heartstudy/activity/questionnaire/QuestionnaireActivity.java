/*
 * Runs a paged single-choice questionnaire. Questions are read from a locale-specific JSON asset
 * into a QuestionPageBean, one page view is inflated per page, and a ViewPagerAdapter binds them
 * and records the checked option on each page. The field pageIndex is the one cursor shared by the
 * buttons, the auto-advance listener and the progress display, and navigatePage moves it forward
 * by the chosen answer's next offset or back to the question's pre index. On the last page, next
 * submits: the adapter's score plus an age bonus is posted when a cloud switch is on, stored
 * locally, and the score screen opens. The cursor and the checked answers survive activity
 * recreation through the saved instance state.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.ViewPagerAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.BaseQuestion;
import com.hihonor.dralenor.bean.QuestionAnswerBean;
import com.hihonor.dralenor.bean.QuestionBean;
import com.hihonor.dralenor.bean.QuestionPageBean;
import com.hihonor.dralenor.bean.QuestionSingleBean;
import com.hihonor.heartstudy.bean.QuestionnaireBean;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.heartstudy.view.component.MyViewPager;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.cloud.switches.CloudSwitchStatusHelper;
import dralenor.analytics.AppExitHelper;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.FileUtils2;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 问卷调查页面
 */
public class QuestionnaireActivity extends BaseActivity {
	public static final String TAG = "QuestionnaireActivity";

	/**
	 * Used only as the ViewPager offscreen page limit, so up to three pages on each side of the
	 * current one stay attached.
	 */
	public static final int TOTAL_SCORE_PAGE = 0x3;

	/**
	 * 年龄超过75岁的增加分数
	 */
	public static final int BONUS_SCORE = 0x2;

	/**
	 * Wait between an answer change and the automatic move to the next page.
	 */
	public static final long SCROLL_DELAY_MS = 300L;

	/**
	 * 年龄
	 */
	public static final int AGE_THRESHOLD = 75;

	public MyViewPager viewPager;

	public List<View> pageViews;

	public QuestionPageBean pageBean;

	public ViewPagerAdapter pagerAdapter;

	/**
	 * Zero-based index of the shown page; restored in onCreate and otherwise changed only by
	 * navigatePage.
	 */
	public int pageIndex = 0x0;

	/**
	 * Blocks a second submitQuestionnaire run; it is cleared when the server call or the local
	 * save fails, and stays set on success because the activity then finishes.
	 */
	public boolean submitting;

	public CommonBottomDialog cancelDialog;

	public HwTextView previousButton;

	public TextView progressText;

	public ProgressBar progressBar;

	public LinearLayout pageContainer;

	public HwTextView nextButton;

	/**
	 * Checked option ids per page from saved state; null on a fresh start, and passed to the
	 * adapter in setupViewPager when present.
	 */
	public HashMap<Integer, Integer> checkMap;

	/**
	 * Only the value heart_questionnaire lets the last page submit; any other value, including
	 * null, makes the final next click do nothing.
	 */
	public String questionnaireType = "";

	public PageTracker pageTracker = new PageTracker("4005");

	public QuestionnaireActivity() {
		pageViews = new ArrayList<>();
		pageIndex = 0;
		questionnaireType = "";
		submitting = false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cursor and answers are restored before the views are built, because setupViewPager
		// reads both.
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("pageIndex");
			Serializable serializable = savedInstanceState.getSerializable("pageCheckList");
			// A null or non-map value fails the instanceof test and leaves checkMap null.
			if (serializable instanceof HashMap) {
				this.checkMap = (HashMap) serializable;
				Logger2.info(TAG, "Serializable checkMap " + this.checkMap.toString());
			}
		}
		Logger2.info(TAG, "onCreate = " + pageIndex);
		initQuestionnaireViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pageTracker.onPageEnd();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger2.info(TAG, "onSaveInstanceState = " + pageIndex);
		outState.putInt("pageIndex", pageIndex);
		// Saved under the same key that onCreate reads back.
		outState.putSerializable("pageCheckList", pagerAdapter.getCheckIdMap());
	}

	@Override
	public void initData() {
		setToolbar(getString(R.string.questionnaire), true, R.color.background_color);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_questionnaire;
	}

	private void initQuestionnaireViews() {
		pageContainer = findViewById(R.id.vpfather);
		viewPager = findViewById(R.id.my_page);
		viewPager.setSpeed(250);
		progressBar = findViewById(R.id.progressBar);
		progressText = findViewById(R.id.tv_questionnaire_progress);
		previousButton = findViewById(R.id.btn_previous_question);
		nextButton = findViewById(R.id.btn_next_question);
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra gives null when the extra is absent; onNextClicked compares against
			// the literal first, so null only stops submission.
			questionnaireType = intent.getStringExtra("questionnaire_type");
		}
		// Questions must be loaded first, since setupViewPager sizes the progress bar and the page
		// list from pageBean.
		initQuestionData();
		setupViewPager();
		pageTracker.onPageStart();
	}

	private void initQuestionData() {
		pageBean = new QuestionPageBean();
		loadQuestions();
	}

	private void loadQuestions() {
		String code = LocaleUtils.getSupportedLocale();
		Logger2.info(TAG, "code = " + code);
		// The asset folder is the supported locale code, e.g. a code of en reads
		// en/heart_question.json.
		String data2 = FileUtils2.readAssetAsString(code + "/heart_question.json");
		// The TypeToken keeps the List element type so Gson builds QuestionSingleBean items.
		List<QuestionSingleBean> quesList = new Gson().fromJson(data2, new TypeToken<List<QuestionSingleBean>>() {
		}.getType());
		pageBean.addQuestionList(quesList);
	}

	private int getTotalQuestionCount() {
		return pageBean.getQuestionCount();
	}

	private void onNextClicked(View view) {
		Logger2.info(TAG, "currentPosition = " + this.pageIndex);
		// Any page before the last view advances; on the last one the click submits only for the
		// heart questionnaire type.
		if (pageIndex < (pageViews.size() - 1)) {
			navigatePage(true);
			return;
		}
		boolean equals = "heart_questionnaire".equals(questionnaireType);
		if (equals) {
			submitQuestionnaire();
		}
	}

	private void showCancelDialog() {
		// A new dialog is built on each call; confirm closes the activity and reports a cancel,
		// while the left button only closes the dialog.
		cancelDialog = new CommonBottomDialog(this);
		cancelDialog.setLayoutRes(R.layout.dialog_questionnaire);
		cancelDialog.show();
		HwTextView tvRight = cancelDialog.findViewById(R.id.tv_right);// 确认
		HwTextView tvLeftBtn = cancelDialog.findViewById(R.id.tv_left);// 取消
		tvRight.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View view) {
				cancelDialog.dismiss();
				finish();
				AppExitHelper.reportCancel();
				Logger2.debug(TAG, "cancel");
			}
		});
		tvLeftBtn.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View view) {
				cancelDialog.dismiss();
				cancelDialog = null;
				Logger2.debug(TAG, "dismiss");
			}
		});
	}

	private void setupViewPager() {
		// The maximum is the question count while progress is pageIndex + 1.
		progressBar.setMax(pageBean.getQuestionCount());
		updateProgress();
		int pageCount = pageBean.getPageCount();
		// One layout per page; hasCheckedAnswer later finds the RadioGroup in these same views by
		// pageIndex.
		for (int loop = 0x0; loop < pageCount; loop++) {
			View viewLayout = getLayoutInflater().inflate(R.layout.view_questionnaire_single, null);
			pageViews.add(viewLayout);
		}
		pagerAdapter = new ViewPagerAdapter(pageBean, pageViews);
		// Restored answers are set on the adapter before it is attached to the pager below.
		if (checkMap != null) {
			pagerAdapter.setCheckIdMap(checkMap);
			Logger2.info(TAG, "checkMap " + checkMap.toString());
		}
		previousButton.setEnabled(pageIndex > 0x0);
		// Next stays disabled until the current page has an answer.
		boolean result = pagerAdapter.isAnswered(pageIndex);
		nextButton.setEnabled(result);
		viewPager.setOffscreenPageLimit(TOTAL_SCORE_PAGE);
		MyOnPageChangeListener chageListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(chageListener);
		// Picking an answer schedules a forward move after SCROLL_DELAY_MS through a fresh Handler
		// each time.
		pagerAdapter.setPageListener(new ViewPagerAdapter.OnAnswerChangedListener() {
			@Override
			public void onAnswerChanged() {
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						navigatePage(true);
					}
				}, SCROLL_DELAY_MS);
			}
		});
		viewPager.setAdapter(pagerAdapter);
		// 给按钮添加事件点击
		nextButton.setOnClickListener(this::onNextClicked);
		// Throttled; on the first page it only shows a tip instead of moving.
		previousButton.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View view) {
				if (pageIndex > 0x0) {
					navigatePage(false);
				} else {
					UiUtils.showToast(getString(R.string.question_pre_tips));
				}
			}
		});
	}

	private void updateProgress() {
		// One-based for display, e.g. pageIndex 2 with 10 questions sets the bar to 3 and formats
		// the text with 3 and 10.
		int current = pageIndex + 1;
		progressBar.setProgress(current);
		progressText.setText(
				String.format(java.util.Locale.ROOT, getString(R.string.questionnaire_progress_value_current),
						current, pageBean.getQuestionCount()));
	}

	private boolean handleExit() {
		// Returns true after showing the confirm dialog when the current page has a checked option
		// or pageIndex is past 0; otherwise reports the cancel and returns false so the default
		// back handling runs.
		if (hasCheckedAnswer() || pageIndex > 0x0) {
			showCancelDialog();
			return true;
		}
		AppExitHelper.reportCancel();
		Logger2.debug(TAG, "cancel");
		return false;
	}

	private void submitQuestionnaire() {
		// The network is checked before the submitting flag is set, so an offline tap leaves a
		// later submit possible.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			NetworkCheckUtil.showNetSettingDialog(this);
			return;
		}
		if (submitting) {
			return;
		}
		submitting = true;
		// BIRTH_DATE is parsed as a year; an empty or non-numeric value falls back to 0.
		String birthDate = KvStore.getStringOr("BIRTH_DATE", "");
		int birthYear;
		try {
			birthYear = Integer.parseInt(birthDate);
		} catch (NumberFormatException e) {
			Logger2.error(TAG, "parse error:" + e.getMessage());
			birthYear = 0;
		}
		Calendar nowCal = DateUtils2.getNowCalendar();
		int nowYear = nowCal.get(Calendar.YEAR);
		// Only calendar years are subtracted, so the month and day of birth do not matter.
		int age = nowYear - birthYear;
		int answerScore = pagerAdapter.calculateScore();
		String json = new Gson().toJson(pagerAdapter.getAnswers());
		Logger2.debug(TAG, "next question getAnswerList  " + json);
		// The bonus needs a known birth year and an age of at least AGE_THRESHOLD, e.g. an answer
		// score of 2 at age 80 becomes 4, while birthYear 0 never gets it.
		int score = (birthYear > 0 && age >= AGE_THRESHOLD) ? answerScore + BONUS_SCORE : answerScore;
		QuestionnaireBean questionnaire = new QuestionnaireBean();
		questionnaire.setScore(score);
		questionnaire.setTimeStamp(System.currentTimeMillis());
		questionnaire.setNaireId(String.valueOf(1));
		String answerId = String.valueOf(1);
		questionnaire.setAnswerId(answerId);
		questionnaire.setAnswer(new Gson().toJson(pagerAdapter.getAnswers()));// 回答
		ArrayList<QuestionnaireBean> list = new ArrayList<>();
		list.add(questionnaire);
		AppExitHelper.reportSubmit();
		// With the switch on, the local save waits for server success and a failure only clears
		// submitting; with it off, the answers are saved at once with the online flag false.
		boolean abTestOpen = CloudSwitchStatusHelper.getInstance().isSwitchOn(1);
		if (abTestOpen) {
			HttpService.encryptRequest("questionnaire/v1/health", list, new HttpCallback<Boolean>() {
				@Override
				public void onCallback(boolean success, int code, Boolean responseBody) {
					if (success) {
						saveAnswers(questionnaire.getScore(), true);
					} else {
						submitting = false;
					}
				}
			}, new TypeToken<Boolean>() {
			}.getType());
		} else {
			Logger2.info(TAG, "switch is off");
			saveAnswers(questionnaire.getScore(), false);
		}
	}

	private void saveAnswers(int score, boolean onLine) {
		// Serialised again here, so the stored JSON is what the adapter holds at save time.
		String answer = new Gson().toJson(pagerAdapter.getAnswers());// 答案
		// The write runs on the io scheduler and its result is observed on the main thread, where
		// the score screen is started and this activity finishes.
		HealthDatabase.getInstance(BaseApplication.getAppContext()).questionNaireDao().updateOrReplace(
				1, "1", String.valueOf(System.currentTimeMillis()), answer, score,
						System.currentTimeMillis(), 0L, onLine)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						Logger2.info(TAG, "next question subscribe  " + d);
					}
					@Override
					public void onSuccess(Long heartQuestionnaire) {
						Logger2.info(TAG, "next question Success  " + heartQuestionnaire);
						Intent intent = new Intent(context, QuestionnaireScoreActivity.class);
						context.startActivity(intent);
						// The answer_question flag is set only after the row has been written.
						KvStore.putBool("answer_question", true);
						finish();
					}
					@Override
					public void onError(Throwable e) {
						// Clearing the flag lets the user tap submit again after a failed save.
						submitting = false;
						Logger2.info(TAG, "onError  " + e.getMessage());
					}
				});
	}

	/**
	 * Only page selection is handled: the last position turns the next button into submit.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == pageBean.getPageCount() - 1) {
				nextButton.setText(R.string.submit);
			} else {
				nextButton.setText(R.string.questionnaire_next);
			}
		}
	}

	@Override
	public boolean interceptBackPress() {
		return handleExit();
	}

	@SuppressLint("ResourceType")
	public boolean hasCheckedAnswer() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, so any non-negative id
		// counts as answered.
		View pageView = pageViews.get(pageIndex);
		RadioGroup radioGroup = pageView.findViewById(R.id.RadioGroup);
		int checkId = radioGroup.getCheckedRadioButtonId();
		return checkId >= 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When handleExit shows the dialog, false is returned without calling super, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.handleExit()) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void navigatePage(boolean isNext) {
		Logger2.info(TAG, "qData start " + this.pageIndex);
		Logger2.info(TAG, "qData isNext " + isNext);
		int totalQuestionCount = getTotalQuestionCount();
		if (isNext) {
			// 下一页
			BaseQuestion baseQuestion = pageBean.getPageQuestionList().get(this.pageIndex);
			QuestionBean questionBean = baseQuestion.getQuestionList().get(0);
			QuestionAnswerBean answerBean = questionBean.getAnswer();
			Logger2.info(TAG, "qData answer " + answerBean);
			if (answerBean == null) {
				return;
			}
			// 计算当前page下标
			this.pageIndex = this.pageIndex + answerBean.getNext();
			// Clamped to the last question index, e.g. pageIndex 8 with next 3 and 10 questions
			// becomes 9.
			if (this.pageIndex > totalQuestionCount - 1) {
				this.pageIndex = totalQuestionCount - 1;
			}
			previousButton.setEnabled(this.pageIndex > 0x0);
			viewPager.setCurrentItem(this.pageIndex, true);
			boolean result = pagerAdapter.isAnswered(this.pageIndex);
			nextButton.setEnabled(result);
			String logString = new Gson().toJson(baseQuestion);
			Logger2.debug(TAG, "qData json " + logString);
			CommonUtil.logQuestionData(TAG, "qData json " + logString);
		} else {
			// 上一页，page逻辑处理
			int totalPageCount = pageBean.getPageCount();
			// The pre index is read before the cursor changes; it wins when not -1, otherwise the
			// cursor steps back one page after clamping, e.g. pageIndex 5 with pre -1 goes to 4,
			// and with pre 2 goes to 2.
			BaseQuestion baseQuestion = pageBean.getPageQuestionList().get(pageIndex);
			QuestionBean questionBean = baseQuestion.getQuestionList().get(0x0);
			int preIndex = questionBean.getPre();
			Logger2.info(TAG, "qData " + pageIndex + " pre = " + preIndex);
			this.pageIndex = this.pageIndex >= totalPageCount ? totalPageCount - 0x1 : this.pageIndex;
			this.pageIndex = this.pageIndex - 0x1;
			this.pageIndex = preIndex != -1 ? preIndex : this.pageIndex;
			previousButton.setEnabled(this.pageIndex > 0x0);
			nextButton.setEnabled(true);
			viewPager.setCurrentItem(this.pageIndex, true);
		}
		// Runs after either direction, but not when a forward move returns early for a missing
		// answer.
		updateProgress();
		Logger2.info(TAG, "qData end " + this.pageIndex);
	}

}
