/*
 * Room entity and Parcelable for one city: an id plus province and city names, each in a native
 * and an English form. The Parcel constructor and writeToParcel share one five-string order, which
 * is the parcel format.
 */
package com.hihonor.dralenor.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 城市信息
 */
@Entity(tableName = "t_city", indices = {@Index(value = "id", unique = true)})
public class City implements Parcelable {

    // Android Parcelable factory; it rebuilds cities from a parcel and sizes arrays for bulk
    // unparcelling.
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "provinceName")
    public String provinceName;

    @ColumnInfo(name = "provinceEnName")
    public String provinceEnName;

    @ColumnInfo(name = "cityName")
    public String cityName;

    @ColumnInfo(name = "cityEnName")
    public String cityEnName;

    // Reads the five strings in the order writeToParcel writes them: id, provinceName,
    // provinceEnName, cityName, cityEnName. A mismatch would put names into the wrong fields
    // without any error.
    public City(Parcel in) {
        this.id = in.readString();
        this.provinceName = in.readString();
        this.provinceEnName = in.readString();
        this.cityName = in.readString();
        this.cityEnName = in.readString();
    }

    public City() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // No flags are used; every field is a string, so the whole object travels as five consecutive
    // strings.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.provinceName);
        dest.writeString(this.provinceEnName);
        dest.writeString(this.cityName);
        dest.writeString(this.cityEnName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceEnName() {
        return provinceEnName;
    }

    public void setProvinceEnName(String provinceEnName) {
        this.provinceEnName = provinceEnName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    // Debug text that quotes the four names but prints the id unquoted.
    @Override
    public String toString() {
        return "City{" +
                "id=" + id +
                ", provinceName='" + provinceName + '\'' +
                ", provinceEnName='" + provinceEnName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityEnName='" + cityEnName + '\'' +
                '}';
    }
}
