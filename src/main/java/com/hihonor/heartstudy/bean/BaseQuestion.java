/*
 * Abstract base that holds a question list and a question count; each subclass reports its type
 * through getQuestionType. The two string constants are type values a subclass can return.
 */
package com.hihonor.heartstudy.bean;
import com.hihonor.dralenor.bean.QuestionBean;

import java.util.ArrayList;

/**
 * 超类
 */
public abstract class BaseQuestion {
    public static final String QUESTION_LIST = "QuestionList";
    public static final String QUESTION_SINGLE = "QuestionSingle";
    /**
     * Not derived from questionList, and this class does not keep the two in step.
     */
    public int questionCount = 0;
    public ArrayList<QuestionBean> questionList = new ArrayList<QuestionBean>();

    public int getQuestionCount() {
        return questionCount;
    }

    public ArrayList<QuestionBean> getQuestionList() {
        return questionList;
    }

    /**
     * 获取列表类型
     *
     * @return 列表类型
     */
    abstract public String getQuestionType();
}
