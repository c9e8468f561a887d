/*
 * Carries one period's measurement counts (normal, high, low, irregular, atrial fibrillation,
 * premature beat, exception and total) plus a display date, and moves them through an Android
 * Parcel. The static factories build it from a single AtrialDailyData or AtrialMonthData record.
 * The list factories first merge every item into one fresh record through its add method, then
 * hand that record to the single-record factory. Dates come from the timeData millisecond array
 * and are formatted with DateUtils2.SLASH_DATE_FORMAT; the list factories replace the single date
 * with a "start - end" range built from timeData[0] and timeData[1]. The Parcel constructor,
 * readFromParcel and writeToParcel all share one field order.
 */
package com.hihonor.dralenor.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;

import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;

import java.util.Date;
import java.util.List;

/**
 *  the measure scale data
 */
public class HomeMeasureScaleDetail implements Parcelable {
    /**
     * Starts as an empty string, so a detail built with no time data or with a null Parcel still
     * has a non-null date.
     */
    public String date = "";

    public int rateNormalNum;

    public int totalTimes;

    public int exceptionTimes;

    public int rateIrregularNum;

    public int rateHighNum;

    public int rateLowNum;

    public int atrialFibrillationNum;

    public int prematureBeatNum;

    /**
     * HomeMeasureScaleDetail
     */
    public HomeMeasureScaleDetail() {
        // Delegates with a null Parcel, which the Parcel constructor treats as "read nothing", so
        // date stays empty and every count stays 0.
        this(null);
    }

    public HomeMeasureScaleDetail(Parcel in) {
        // This null guard is what lets the no-argument constructor reuse this constructor without
        // touching a parcel.
        if (in == null) {
            return;
        }
        // Reads the date first, then the eight ints from rateNormalNum to prematureBeatNum, in the
        // same order writeToParcel writes them.
        date = in.readString();
        rateNormalNum = in.readInt();
        totalTimes = in.readInt();
        exceptionTimes = in.readInt();
        rateIrregularNum = in.readInt();
        rateHighNum = in.readInt();
        rateLowNum = in.readInt();
        atrialFibrillationNum = in.readInt();
        prematureBeatNum = in.readInt();
    }

