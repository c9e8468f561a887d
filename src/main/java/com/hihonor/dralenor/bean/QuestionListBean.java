/*
 * Represents a page of several questions. addQuestion appends to the inherited question list and
 * raises questionCount by one, so the count tracks the questions added through it.
 */
package com.hihonor.dralenor.bean;
import com.hihonor.heartstudy.bean.BaseQuestion;

/**
 * 多项题框<br>
 * <br>
 * 提供了增加题，获取题内容
 */
public class QuestionListBean extends BaseQuestion {

    /**
     * 构建QuestionListBean
     */
    public QuestionListBean() {
    }

    /**
     * 添加子问题
     */
    public void addQuestion(QuestionBean questionBean) {
        this.questionList.add(questionBean);
        this.questionCount++;
    }

    @Override
    public String getQuestionType() {
        return "QuestionList";
    }

}
