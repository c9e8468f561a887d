/*
 * Describes one question by its name, type, answer options, chosen answer, score and pre index.
 * The constructor sets only the name, so the option list, the type and the chosen answer stay null
 * until their setters run.
 */
package com.hihonor.dralenor.bean;

import java.util.List;

public class QuestionBean {

    public final static int INVALID_VALUE = 0;

    public String qtName;

    /**
     * 问题的选项
     */
    public List<QuestionAnswerBean> answerList;

    public String type;

    /**
     * 问题的总分值，默认是0
     */
    public int score = INVALID_VALUE;

    public int doNot;
    /**
     * Starts at -1, a value no list index takes, until setPre is called.
     */
    public int pre = -1;
    public QuestionAnswerBean answer; // 问题的选项

    public QuestionBean(String qtName) {
        this.qtName = qtName;
        this.doNot = doNot;
    }

    public QuestionAnswerBean getAnswer() {
        return answer;
    }

    public List<QuestionAnswerBean> getAnswerList() {
        return answerList;
    }

    public int getPre() {
        return pre;
    }

    public String getQtName() {
        return qtName;
    }

    public int getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public void setAnswer(QuestionAnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Sets answerList. There is no setter named after that field.
     */
    public void setList(List<QuestionAnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setPre(int pre) {
        this.pre = pre;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(String type) {
        this.type = type;
    }
}
