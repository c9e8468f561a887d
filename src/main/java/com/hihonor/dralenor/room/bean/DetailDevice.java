/*
 * Maps one device model to a row of t_device_model, keeping its name, series and image references
 * beside a generated row id. Callers fill it through setters, and Room reads and writes the public
 * fields directly.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on model_id allows at most one row per model id, so inserting a second row with
 * the same model id raises a uniqueness conflict instead of adding a row.
 */
@Entity(tableName = "t_device_model", indices = {@Index(value = { "model_id" }, unique = true)})
public class DetailDevice {
    // Left at 0 on a new object, the id is assigned by SQLite on insert because autoGenerate is
    // set.
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id;
    @ColumnInfo(name = "model_id")
    public String modelId;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "image_icon")
    public String imageIcon;
    @ColumnInfo(name = "image_poster")
    public String imagePoster;
    @ColumnInfo(name = "series_id")
    public String seriesId;

    public int getId() {
        return id;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public String getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
