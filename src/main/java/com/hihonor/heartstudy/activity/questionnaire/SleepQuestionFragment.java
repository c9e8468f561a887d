/*
 * Renders one page of the sleep questionnaire in one of two modes, chosen by the runtime type of
 * question. A QuestionSingleBean becomes a single radio group of its answers. Anything else is
 * cast to QuestionListBean, and each of its questions becomes a stacked row with its own
 * yes/no/uncertain radio group. Every selection is reported through AnswerListener. Choices live
 * in checkedButtonIndex (single mode) and checkStates (list mode), which onSaveInstanceState
 * writes to the Bundle and onCreate reads back, so a recreated view re-checks them. The question
 * itself is not saved: after recreation it has to be supplied through setQuestion before
 * onCreateView runs.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.BaseQuestion;
import com.hihonor.dralenor.bean.QuestionAnswerBean;
import com.hihonor.dralenor.bean.QuestionBean;
import com.hihonor.dralenor.bean.QuestionListBean;
import com.hihonor.dralenor.bean.QuestionSingleBean;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * 睡眠问卷题目页面
 */
public class SleepQuestionFragment extends Fragment {
    public static final String TAG = "SleepQuestionFragment";

    /**
     * Zero-based position of this page among all questions. It gives the displayed number
     * (pageIndex + 1) and is compared with lastSingleQuestionIndex to detect the final
     * single-choice page; in list mode it is the numbering start.
     */
    public int pageIndex = 0;

    /**
     * 每页题目
     */
    public BaseQuestion question;

    /**
     * 单选
     */
    public QuestionSingleBean singleQuestion;

    /**
     * 题目布局
     */
    public LinearLayout listContainer;

    /**
     * 多选题对象
     */
    public QuestionListBean questionList;

    /**
     * Assigned only when setupContent builds a single-choice page; setTitleIndex uses its non-null
     * state to tell the two modes apart.
     */
    public TextView questionTitleView;

    /**
     * 提示文案
     */
    public HwTextView lastQuestionTip;

    /**
     * 当前单选题选中的选项
     */
    public HwTextView selectedView;

    /**
     * 单选题最后一题的索引
     */
    public int lastSingleQuestionIndex;

    /**
     * 选项的id
     */
    public int checkedButtonIndex = -1;

    /**
     * 记录选择列表的缓存
     */
    public HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * 记录选中状态
     */
    public HashMap<Integer, Integer> checkStates = new HashMap<>();

    /**
     * 题号
     */
    public int titleNumber = -1;

    /**
     * 监听接口
     */
    public AnswerListener listener;

    /**
     * AnswerListener 接口
     */
    public interface AnswerListener {

        /**
         * 回调当前答案
         *
         * @param bean  回复实体
         * @param value 索引
         * @param last  是否是最后一题
         */
        void onAnswerChanged(QuestionAnswerBean bean, int value, boolean last);
    }

    /**
     * 构造函数
     */
    public SleepQuestionFragment() {
        // Only onCreate's saved-state restore fills fields here; listener and question stay null
        // until setListener and setQuestion are called.
        Logger2.info(TAG, "onCreate SleepQuestionFragment 0 ");
    }

    /**
     * 构造函数
     *
     * @param pageIndex  题目总序号
     * @param question   页面内容
     * @param last       单选题列表的最后一题index
     * @param listener   监听
     */
    public SleepQuestionFragment(int pageIndex, BaseQuestion question, int last, AnswerListener listener) {
        Logger2.info(TAG, "onCreate SleepQuestionFragment 3 ");
        this.pageIndex = pageIndex;
        this.question = question;
        // last holds the pageIndex of the final single-choice page; an answer on that page shows
        // the tip and reports last as true.
        this.lastSingleQuestionIndex = last;
        this.listener = listener;
    }

    /**
     * 设置监听
     *
     * @param listener    监听
     */
    public void setListener(AnswerListener listener) {
        // The listener is not saved in the Bundle, so a recreated fragment reports no answers
        // until this is called again.
        this.listener = listener;
    }

