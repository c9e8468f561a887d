/*
 * Holds a questionnaire's pages in order, together with a running total of their questions. Pages
 * come in through addQuestion or addQuestionList. Both add each page's getQuestionCount to
 * questionCount at the moment the page is added, so the total reflects each page's count at that
 * time.
 */
package com.hihonor.dralenor.bean;
import com.hihonor.heartstudy.bean.BaseQuestion;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险评估的页面数据<br>
 * <br>
 * 目前由单个页面问题框、多项页面问题框组成。<br>
 * 单个页面问题框类：QuestionSingleBean；<br>
 * 多项页面问题框类：QuestionListBean；<br>
 * 继承BaseQuestion类
 */
public class QuestionPageBean {
    public static final String TAG = QuestionPageBean.class.getSimpleName() + "_";

    public int questionCount = 0;
    /**
     * 问题数据列表
     */
    public List<BaseQuestion> list = new ArrayList<>();

    /**
     * 构建QuestionPageBean
     */
    public QuestionPageBean() {
    }

    /**
     * 添加单项问题
     */
    public void addQuestion(BaseQuestion pageBean) {
        if (pageBean == null) {
            Logger2.warn(TAG, "addQuestion bean is null");
            return;
        }
        this.list.add(pageBean);
        this.questionCount += pageBean.getQuestionCount();
    }

    /**
     * 添加多项问题
     */
    public void addQuestionList(List<? extends BaseQuestion> questionListBeans) {
        this.list.addAll(questionListBeans);
        // Counts each page's own questions, the same way as addQuestion.
        for (BaseQuestion page : questionListBeans) {
            this.questionCount += page.getQuestionCount();
        }
    }

    public BaseQuestion getItem(int position) {
        return list.get(position);
    }

    public int getPageCount() {
        return list.size();
    }

    /**
     * 获取存储问题的数据结构
     */
    public List<BaseQuestion> getPageQuestionList() {
        // Returns the backing list itself, so pages added through it are not counted in
        // questionCount.
        return this.list;
    }

    public QuestionBean getQuestion(int position) {
        // A position below the page count gives the first question of that page. A higher position
        // indexes into the last page, offset by the page count. With 3 pages, position 1 gives
        // page 1's first question and position 5 gives the last page's question at index 2. With
        // no pages, list.get(-1) throws IndexOutOfBoundsException.
        if (position >= this.list.size()) {
            // 最大的索引-----> 页面 - list.size + 题目id
            BaseQuestion questionList = this.list.get(this.list.size() - 1);
            return questionList.getQuestionList().get(position - this.list.size());
        } else {
            BaseQuestion question = list.get(position);
            // 直接通过索引获取
            return question.getQuestionList().get(0);
        }
    }

    /**
     * 获取问题页面的问题的个数<br>
     * <br>
     * 目前由单个页面问题框、多项页面问题框组成。<br>
     * 单个页面问题框类：QuestionSingleBean；<br>
     * 多项页面问题框类：QuestionListBean；
     */
    public int getQuestionCount() {
        return questionCount;
    }
}
