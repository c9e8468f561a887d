/*
 * One knowledge article in a list, with id, title, url, last update date, a top flag, a score, the
 * fields scorenumy and scorenumn, a view count and a description. Every field, the flag and counts
 * included, is a public String, so any numeric or boolean use requires the caller to parse it and
 * to handle null or malformed text.
 */
package support.help.model;

import java.io.Serializable;

/**
 * 相关问题列表中的问题知识内容
 */
public class KnowledgeItem implements Serializable {

    public String knowledgeId;
    public String knowledgeTitle;
    public String url;
    /**
     * Kept as the raw String; no date parsing or format check happens in this class.
     */
    public String lastUpdateDate;
    /**
     * A String, not a boolean, so test it by comparing text; an unset value is null.
     */
    public String isTop;
    public String score;
    public String scorenumy;
    public String scorenumn;
    public String viewnum;
    public String description;

    public void setScorenumn(String scorenumn) {
        this.scorenumn = scorenumn;
    }

    public void setScorenumy(String scorenumy) {
        this.scorenumy = scorenumy;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public String getDescription() {
        return description;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getScore() {
        return score;
    }

    public String getScorenumn() {
        return scorenumn;
    }

    public String getScorenumy() {
        return scorenumy;
    }

    public String getUrl() {
        return url;
    }

    public String getViewnum() {
        return viewnum;
    }

    /**
     * The label printed is ProblemKnowBean rather than the class name, so log searches must use
     * that label; each value is quoted, and null prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProblemKnowBean{" +
                "knowledgeId='" + knowledgeId + '\'' +
                ", knowledgeTitle='" + knowledgeTitle + '\'' +
                ", url='" + url + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", isTop='" + isTop + '\'' +
                ", score='" + score + '\'' +
                ", scorenumy='" + scorenumy + '\'' +
                ", scorenumn='" + scorenumn + '\'' +
                ", viewnum='" + viewnum + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
