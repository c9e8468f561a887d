/*
 * Represents a page with one question. The constructor fixes questionCount at 1, and setQuestion
 * clears the list before adding, so after setQuestion the list holds only the latest question.
 */
package com.hihonor.dralenor.bean;
import com.hihonor.heartstudy.bean.BaseQuestion;

/**
 * 单项题框<br>
 * <br>
 * 提供了设置题的内容，获取题的内容的接口
 */
public class QuestionSingleBean extends BaseQuestion {
    /**
     * 构建QuestionSingleBean
     */
    public QuestionSingleBean() {
        this.questionCount = 1;
    }

    /**
     * 获取问题
     */
    public QuestionBean getQuestion() {
        return this.questionList.get(0);
    }

    /**
     * 设置问题
     */
    public void setQuestion(QuestionBean qBean) {
        this.questionList.clear();
        this.questionList.add(qBean);
    }

    @Override
    public String getQuestionType() {
        return "QuestionSingle";
    }
}