    /**
     * create from daily data
     * @param home data
     * @param timeData time data
     * @return HomeMeasureScaleDetail
     */
    public static HomeMeasureScaleDetail createFromDailyData(AtrialDailyData home, long[] timeData) {
        HomeMeasureScaleDetail detail = new HomeMeasureScaleDetail();
        // Only timeData[0] is used here, and a null or empty array leaves date empty. For example,
        // timeData {t} gives date = SLASH_DATE_FORMAT.format(new Date(t)).
        if (timeData != null && timeData.length > 0) {
            String format = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[0]));
            detail.setDate(format);
        }
        // A null record still returns a non-null detail, with every count left at 0.
        if (home != null) {
            detail.setRateNormalNum(home.getRateNormalNum());
            detail.setTotalTimes(home.getTotalTimes());
            detail.setExceptionTimes(home.getExceptionTimes());
            detail.setRateIrregularNum(home.getRateIrregularNum());
            detail.setRateHighNum(home.getRateHighNum());
            detail.setRateLowNum(home.getRateLowNum());
            detail.setAtrialFibrillationNum(home.getAtrialFibrillationNum());
            detail.setPrematureBeatNum(home.getPrematureBeatNum());
        }
        return detail;
    }

    /**
     * create from daily data list
     * @param dataList data list
     * @param timeData time data
     * @return HomeMeasureScaleDetail
     */
    public static HomeMeasureScaleDetail createFromDailyList(List<AtrialDailyData> dataList, long[] timeData) {
        HomeMeasureScaleDetail detail;
        // Starts from a new AtrialDailyData and folds each list item into it through add, so
        // createFromDailyData sees one merged record.
        AtrialDailyData home = new AtrialDailyData();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                home.add(dataList.get(i));
            }
            detail = createFromDailyData(home, timeData);
        } else {
            // A null or empty list yields a detail whose counts are all 0.
            detail = new HomeMeasureScaleDetail();
        }
        // Replaces the single date set by createFromDailyData with a range, and this also runs for
        // an empty list. For example, timeData {a, b} gives "fmt(a) - fmt(b)". timeData[1] is read
        // whenever the array is non-empty, so callers pass at least two entries.
        if (timeData != null && timeData.length > 0) {
            String format = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[0]));
            String format2 = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[1]));
            detail.setDate(format + " - " + format2);
        }
        return detail;
    }

    /**
     * create from month data
     * @param monthData month data
     * @param timeData timeData
     * @return HomeMeasureScaleDetail
     */
    public static HomeMeasureScaleDetail createFromMonthData(AtrialMonthData monthData, long[] timeData) {
        HomeMeasureScaleDetail detail = new HomeMeasureScaleDetail();
        if (timeData != null && timeData.length > 0) {
            String format = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[0]));
            detail.setDate(format);
        }
        if (monthData != null) {
            detail.setRateNormalNum(monthData.getRateNormalNum());
            detail.setTotalTimes(monthData.getTotalTimes());
            detail.setExceptionTimes(monthData.getExceptionTimes());
            detail.setRateIrregularNum(monthData.getRateIrregularNum());
            detail.setRateHighNum(monthData.getRateHighNum());
            detail.setRateLowNum(monthData.getRateLowNum());
            detail.setAtrialFibrillationNum(monthData.getAtrialFibrillationNum());
            detail.setPrematureBeatNum(monthData.getPrematureBeatNum());
        }
        return detail;
    }

    /**
     * create from month list
     * @param dataList month list
     * @param timeData timeData
     * @return HomeMeasureScaleDetail
     */
    public static HomeMeasureScaleDetail createFromMonthList(List<AtrialMonthData> dataList, long[] timeData) {
        HomeMeasureScaleDetail detail;
        // Same merge as the daily list factory: each month item is folded through add into one
        // fresh AtrialMonthData before createFromMonthData runs.
        AtrialMonthData home = new AtrialMonthData();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                home.add(dataList.get(i));
            }
            detail = createFromMonthData(home, timeData);
        } else {
            // 空数据，
            detail = new HomeMeasureScaleDetail();
        }
        // Unlike the daily list factory, the range is set only when dataList has items, so an
        // empty month list keeps an empty date. A non-empty array must still hold at least two
        // entries, because timeData[1] is read.
        if (timeData != null && timeData.length > 0 && !CommonUtil.isEmptyList(dataList)) {
            String format = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[0]));
            String format2 = DateUtils2.SLASH_DATE_FORMAT.format(new Date(timeData[1]));
            detail.setDate(format + " - " + format2);
        }
        return detail;
    }

    public int getAtrialFibrillationNum() {
        return atrialFibrillationNum;
    }

    public String getDate() {
        return date;
    }

    public int getExceptionTimes() {
        return exceptionTimes;
    }

    public int getPrematureBeatNum() {
        return prematureBeatNum;
    }

    public int getRateHighNum() {
        return rateHighNum;
    }

    public int getRateIrregularNum() {
        return rateIrregularNum;
    }

    public int getRateLowNum() {
        return rateLowNum;
    }

    public int getRateNormalNum() {
        return rateNormalNum;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * readFromParcel
     * @param in Parcel
     */
    public void readFromParcel(Parcel in) {
        date = in.readString();
        rateNormalNum = in.readInt();
        totalTimes = in.readInt();
        exceptionTimes = in.readInt();
        rateIrregularNum = in.readInt();
        rateHighNum = in.readInt();
        rateLowNum = in.readInt();
        atrialFibrillationNum = in.readInt();
        prematureBeatNum = in.readInt();
    }

    public void setAtrialFibrillationNum(int atrialFibrillationNum) {
        this.atrialFibrillationNum = atrialFibrillationNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExceptionTimes(int exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

    public void setPrematureBeatNum(int prematureBeatNum) {
        this.prematureBeatNum = prematureBeatNum;
    }

    public void setRateHighNum(int rateHighNum) {
        this.rateHighNum = rateHighNum;
    }

    public void setRateIrregularNum(int rateIrregularNum) {
        this.rateIrregularNum = rateIrregularNum;
    }

    public void setRateLowNum(int rateLowNum) {
        this.rateLowNum = rateLowNum;
    }

    public void setRateNormalNum(int rateNormalNum) {
        this.rateNormalNum = rateNormalNum;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in writeToParcel's
     * order.
     */
    public static final Creator<HomeMeasureScaleDetail> CREATOR = new Creator<HomeMeasureScaleDetail>() {
        @Override
        public HomeMeasureScaleDetail createFromParcel(Parcel source) {
            return new HomeMeasureScaleDetail(source);
        }

        @Override
        public HomeMeasureScaleDetail[] newArray(int size) {
            return new HomeMeasureScaleDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match both the Parcel constructor and readFromParcel.
        dest.writeString(date);
        dest.writeInt(rateNormalNum);
        dest.writeInt(totalTimes);
        dest.writeInt(exceptionTimes);
        dest.writeInt(rateIrregularNum);
        dest.writeInt(rateHighNum);
        dest.writeInt(rateLowNum);
        dest.writeInt(atrialFibrillationNum);
        dest.writeInt(prematureBeatNum);
    }

}
