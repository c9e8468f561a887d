/*
 * Drives a questionnaire ViewPager over pre-built page views, taking questions from
 * QuestionPageBean. For a single-choice question it fills the page's RadioGroup with one button
 * per answer, using the answer index as the button id. Each choice is recorded in three places:
 * the answer and score in pageBean, the option index in checkIdMap, and the question name plus
 * answer text in answerMap, all keyed by position. setCheckIdMap has to be called before pages are
 * instantiated, because stored choices are restored only inside instantiateItem. calculateScore,
 * getAnswers and isAnswered then read the results.
 */
package com.hihonor.heartstudy.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.PagerAdapter;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.BaseQuestion;
import com.hihonor.dralenor.bean.QuestionAnswerBean;
import com.hihonor.dralenor.bean.QuestionPageBean;
import com.hihonor.dralenor.bean.QuestionSingleBean;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
    public static final String TAG = ViewPagerAdapter.class.getSimpleName();

    /**
     * Views are indexed by position and reused across instantiate and destroy, so a page's
     * RadioGroup keeps the buttons added the first time.
     */
    public List<View> pageViews;

    public QuestionPageBean pageBean;

    /**
     * Entries are keyed by page position, so answering a question again replaces its entry instead
     * of adding a new one.
     */
    public HashMap<Integer, QuestionAnswerBean> answerMap = new HashMap<>();

    // key为position，value为选项
    public HashMap<Integer, Integer> checkIdMap = new HashMap<>();

    public OnAnswerChangedListener pageListener;

    /**
     * This is rebuilt on every instantiateItem, so it describes only the page instantiated last.
     * Because ViewPager preloads neighbouring pages, that need not be the page on screen.
     */
    public PageHolder currentHolder = null;

    public View currentView;

    /**
     * ViewPagerAdapter 的构造函数
     *
     * @param pageBean pageBean
     * @param pageViews pageViews
     */
    public ViewPagerAdapter(QuestionPageBean pageBean, List<View> pageViews) {
        this.pageBean = pageBean;
        this.pageViews = pageViews;
    }

    /**
     * 适配控件内容
     * @param container container
     * @param position postion
     * @return View
     */
    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        Logger2.info(TAG, "position = " + position);
        currentHolder = new PageHolder();
        currentView = pageViews.get(position);
        // Pages that are not QuestionSingleBean, such as a page after the last question, are only
        // added to the container.
        BaseQuestion question = pageBean.getItem(position);
        // 表态改变Page中的现实，这里判断是不是单选页
        if (question instanceof QuestionSingleBean) {
            QuestionSingleBean singleBean = (QuestionSingleBean) question;
            currentHolder = new PageHolder();
            currentHolder.questionView = currentView.findViewById(R.id.item_question);
            // Numbering is one-based, so position 0 shows "1、" followed by the question name.
            currentHolder.questionView.setText(position + 1 + "、" + singleBean.getQuestion().getQtName());

            currentHolder.optionGroup = currentView.findViewById(R.id.RadioGroup);
            List<QuestionAnswerBean> answers = singleBean.getQuestion().getAnswerList();
            Logger2.debug(TAG, "getQtName " + singleBean.getQuestion().getQtName());
            // Options are added before the restore, so a button whose id equals checkId exists
            // when check is called.
            addOptions(currentHolder.optionGroup, answers);

            // 回显已选的选项
            Integer checkId = checkIdMap.get(position);
            // The restore runs before the new change listener is attached. It therefore writes the
            // answer, score and answerMap itself, without calling pageListener. For example,
            // checkIdMap {2→1} makes page 2 check button 1 and store answers.get(1).
            if (checkId != null) {
                currentHolder.optionGroup.check(checkId);
                // Button ids equal answer indexes, so the stored id indexes the answer list
                // directly.
                QuestionAnswerBean answer = answers.get(checkId);
                pageBean.getQuestion(position).setAnswer(answer);
                pageBean.getQuestion(position).setScore(answer.getValue());
                Logger2.info(TAG, "put checkId " + position);
                checkIdMap.put(position, checkId);
                // 保存答案
                answerMap.put(position, new QuestionAnswerBean(singleBean.getQuestion().getQtName(),
                        answer.getAnswer()));
            }

            // 添加回调
            currentHolder.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 设置选中答案
                    QuestionAnswerBean answer = answers.get(checkedId);
                    pageBean.getQuestion(position).setAnswer(answer);
                    pageBean.getQuestion(position).setScore(answer.getValue());

                    // 更新选中信息
                    Logger2.info(TAG, "put checkId " + position);
                    checkIdMap.put(position, checkedId);
                    // 更新答案
                    answerMap.put(position, new QuestionAnswerBean(singleBean.getQuestion().getQtName(),
                            answer.getAnswer()));

                    // 更新回调
                    if (pageListener != null) {
                        // The listener is notified only after all three stores are updated, so it
                        // sees the new choice, for instance through isAnswered.
                        pageListener.onAnswerChanged();
                    }
                }
            });
        }
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(currentView);
        return currentView;
    }

    /**
     * Inflates one RadioButton per answer, with id equal to its index, and puts the
     * shape_radio_select drawable at the right end of the last button. It does nothing when the
     * group already has children, because a reinstantiated page keeps its view and would otherwise
     * get duplicate buttons.
     */
    private void addOptions(RadioGroup radioGroup, List<QuestionAnswerBean> answers) {
        // 如果group不为空，则直接返回，不需要创建了
        if (radioGroup.getChildCount() > 0) {
            return;
        }

        // 为RadioGroup添加RadioButton
        for (int j = 0; j < answers.size(); j++) {
            QuestionAnswerBean bean = answers.get(j);
            // The view is inflated without a parent, so its layout params are set explicitly to
            // full width and wrapped height before it is added.
            @SuppressLint("InflateParams") View view =
                    View.inflate(radioGroup.getContext(), R.layout.view_radio_button, null);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // Only an inflated RadioButton is added, so answers whose view is not a RadioButton
            // leave a gap in the id sequence.
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                radioButton.setText(bean.getAnswer());
                radioButton.setId(j);
                radioGroup.addView(radioButton);
                if (j == answers.size() - 1) {
                    Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.shape_radio_select);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    radioButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
    }

    /**
     * 获取当前answers
     *
     * @return List<QuestionAnswerBean> 选择的结果
     */
    public ArrayList<QuestionAnswerBean> getAnswers() {
        // A new list is built in HashMap iteration order, which is not guaranteed to follow page
        // order.
        return new ArrayList<>(answerMap.values());
    }

    /**
     * 获取当前选项选择map
     *
     * @return map
     */
    public HashMap<Integer, Integer> getCheckIdMap() {
        return checkIdMap;
    }

    /**
     * 计算总分数
     *
     * @return int 总分
     */
    public int calculateScore() {
        // Sums the score held by every question in pageBean; for example, scores 1, 3 and 0 give
        // 4. Questions never answered contribute whatever score pageBean already holds for them.
        int score = 0;
        for (int i = 0; i < pageBean.getQuestionCount(); i++) {
            score += pageBean.getQuestion(i).getScore();
        }
        Logger2.debug(TAG, "最后得分为" + score);

        return score;
    }

    /**
     * 返回view的个数
     *
     * @return int 页面个数
     */
    @Override
    public int getCount() {
        // The page count may exceed the question count, and isAnswered relies on that for pages
        // past the last question.
        return pageBean.getPageCount();
    }

    /**
     * 检查当前页的答案是否选择过答案
     *
     * @param position position 位置
     * @return boolean
     */
    public boolean isAnswered(int position) {
        // Returns true when a choice is stored for the page, or when the position lies past the
        // last question. With 5 questions, position 5 passes even though it has no choice.
        Logger2.info(TAG, "generateAnswer " + position);
        Logger2.info(TAG, "generateAnswer " + checkIdMap.get(position));
        // 当前页已经选择，或者在结果页直接放行
        return checkIdMap.get(position) != null || position >= pageBean.getQuestionCount();
    }

    /**
     * 答案改变回调接口
     */
    public interface OnAnswerChangedListener {
        /**
         * 答案改变回调接口
         */
        void onAnswerChanged();
    }

    /**
     * set监听器
     *
     * @param listener listener
     */
    public void setPageListener(OnAnswerChangedListener listener) {
        this.pageListener = listener;
    }

    /**
     * 回显配置
     *
     * @param checkIdMap checkIdMap
     */
    public void setCheckIdMap(HashMap<Integer, Integer> checkIdMap) {
        // The map is replaced, not copied, so later choices are written into the caller's map.
        // getCheckIdMap likewise returns the live map.
        this.checkIdMap = checkIdMap;
        Logger2.info(TAG, "setCheckMap = " + checkIdMap);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed from the container but kept in pageViews, so it can be added back
        // later with its buttons and checked state intact.
        container.removeView(pageViews.get(position));
    }

    /**
     * PageHolder
     */
    public class PageHolder {
        /**
         * 问题view
         */
        public TextView questionView;
        /**
         * RadioGroup
         */
        public RadioGroup optionGroup;
    }
}