    /**
     * 设置题号
     *
     * @param index  题号
     */
    public void setTitleIndex(int index) {
        // Stores a one-based number; for example, index 4 gives title 5. A single-choice page with
        // a built view is retitled at once. Otherwise the list rows are renumbered from index, so
        // row i shows index + i + 1.
        titleNumber = index + 1;
        Logger2.info(TAG, "setIndex");
        if (questionTitleView != null && singleQuestion != null) {
            questionTitleView.setText(titleNumber + singleQuestion.getQuestion().getQtName());
        } else {
            generateList(questionList.getQuestionList(), index);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
            checkedButtonIndex = savedInstanceState.getInt("checkedButtonIndex");
            // The instanceof check keeps the empty default map when the saved entry is absent or
            // of another type.
            if (savedInstanceState.getSerializable("pageCheckList") instanceof HashMap) {
                checkStates = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("pageCheckList");
            }
            // -1 means no explicit title was set, so setupContent falls back to pageIndex + 1.
            titleNumber = savedInstanceState.getInt("title", -1);
            lastSingleQuestionIndex = savedInstanceState.getInt("lastSingleQuestionIndex", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView  ");
        // setupContent runs on every view creation, so radio groups are rebuilt and restored
        // choices re-applied each time.
        View view = View.inflate(requireContext(), R.layout.fragment_sleep,null);
        setupContent(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.info(TAG, "onSaveInstanceState");
        // These keys must match the ones read in onCreate; checkStates is a HashMap and therefore
        // Serializable.
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("checkedButtonIndex", checkedButtonIndex);
        outState.putSerializable("pageCheckList", checkStates);
        outState.putInt("title", titleNumber);
        outState.putInt("lastSingleQuestionIndex", lastSingleQuestionIndex);
    }

    /**
     * 获取页码
     *
     * @return pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置question
     *
     * @param question 对象
     */
    public void setQuestion(BaseQuestion question) {
        // Takes effect only when the view is next built, since setupContent reads question only
        // from onCreateView.
        this.question = question;
    }

    private void setupContent(View view) {
        if (question instanceof QuestionSingleBean) {
            singleQuestion = ((QuestionSingleBean) question);
            questionTitleView = view.findViewById(R.id.item_question);
            // For example, pageIndex 2 with no title set shows "3" directly followed by the
            // question name; no separator is added.
            if (titleNumber < 0) {
                questionTitleView.setText(pageIndex + 1 + singleQuestion.getQuestion().getQtName());
            } else {
                questionTitleView.setText(titleNumber + singleQuestion.getQuestion().getQtName());
            }
            lastQuestionTip = view.findViewById(R.id.last_question_tip);
            selectedView = view.findViewById(R.id.selected);
            selectedView.setVisibility(View.VISIBLE);
            RadioGroup group = view.findViewById(R.id.rg_sleep_question);
            List<QuestionAnswerBean> list = singleQuestion.getQuestion().getAnswerList();
            for (int i = 0; i < list.size(); i++) {
                QuestionAnswerBean questionAnswerBean = list.get(i);
                // Each option's layout must have a RadioButton root; otherwise the option is not
                // added.
                View inflate = View.inflate(getContext(), R.layout.view_radio_button, null);
                RadioGroup.LayoutParams params =
                        new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT);
                inflate.setLayoutParams(params);
                if (inflate instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) inflate;
                    radioButton.setText(questionAnswerBean.getAnswer());
                    // Setting the view id to the answer index lets the change listener look up
                    // getAnswerList().get(checkedId); for example, the third option has id 2.
                    inflate.setId(i);
                    group.addView(inflate);
                    if (i == list.size() - 1) {
                        // Only the final option gets the drawable on its right side.
                        applyRadioIndicator(inflate, radioButton);
                    }
                }
            }
            Logger2.info(TAG, "checkedButtonIndex >= " + checkedButtonIndex);
            // A non-negative value exists only after a restore or an earlier view. Checking before
            // the listener below is attached means the restore does not fire onAnswerChanged.
            if (checkedButtonIndex >= 0) {
                group.check(checkedButtonIndex);
                if (pageIndex == lastSingleQuestionIndex) {
                    lastQuestionTip.setVisibility(View.VISIBLE);
                }
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Kept so onSaveInstanceState can save the choice and a rebuilt view can
                    // re-check it.
                    checkedButtonIndex = checkedId;
                    Logger2.info(TAG, "onCheckedChanged = " + checkedButtonIndex);
                    Logger2.info(TAG, "onCheckedChanged callBack = " + listener);
                    if (pageIndex == lastSingleQuestionIndex) {
                        lastQuestionTip.setVisibility(View.VISIBLE);
                    } else {
                        lastQuestionTip.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        QuestionBean question = singleQuestion.getQuestion();
                        QuestionAnswerBean bean = question.getAnswerList().get(checkedId);
                        // A new bean copies answer, value and next from the chosen option and adds
                        // the question name, so the listener gets its own object rather than the
                        // question's option.
                        QuestionAnswerBean answerBean = new QuestionAnswerBean(bean.getAnswer(), bean.getValue(), bean.getNext());
                        answerBean.setQuestion(question.getQtName());
                        // The value argument is the chosen option's next field; the last flag is
                        // true only on the final single-choice page.
                        listener.onAnswerChanged(
                                answerBean,
                                singleQuestion.getQuestion().getAnswerList().get(checkedId).getNext(),
                                pageIndex == lastSingleQuestionIndex);
                    }
                }
            });
        } else {
            listContainer = (LinearLayout) view.findViewById(R.id.ll_sleep_questionnaire);
            // Any question that is not a QuestionSingleBean is treated as a QuestionListBean here.
            questionList = (QuestionListBean) question;
            // Starting at pageIndex continues the numbering from the preceding pages.
            generateList(questionList.getQuestionList(), pageIndex);
        }
    }

    /**
     * index is the one-based row position on this page (i + 1). It keys checkStates and is passed
     * as the listener's value; list pages always report last as false.
     */
    private void bindCheckListener(QuestionBean questionBean, RadioGroup radioGroup, int index) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                QuestionAnswerBean answerBean;
                Logger2.info(TAG, "cacheView put " + checkedId);
                // Recorded before the answer is built, so the layout callback in generateList
                // re-checks this id later.
                checkStates.put(index, checkedId);
                // Only the three fixed button ids map to answers. Any other id, such as -1 when
                // the group is cleared, yields a null bean, which is still passed to the listener.
                switch (checkedId) {
                    case R.id.rbtn_yes:
                        answerBean = new QuestionAnswerBean(questionBean.getQtName(), getString(R.string.have));
                        break;
                    case R.id.rbtn_no:
                        answerBean = new QuestionAnswerBean(questionBean.getQtName(), getString(R.string.none));
                        break;
                    case R.id.rbtn_uncertain:
                        answerBean = new QuestionAnswerBean(questionBean.getQtName(), getString(R.string.not_know));
                        break;
                    default:
                        answerBean = null;
                        break;
                }
                if (listener != null) {
                    listener.onAnswerChanged(answerBean, index, false);
                }
            }
        });
    }

    private void applyRadioIndicator(View inflate, RadioButton radioButton) {
        Drawable checkedDrawable = AppCompatResources.getDrawable(inflate.getContext(), R.drawable.shape_radio_select);
        // setCompoundDrawables draws with the drawable's own bounds, so without this explicit
        // setBounds the indicator would have zero size.
        checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, checkedDrawable, null);
    }

    /**
     * Builds the rows for one multi-question page. Rows are cached by position in viewCache, so
     * later calls from setTitleIndex or a rebuilt view reuse the same inflated rows and only
     * renumber them from startIndex.
     */
    private void generateList(List<QuestionBean> list, int startIndex) {
        Logger2.info(TAG, "generateList size " + list.size());
        listContainer.setBackgroundColor(Color.TRANSPARENT);
        // Detaches rows from this container so the parent check below adds them again.
        listContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            QuestionBean questionBean = list.get(i);
            View cacheView = viewCache.get(i);
            if (cacheView == null) {
                cacheView = View.inflate(listContainer.getContext(), R.layout.view_questionnaire_checkbox, null);
                viewCache.put(i, cacheView);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            cacheView.setLayoutParams(params);
            HwTextView questionView = cacheView.findViewById(R.id.item_question);
            // For example, startIndex 3 and i 0 show "4" followed by the question name.
            questionView.setText((i + startIndex + 1) + questionBean.getQtName());
            cacheView.setId(i);
            final ViewParent parent = cacheView.getParent();
            Logger2.info(TAG, "parent = " + parent);
            // addView throws if a child already has a parent, so a row still attached elsewhere is
            // not added.
            if (parent == null) {
                listContainer.addView(cacheView);
            }
            final int index = i + 1;
            RadioGroup radioGroup = cacheView.findViewById(R.id.list_radioGroup);
            // The saved choice is re-applied whenever the group is laid out. Calling check with
            // the id already checked fires no change event, so repeated layouts are harmless.
            radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Logger2.info(TAG, "cacheView = " + checkStates.get(index));
                if (checkStates.get(index) != null) {
                    radioGroup.check(checkStates.get(index));
                }
            });
            // The restore in the layout callback runs after this listener is bound, so a restored
            // list choice is reported to the listener again.
            bindCheckListener(questionBean, radioGroup, index);
        }
    }
}
