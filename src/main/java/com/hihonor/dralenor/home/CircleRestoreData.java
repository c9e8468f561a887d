/*
 * Holds a snapshot of state values (an angle, a duration, a peak signal, a check type, an optional
 * animation flag, a count and a list of chart Entry points) so they can be passed through an
 * Android Parcel and rebuilt. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR hands each incoming parcel to that constructor.
 */
package com.hihonor.dralenor.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class CircleRestoreData  implements Parcelable {
    public float curAngel;
    public int mDuringTime;
    public int maxSignal;
    public List<Entry> dataList;

    public int checkType;
    public Boolean isAnimRun;
    public int ppgCount;

    public Boolean getIsAnimRun() {
        return isAnimRun;
    }

    public int getCheckType() {
        return checkType;
    }

    public float getCurAngel() {
        return curAngel;
    }

    public List<Entry> getDataList() {
        return dataList;
    }

    public int getMaxSignal() {
        return maxSignal;
    }

    public int getPpgCount() {
        return ppgCount;
    }

    public int getDuringTime() {
        return mDuringTime;
    }

    public void setIsAnimRun(Boolean isAnimRun) {
        this.isAnimRun = isAnimRun;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCurAngel(float curAngel) {
        this.curAngel = curAngel;
    }

    public void setDataList(List<Entry> dataList) {
        this.dataList = dataList;
    }

    public void setMaxSignal(int maxSignal) {
        this.maxSignal = maxSignal;
    }

    public void setPpgCount(int ppgCount) {
        this.ppgCount = ppgCount;
    }

    public void setDuringTime(int duringTime) {
        mDuringTime = duringTime;
    }

    public CircleRestoreData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is a float, three ints, a tri-state byte, an int, then the Entry list. The
        // Parcel constructor reads in exactly this order, so adding or reordering a field here
        // needs the same change there.
        dest.writeFloat(curAngel);
        dest.writeInt(mDuringTime);
        dest.writeInt(maxSignal);
        dest.writeInt(checkType);
        // 0: null, 1: true, 2: false
        dest.writeByte((byte) (isAnimRun == null ? 0 : isAnimRun ? 1 : 2));
        dest.writeInt(ppgCount);
        // The list is written using each Entry's own parcel form and read back with Entry.CREATOR,
        // so a null list comes back as null.
        dest.writeTypedList(dataList);
    }



    //用来反序列化本类数据
    public static final Creator<CircleRestoreData> CREATOR = new Creator<CircleRestoreData>() {

        //READ FROM PARCEL
        @Override
        public CircleRestoreData createFromParcel(Parcel source) {
            return new CircleRestoreData(source);
        }

        @Override
        public CircleRestoreData[] newArray(int size) {
            return new CircleRestoreData[size];
        }
    };


    /**
     * Rebuilds the object from a parcel filled by writeToParcel, reading each value in the order
     * it was written.
     */
    public CircleRestoreData(Parcel in) {
        curAngel = in.readFloat();
        mDuringTime = in.readInt();
        maxSignal = in.readInt();
        checkType = in.readInt();
        byte tmpIsAnimRun = in.readByte();
        // Decodes the tri-state byte: 0 restores null, 1 gives true, and any other value gives
        // false. For example, a saved false is stored as 2, and 2 == 1 evaluates to false.
        isAnimRun = tmpIsAnimRun == 0 ? null : tmpIsAnimRun == 1;
        ppgCount = in.readInt();
        dataList = in.createTypedArrayList(Entry.CREATOR);
    }

}
