package com.hihonor.dralenor.bean.find;

public class FindColumn{
    public String articleUrl;

    /**
     * Kept as a raw String, so any ordering or formatting of times must be done by the caller.
     */
    public String createTime;

    public String label;

    public String secondLabel;

    public String subTitle;

    public String thumbnail;

    public String title;

    /**
     * Same raw string form as createTime, and no rule ties the two together.
     */
    public String updateTime;

    public String getArticleUrl() {
        return this.articleUrl;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSecondLabel() {
        return this.secondLabel;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * No format check, so an empty or malformed address is stored as given.
     */
    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
