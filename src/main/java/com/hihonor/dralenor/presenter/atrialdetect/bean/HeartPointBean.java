/*
 * Groups the coordinates for one heart chart: a list of normal points and three lists of
 * DisturbPoint spans. Each span marks a horizontal range from startX to endX with a type code.
 * Getters return the stored lists themselves and setters replace them, so a caller can fill the
 * default lists in place or swap in its own.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import com.hihonor.heartstudy.view.component.AtrialChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的坐标位
 */
public class HeartPointBean {
    /**
     * No initializer, so this stays null until setNormalHeart is called, while the three disturb
     * lists start empty.
     */
    public List<AtrialChartView.ChartPoint> mNormalHeart; //正常的点坐标
    /**
     * Abnormal rr interval type
     */
    public List<DisturbPoint> mDisturbPoint = new ArrayList<>();

    /**
     * Irregular rr interval type
     */
    public List<DisturbPoint> mDisturb4Point = new ArrayList<>();

    /**
     * Irregular rr interval type
     */
    public List<DisturbPoint> mDisturb2Point = new ArrayList<>();

    /**
     * Returns the live list, so additions here are seen by every holder of this bean.
     */
    public List<DisturbPoint> getDisturb2Point() {
        return mDisturb2Point;
    }

    public List<DisturbPoint> getDisturb4Point() {
        return mDisturb4Point;
    }

    public List<DisturbPoint> getDisturbPoint() {
        return mDisturbPoint;
    }

    public List<AtrialChartView.ChartPoint> getNormalHeart() {
        return mNormalHeart;
    }

    /**
     * Replaces the list outright; passing null makes the matching getter return null.
     */
    public void setDisturb2Point(List<DisturbPoint> disturb2Point) {
        mDisturb2Point = disturb2Point;
    }

    public void setDisturb4Point(List<DisturbPoint> disturb4Point) {
        mDisturb4Point = disturb4Point;
    }

    public void setDisturbPoint(List<DisturbPoint> disturbPoint) {
        mDisturbPoint = disturbPoint;
    }

    public void setNormalHeart(List<AtrialChartView.ChartPoint> normalHeart) {
        mNormalHeart = normalHeart;
    }

    /**
     * 干扰点的坐标位
     */
    public static class DisturbPoint {
        /**
         * No check keeps startX at or below endX; the constructor stores both as given.
         */
        public float startX; ///< Interference start
        public float endX; ///< End of interference
        /**
         * Stays 0 after construction until setDisturbType is called, since the constructor sets
         * only the two coordinates.
         */
        public int DisturbType; ///< Interference type

        /**
         * constructor
         * @param startX float
         * @param endX float
         */
        public DisturbPoint(float startX, float endX) {
            this.startX = startX;
            this.endX = endX;
        }

        /**
         * getter
         * @return int
         */
        public int getDisturbType() {
            return DisturbType;
        }

        /**
         * getter
         * @return float
         */
        public float getEndX() {
            return endX;
        }

        /**
         * getter
         * @return float
         */
        public float getStartX() {
            return startX;
        }

        /**
         * setter
         * @param disturbType int
         */
        public void setDisturbType(int disturbType) {
            DisturbType = disturbType;
        }

        /**
         * setter
         * @param endX float
         */
        public void setEndX(float endX) {
            this.endX = endX;
        }

        /**
         * setter
         * @param startX float
         */
        public void setStartX(float startX) {
            this.startX = startX;
        }
    }
}
