/*
 * Mutable holder with one getter and one setter per field and no checks, so the strings stay null
 * and score and timeStamp stay 0 until they are set.
 */
package com.hihonor.heartstudy.bean;

/**
 * One filled-in questionnaire as it is uploaded to and downloaded from the study server: the
 * questionnaire id, the answer id, the answers (JSON text), the score and when it was answered
 * (epoch milliseconds).
 */
public class QuestionnaireBean {
    private String naireId;

    private String answerId;

    /**
     * Kept as raw JSON text; nothing here parses or validates it.
     */
    private String answer;

    private int score;

    /**
     * A long, because epoch milliseconds are beyond the int range.
     */
    private long timeStamp;

    public String getNaireId() {
        return naireId;
    }

    public void setNaireId(String naireId) {
        this.naireId = naireId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
