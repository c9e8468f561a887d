/*
 * Holds one answer option: answer text, an int value and a next-question index. It is Serializable
 * so it can be stored or passed as a whole.
 */
package com.hihonor.dralenor.bean;

import java.io.Serializable;

/**
 * 风险评估类
 */
public class QuestionAnswerBean implements Serializable {
    public String question; // 问题
    public String answer;
    public int next = 1; // 下一个问题
    public int value;

    /**
     * The other two constructors delegate here, so the next = 1 initializer is always overwritten,
     * either by the caller's value or by the literal 1.
     */
    public QuestionAnswerBean(String answer, int value, int next) {
        this.answer = answer;
        this.value = value;
        this.next = next;
    }

    /**
     * Example: ("Q", "A") gives question "Q", answer "A", value 0 and next 1.
     */
    public QuestionAnswerBean(String question, String answer) {
        this(answer, 0, 1);
        this.question = question;
    }

    public QuestionAnswerBean(String answer, int value) {
        this(answer, value, 1);
    }

    public String getAnswer() {
        return answer;
    }

    public int getNext() {
        return next;
    }

    public String getQuestion() {
        return question;
    }

    public int getValue() {
        return value;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
