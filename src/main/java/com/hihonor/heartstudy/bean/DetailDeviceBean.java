/*
 * Describes one device model: icon and poster image URLs, a model id, a name and a series id, each
 * with a getter and a setter. Only setImageIcon does anything beyond storing the value, logging
 * whether the URL is empty before it is stored.
 */
package com.hihonor.heartstudy.bean;

import android.text.TextUtils;

import app.util2.Logger2;

/**
 * DetailDeviceBean
 */
public class DetailDeviceBean {
    public static final String TAG = "DetailDeviceBean";

    /**
     * imageIconurl图片
     */
    public String imageIcon;

    /**
     * imagePosterurl图片
     */
    public String imagePoster;

    /**
     * id
     */
    public String modelId;

    public String name;

    /**
     * 系列id
     */
    public String seriesId;

    /**
     * getImageIcon
     *
     * @return String
     */
    public String getImageIcon() {
        return imageIcon;
    }

    /**
     * getImagePoster
     *
     * @return imagePoster
     */
    public String getImagePoster() {
        return imagePoster;
    }

    /**
     * getModelId
     *
     * @return id
     */
    public String getModelId() {
        return modelId;
    }

    /**
     * getName
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * getSeriesId
     *
     * @return 系列id
     */
    public String getSeriesId() {
        return seriesId;
    }

    public void setImageIcon( String imageIcon) {
        // Only whether the URL is empty goes to the debug log, not the URL itself. A null or empty
        // value is still stored.
        Logger2.debug(TAG, "image icon url empty?" + TextUtils.isEmpty(imageIcon));
        this.imageIcon = imageIcon;
    }

    public void setImagePoster( String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public void setModelId( String modelId) {
        this.modelId = modelId;
    }

    public void setName( String name) {
        this.name = name;
    }

    public void setSeriesId( String seriesId) {
        this.seriesId = seriesId;
    }
}
