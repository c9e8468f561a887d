/*
 * Room entity for one heart measurement result: its string id, time, minimum, average and maximum
 * heart rate, prediction result, auto or manual type, upload flag, display flag, premature-beat
 * flag and a copy index. It also implements Parcelable so a result can be passed between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel all use the same
 * twelve-field order, and that order is the wire format. The detail entity refers to this table's
 * id through a cascading foreign key.
 */
package com.hihonor.dralenor.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_heart_study_result")
public class AtrialDetectData implements Parcelable {
    /**
     * Values stored in measureType: 0 for an automatic measurement, 1 for a manual one.
     */
    public static final int MEASURE_TYPE_AUTO = 0;
    public static final int MEASURE_TYPE_MANUAL = 1;

    /**
     * Parcelable factory required by Android; it rebuilds an instance through the Parcel
     * constructor and sizes arrays for bulk unparcelling.
     */
    public static final Creator<AtrialDetectData> CREATOR = new Creator<AtrialDetectData>() {
        @Override
        public AtrialDetectData createFromParcel(Parcel in) {
            return new AtrialDetectData(in);
        }

        @Override
        public AtrialDetectData[] newArray(int size) {
            return new AtrialDetectData[size];
        }
    };

    /**
     * 测量id
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    /**
     * 是否已上传，上传成功后为true
     */
    @ColumnInfo(name = "upload")
    public boolean isUpload;

    /**
     * 测量时间
     */
    @ColumnInfo(name = "time_stamp")
    public long timeStamp;

    /**
     * 最小心率
     */
    @ColumnInfo(name = "min_heart_rate")
    public int minHearRate;

    /**
     * 平均心率
     */
    @ColumnInfo(name = "avg_heart_rate")
    public int averageHeartRate;

    /**
     * 最大心率
     */
    @ColumnInfo(name = "max_heart_rate")
    public int maxHeartRate;

    /**
     * 房颤预测结果
     */
    @ColumnInfo(name = "result")
    public int predictResult;

    /**
     * 测量类型, 自动 {@link AtrialDetectData#MEASURE_TYPE_AUTO} ,手动{@link AtrialDetectData#MEASURE_TYPE_MANUAL}
     */
    @ColumnInfo(name = "measure_type")
    public int measureType;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_at")
    public long updateAt;

    /**
     * 是否展示
     */
    @ColumnInfo(name = "is_draw")
    public int isDraw;

    /**
     * 是否有心率异动
     */
    @ColumnInfo(name = "is_prem_beat")
    public int isPremBeat;

    /**
     * Stored in copy_index and written last in the parcel layout, so it must stay last in the read
     * methods too.
     */
    @ColumnInfo(name = "copy_index")
    public int copyIndex;

    /**
     * Reads fields in exactly the order writeToParcel writes them: string, long, five ints, long,
     * one byte, then three ints. Changing one side without the other shifts every later field.
     */
    public AtrialDetectData(Parcel in) {
        // Set before the null check, so an object built without a parcel starts with isPremBeat 1,
        // while one read from a parcel gets the written value.
        isPremBeat = 1;
        // A null parcel leaves the remaining fields at their Java defaults (null id, zero numbers,
        // false upload), which is how the no-argument constructor builds an empty object.
        if (in == null) {
            return;
        }
        id = in.readString();
        timeStamp = in.readLong();
        minHearRate = in.readInt();
        averageHeartRate = in.readInt();
        maxHeartRate = in.readInt();
        predictResult = in.readInt();
        measureType = in.readInt();
        updateAt = in.readLong();
        // The upload flag travels as one byte; any non-zero byte reads back as true, matching the
        // 1 or 0 written below.
        isUpload = in.readByte() != 0;
        isDraw = in.readInt();
        isPremBeat = in.readInt();
        copyIndex = in.readInt();
    }

    /**
     * Delegates with a null parcel, so the only non-default field on a new object is isPremBeat
     * set to 1.
     */
    public AtrialDetectData() {
        this(null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public int getMinHearRate() {
        return minHearRate;
    }

    public void setMinHearRate(int minHearRate) {
        this.minHearRate = minHearRate;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getPredictResult() {
        return predictResult;
    }

    public void setPredictResult(int predictResult) {
        this.predictResult = predictResult;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamps) {
        this.timeStamp = timeStamps;
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public int getIsDraw() {
        return isDraw;
    }

    public void setIsDraw(int draw) {
        this.isDraw = draw;
    }

    public int getIsPremBeat() {
        return isPremBeat;
    }

    /**
     * 是否有明显心率异动
     *
     * @param premBeat 心率异动标记
     */
    public void setIsPremBeat(int premBeat) {
        this.isPremBeat = premBeat;
    }

    /**
     * Same read sequence as the Parcel constructor, but it refills this existing object and
     * assumes a non-null parcel.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        timeStamp = in.readLong();
        minHearRate = in.readInt();
        averageHeartRate = in.readInt();
        maxHeartRate = in.readInt();
        predictResult = in.readInt();
        measureType = in.readInt();
        updateAt = in.readLong();
        isUpload = in.readByte() != 0;
        isDraw = in.readInt();
        isPremBeat = in.readInt();
        copyIndex = in.readInt();
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the parcel format; for example the boolean is written as byte 1 or
     * 0 between updateAt and isDraw, and both readers expect it at that position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(timeStamp);
        dest.writeInt(minHearRate);
        dest.writeInt(averageHeartRate);
        dest.writeInt(maxHeartRate);
        dest.writeInt(predictResult);
        dest.writeInt(measureType);
        dest.writeLong(updateAt);
        dest.writeByte((byte) (isUpload ? 1 : 0));
        dest.writeInt(isDraw);
        dest.writeInt(isPremBeat);
        dest.writeInt(copyIndex);
    }

    public int getCopyIndex() {
        return copyIndex;
    }

    public void setCopyIndex(int copyIndex) {
        this.copyIndex = copyIndex;
    }
}
