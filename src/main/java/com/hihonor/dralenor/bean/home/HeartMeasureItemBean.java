package com.hihonor.dralenor.bean.home;

public class HeartMeasureItemBean{
    /**
     * The only field with no preset, so it stays null until setColor is called.
     */
    public String color;
    public String desc = "未见异常";
    public String title = "666ppg";
    public String toDay = "2022/08/02";
    /**
     * Preset text, so a missing value does not show up as null.
     */
    public String toSecond = "03:56";

    public HeartMeasureItemBean() {
    }

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getToDay() {
        return toDay;
    }

    public String getToSecond() {
        return toSecond;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDay(String toDay) {
        this.toDay = toDay;
    }

    public void setToSecond(String toSecond) {
        this.toSecond = toSecond;
    }
}
