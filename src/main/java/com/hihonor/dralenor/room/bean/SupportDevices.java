/*
 * Holds one device series for t_device_series: series id and name, a brief, profile and icon text,
 * a language, a category number, and flags for heart and sleep support. Room fills the public
 * fields by column name, and the accessors only pass values through.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 本地支持列表(展示)
 */
@Entity(tableName = "t_device_series")
public class SupportDevices {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id;

    /**
     * 更新标记
     */
    @ColumnInfo(name = "update_at")
    public boolean isUpdateAt;

    /**
     * 是否支持心电功能
     */
    @ColumnInfo(name = "ability_heart")
    public boolean isAbilityHeart;

    /**
     * 是否支持睡眠功能
     */
    @ColumnInfo(name = "ability_sleep")
    public boolean isAbilitySleep;

    /**
     * 设备系列ID
     */
    @ColumnInfo(name = "series_id")
    public String seriesId;

    /**
     * 设备系列名称
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * 设备系列简介
     */
    @ColumnInfo(name = "brief")
    public String brief;

    /**
     * 设备资料
     */
    @ColumnInfo(name = "profile")
    public String profile;

    /**
     * 图标
     */
    @ColumnInfo(name = "icon")
    public String icon;

    /**
     * 语言
     */
    @ColumnInfo(name = "language")
    public String language;

    /**
     * 设备类型ID
     */
    @ColumnInfo(name = "category")
    public int category;

    public String getBrief() {
        return brief;
    }

    /**
     * category is a plain int, so a row whose category was never set reads 0.
     */
    public int getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public boolean isAbilityHeart() {
        return isAbilityHeart;
    }

    public boolean isAbilitySleep() {
        return isAbilitySleep;
    }

    /**
     * Although its column is named update_at, this is a boolean flag, stored by Room as 0 or 1,
     * not a time.
     */
    public boolean isUpdateAt() {
        return isUpdateAt;
    }

    /**
     * The setters for the three boolean fields drop the is prefix (setAbilityHeart,
     * setAbilitySleep, setUpdateAt). This pairs them with the getters isAbilityHeart,
     * isAbilitySleep and isUpdateAt.
     */
    public void setAbilityHeart(boolean abilityHeart) {
        isAbilityHeart = abilityHeart;
    }

    public void setAbilitySleep(boolean abilitySleep) {
        isAbilitySleep = abilitySleep;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setUpdateAt(boolean updateAt) {
        isUpdateAt = updateAt;
    }
}
