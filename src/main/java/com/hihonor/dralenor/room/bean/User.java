/*
 * Stores one user profile as a Room row in t_user. The string primary key id is separate from
 * userId, and userId has its own unique index. Most values are kept as raw strings, and a few
 * getters turn them into numbers when read: createTime into a time value through DateUtil, height
 * and weight into doubles, and sex into an int. The numeric getters return -1 when the text is
 * empty, null or the literal "null". isFirstLogin and isUploadCloud are not stored, and toString
 * masks userId.
 */
package com.hihonor.dralenor.room.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import dralenor.util.DateUtil;
import dralenor.util.MaskUtils;

/**
 * Because the index on user_id is unique, inserting a second row with the same userId conflicts
 * even when its id differs.
 */
@Entity(tableName = "t_user", indices = @Index(value = "user_id", unique = true))
public class User {
    public static final int HAVE_CHANGE = 1;

    public static final int NO_CHANGE = 0;

    public static final int NOT_SET = -1;

    /**
     * The literal text "null" is handled like an empty value by the numeric getters, so a stored
     * "null" gives -1 instead of a NumberFormatException.
     */
    public static final String STRING_NULL = "null";

    /**
     * Room needs a non-null primary key, so id must be set before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    public String id;

    /**
     * The field is named pic but the column is avatar, so SQL queries must use avatar.
     */
    @ColumnInfo(name = "avatar")
    public String pic;

    @ColumnInfo(name = "createTime")
    public String createTime;

    @ColumnInfo(name = "height")
    public String height;

    @ColumnInfo(name = "nickName")
    public String nickName;

    /**
     * The column name is mobile_phone, not phone.
     */
    @ColumnInfo(name = "mobile_phone")
    public String phone;

    @ColumnInfo(name = "sex")
    public String sex;

    @ColumnInfo(name = "weight")
    public String weight;

    @ColumnInfo(name = "change_status")
    public int changeStatus;

    @ColumnInfo(name = "birthday")
    public String birthday;

    @ColumnInfo(name = "city")
    public String city;

    @ColumnInfo(name = "name")
    public String name;

    /**
     * The column name is naire_id.
     */
    @ColumnInfo(name = "naire_id")
    public String naire;

    @ColumnInfo(name = "support_visit")
    public boolean isSupportVisit;

    @ColumnInfo(name = "user_id")
    public String userId;

    @Ignore
    public int isFirstLogin;

    @Ignore
    public int isUploadCloud;

    public String getBirthday() {
        return birthday;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Splits createTime on "T" and joins the first two parts with a space, so "<date>T<time>"
     * becomes "<date> <time>" before DateUtil parses it. Any text after a second "T" is dropped.
     * With no "T", an empty string is passed to parseDateTime. A null createTime throws
     * NullPointerException.
     */
    public long getCreateTimeL() {
        long result;
        String[] dateTimes = createTime.split("T");
        String dateTime = "";
        if (dateTimes.length > 1) {
            dateTime = dateTimes[0] + " " + dateTimes[1];
        }
        result = DateUtil.parseDateTime(dateTime);
        return result;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Returns -1 for null, empty or "null"; otherwise "170.5" gives 170.5. Text that is not a
     * number throws NumberFormatException.
     */
    public double getHeightDouble() {
        if (TextUtils.isEmpty(height) || STRING_NULL.equals(height)) {
            return -1;
        }
        return Double.parseDouble(height);
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public int getIsUploadCloud() {
        return isUploadCloud;
    }

    public String getNaire() {
        return naire;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Integer.parseInt accepts only whole-number text, so "1" gives 1 but "1.0" throws
     * NumberFormatException.
     */
    public int getSexInt() {
        if (TextUtils.isEmpty(sex) || STRING_NULL.equals(sex)) {
            return -1;
        }
        return Integer.parseInt(sex);
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Uses the same rules as getHeightDouble: -1 when absent, otherwise parsed as a double.
     */
    public double getWeightDouble() {
        if (TextUtils.isEmpty(weight) || STRING_NULL.equals(weight)) {
            return -1;
        }
        return Double.parseDouble(weight);
    }

    public boolean isSupportVisit() {
        return isSupportVisit;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setIsUploadCloud(int isUploadCloud) {
        this.isUploadCloud = isUploadCloud;
    }

    public void setNaire(String naire) {
        this.naire = naire;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSupportVisit(boolean supportVisit) {
        isSupportVisit = supportVisit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Prints only id, userId, name, nickName, createTime and isSupportVisit, with userId passed
     * through MaskUtils.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", userId='" + MaskUtils.maskSensitiveText(userId) + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isSupportVisit=" + isSupportVisit +
                '}';
    }
}
